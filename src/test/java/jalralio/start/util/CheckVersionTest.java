/*
 * Tests CheckVersion.forUpdates against a live database. Each test may change rows of subversion,
 * empresa or updates, and restoreShippedRows puts them back after every test, so the tests don't
 * depend on their order. The checks cover the update flag and message, the version suffix taken
 * from updateNumber, and the title built from empresa.
 */
package jalralio.start.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jalralio.sutil.MD5Checksum;

/** Runs against the database of sicardb.sql, from target/ as working directory. */
public class CheckVersionTest {

    private static Connection db;

    @BeforeAll
    static void connect() throws Exception {
        Files.copy(Paths.get("../sicardb.properties"), Paths.get("sicardb.properties"), StandardCopyOption.REPLACE_EXISTING);
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream("sicardb.properties")) {
            p.load(in);
        }
        // The url, user and password come from the javax.persistence.jdbc keys, and the connection
        // stays open for every test in the class.
        db = DriverManager.getConnection(p.getProperty("javax.persistence.jdbc.url"),
                p.getProperty("javax.persistence.jdbc.user"), p.getProperty("javax.persistence.jdbc.password"));
    }

    /**
     * Binds the values to the placeholders in order, starting at index 1, and runs one update.
     */
    static void sql(String sql, Object... values) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++)
                ps.setObject(i + 1, values[i]);
            ps.executeUpdate();
        }
    }

    @AfterEach
    void restoreShippedRows() throws SQLException {
        // Puts the fecha back, re-adds empresa 1 if a test deleted it (INSERT IGNORE leaves an
        // existing row alone) and removes every updates row for 160617.
        sql("UPDATE subversion SET fecha = ? WHERE sub_id = 1", "2016-06-17");
        sql("INSERT IGNORE INTO empresa (emp_id, nombre) VALUES (1, ?)", "JALRALIO");
        sql("DELETE FROM updates WHERE version = ?", "160617");
    }

    @Test
    void sameDateNeedsNoUpdate() {
        // When the database fecha matches the argument, update is false and msg shows the same
        // value on both sides.
        CheckVersion.CheckUpdate ch = CheckVersion.forUpdates("160617");
        assertFalse(ch.update);
        assertEquals("JALRALIO v2.0.0 R160617", ch.version);
        assertEquals("JALRALIO v2.0.0 R160617 @ JALRALIO", ch.title);
        assertEquals("( DB 160617 <----> SW 160617)", ch.msg);
    }

    @Test
    void otherDateFlagsUpdate() throws SQLException {
        // Only fecha changes: the DB side of msg follows it, while the SW side keeps the argument.
        sql("UPDATE subversion SET fecha = ? WHERE sub_id = 1", "2016-07-01");
        CheckVersion.CheckUpdate ch = CheckVersion.forUpdates("160617");
        assertTrue(ch.update);
        assertEquals("( DB 160701 <----> SW 160617)", ch.msg);
    }

    @Test
    void updateNumberStopsAtFirstChangedFile() throws Exception {
        new File("modulos").mkdirs();
        String[] md5 = new String[3];
        for (int i = 0; i < 3; i++) {
            File f = new File("modulos", "upd" + (i + 1) + ".jar");
            Files.write(f.toPath(), ("contenido " + i).getBytes("US-ASCII"));
            md5[i] = MD5Checksum.getMD5Checksum(f.getPath());
            // The rows get updateNumber 1 to 3, and the second holds md5 "0", which matches no
            // file, so the count stops at 1, the number before the first mismatch.
            sql("INSERT INTO updates (version, name, md5, updateNumber) VALUES (?, ?, ?, ?)",
                    "160617", f.getName(), i == 1 ? "0" : md5[i], i + 1);
        }
        assertEquals(1, CheckVersion.forUpdates("160617").updateNumber);

        // Once the second md5 matches, all three rows match, updateNumber reaches 3, and the
        // version shows it as v2.0.3.
        sql("UPDATE updates SET md5 = ? WHERE version = ? AND name = ?", md5[1], "160617", "upd2.jar");
        CheckVersion.CheckUpdate ch = CheckVersion.forUpdates("160617");
        assertEquals(3, ch.updateNumber);
        assertEquals("JALRALIO v2.0.3 R160617", ch.version);
    }

    @Test
    void titleStaysEmptyWithoutEmpresa() throws SQLException {
        // Without the empresa row, the title is expected to be empty.
        sql("DELETE FROM empresa WHERE emp_id = ?", 1);
        assertEquals("", CheckVersion.forUpdates("160617").title);
    }
}
