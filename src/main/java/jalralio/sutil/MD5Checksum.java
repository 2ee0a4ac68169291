package jalralio.sutil;

import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;

public class MD5Checksum {

    /**
     * The MD5 of the file's content, as 32 lower-case hex digits.
     */
    public static String getMD5Checksum(String path) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(Paths.get(path)));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
