/*
 * Compares this program's release with the release recorded in a MySQL database and builds the
 * version text and window title. Connection settings come from a properties file in the working
 * directory. The update number counts how many of the listed module updates are present with a
 * matching MD5. Any failure to read the settings or to query the database shows an error dialog
 * and exits the process.
 */
package jalralio.start.util;

import com.mysql.jdbc.Driver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import jalralio.start.Main;
import jalralio.sutil.MD5Checksum;

public class CheckVersion {

    public static CheckUpdate forUpdates(String release) {
        Properties prop = null;
        try {
            // Adds the MySQL driver class name to the loaded settings under the JDBC driver key.
            prop = getLocalProperties(Driver.class.getName());
        } catch (IOException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            // Exits here, so prop is never null in the code below.
            System.exit(0);
        }

        // Keeps its defaults (no update, empty strings, 0) when the subversion table has no row
        // with id 1.
        CheckUpdate chUpd = new CheckUpdate();
        // CHEQUEO 
        try (Connection conn = DriverManager.getConnection(prop.getProperty("javax.persistence.jdbc.url"),
                prop.getProperty("javax.persistence.jdbc.user"),
                prop.getProperty("javax.persistence.jdbc.password"))) {
            try (Statement st = conn.createStatement()) {
                // Only the row with id 1 is read; it holds the database's release date and version
                // number.
                String sql = "SELECT * FROM subversion s WHERE s.sub_id = 1";
                ResultSet rs = st.executeQuery(sql);

                if (rs.next()) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
                    // 'fDB' = Día, mes y año del JALRALIO Base de Datos 
                    Date fDB = rs.getDate("fecha");
                    // 'fMain' = Día, mes y año del JALRALIO Main.java
                    Date fMain = sdf.parse(release);

                    String verNum = rs.getString("version");

                    
                    // Uses the same Statement's connection, so it runs before st is reused for the
                    // company query.
                    chUpd.updateNumber = getUpdateNumber(st, release);
                    //Construyendo Version
                    chUpd.version = "JALRALIO v" + verNum + "." + chUpd.updateNumber + " R" + release;
                    //Se compara fecha BD 'fDB' con la de este código 'fMain' 
                    if (fDB.compareTo(fMain) != 0) {
                        // Any mismatch, whether the database date is earlier or later than the
                        // release, marks the program as needing an update.
                        chUpd.update = true;
                    }
                    
                    // Construir título
                    String sqlE = "SELECT e.nombre FROM empresa e WHERE e.emp_id = 1";
                    // Running a new query on st closes rs, which is no longer needed at this
                    // point.
                    ResultSet rse = st.executeQuery(sqlE);
                    // Without a company row the title stays empty.
                    if(rse.next())
                        chUpd.title = chUpd.version+ " @ "+ rse.getString("nombre");
                    
                    // Both dates are shown in yyMMdd form, so the user can compare the database
                    // and program releases side by side.
                    chUpd.msg = "( DB " + sdf.format(fDB) + " <----> SW " + release + ")";
                }
            } 
        } catch (Exception ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }

        return chUpd;
    }

    /**
     * Walks the update rows for this release in ascending updateNumber and returns the number of
     * the last row whose module file exists and has the expected MD5, stopping at the first
     * missing or mismatched file. For rows 1, 2 and 3 where file 2 fails, the result is 1. It
     * returns 0 if the first row already fails, and on a query error it logs and returns the value
     * reached so far.
     */
    private static int getUpdateNumber(Statement st, String version) throws SQLException {
        int upd = 0;
        String sqlUpd = "SELECT * FROM (SELECT * FROM updates u WHERE u.version = ? ORDER BY u.updateNumber DESC) u "
                + "GROUP BY u.name ORDER BY u.updateNumber ";
        try (PreparedStatement ps = st.getConnection().prepareStatement(sqlUpd)) {
            ps.setString(1, version);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    String name = rs.getString("name");
                    String md5 = rs.getString("md5");
                    
                    // The path matches the "modulos" folder that Main scans for modules.
                    File f = new File("modulos" + File.separator + name);
                    if (!f.exists() || !md5.equalsIgnoreCase(MD5Checksum.getMD5Checksum(f.getPath())))
                        break;
                    else
                        upd = rs.getInt("updateNumber");
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(CheckVersion.class.getName()).log(Level.SEVERE, null, ex);
        }

        return upd;
    }

    private static Properties getLocalProperties(String driver) throws IOException {
        // Resolved against the working directory; if the file is missing, the IOException ends the
        // process in forUpdates.
        File f = new File("sicardb.properties");
        Properties prop = new Properties();
        try (FileInputStream in = new FileInputStream(f)) {
            prop.load(in);
        }
        prop.put("javax.persistence.jdbc.driver", driver);
        return prop;
    }

    /**
     * Mutable result holder that forUpdates fills field by field.
     */
    public static class CheckUpdate {
        public boolean update = false;
        public String msg = "";
        public String version = "";
        public String title = "";
        public int updateNumber;
    }
}
