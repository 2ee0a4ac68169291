/*
 * Turns a JAR file into a ModuloJalralio using the integer in its manifest's Level attribute, or
 * returns null when there is no manifest or no Level attribute, or when the JAR cannot be read.
 */
package jalralio.start.util;

import java.io.File;
import java.io.IOException;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.logging.Level;
import java.util.logging.Logger;

import jalralio.start.ModuloJalralio;

public class JalralioFileUtil {
    public static ModuloJalralio convertToModuloJalralio(File f) {
        try (JarFile jf = new JarFile(f)) {
            Manifest mf = jf.getManifest();
            String level = mf == null ? null : mf.getMainAttributes().getValue("Level");
            if (level != null) {
                // The Level must be a decimal integer; a non-numeric value throws
                // NumberFormatException to the caller.
                return new ModuloJalralio(f, Integer.parseInt(level));                
            }
        } catch (IOException ex) {
            Logger.getLogger(JalralioFileUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Main filters out these nulls, so only JARs with a Level are loaded.
        return null;
    }
}
