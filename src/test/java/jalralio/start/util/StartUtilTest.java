/*
 * Checks that StartUtil.prepare creates the modulos folder and a log file named after the release,
 * and that later records carry the version set on MySimpleFormatter.
 */
package jalralio.start.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class StartUtilTest {

    @Test
    void makesFoldersAndLogsWithVersion(@TempDir File dir) throws Exception {
        File modDir = new File(dir, "modulos");
        File logDir = new File(dir, "logger");
        StartUtil.prepare(modDir.getPath(), logDir.getPath(), "160617");
        // The version is read each time a record is formatted, so setting it after prepare still
        // reaches the record below, which goes through the root logger's handler.
        MySimpleFormatter.version = "JALRALIO v2.0.3 R160617";
        Logger.getLogger(StartUtilTest.class.getName()).info("registro de prueba");

        assertTrue(modDir.isDirectory());
        String log = new String(Files.readAllBytes(new File(logDir, "jalralio_160617.log").toPath()), Charset.defaultCharset());
        assertTrue(log.contains("JALRALIO v2.0.3 R160617") && log.contains("registro de prueba"), log);
    }
}
