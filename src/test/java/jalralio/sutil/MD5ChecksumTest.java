/*
 * Checks getMD5Checksum against the known MD5 of the three ASCII bytes abc, written as 32
 * lower-case hex digits.
 */
package jalralio.sutil;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class MD5ChecksumTest {

    @Test
    void hexOfKnownContent(@TempDir File dir) throws Exception {
        File f = new File(dir, "abc.jar");
        Files.write(f.toPath(), "abc".getBytes("US-ASCII"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Checksum.getMD5Checksum(f.getPath()));
    }
}
