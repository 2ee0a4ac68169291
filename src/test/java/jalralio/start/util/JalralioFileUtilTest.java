/*
 * Checks how JalralioFileUtil turns JARs into modules. A manifest without Level, or no manifest at
 * all, gives null, the other JARs keep their Level, and a Level that is not a number throws. It
 * also checks ModuloJalralioComparator, and the jar helper is shared with JalralioOsgiTest.
 */
package jalralio.start.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jalralio.start.ModuloJalralio;
import jalralio.start.ModuloJalralioComparator;

public class JalralioFileUtilTest {

    /** Writes an empty JAR whose manifest holds the given name, value pairs. */
    public static File jar(File dir, String name, String... attributes) throws IOException {
        // Attributes come as name, value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException at the unpaired name.
        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        for (int i = 0; i < attributes.length; i += 2)
            mf.getMainAttributes().putValue(attributes[i], attributes[i + 1]);
        File f = new File(dir, name);
        // Closing the stream right away leaves a JAR with only its manifest.
        new JarOutputStream(new FileOutputStream(f), mf).close();
        return f;
    }

    @Test
    void dropsJarsWithoutLevelOrManifestAndSortsByLevel(@TempDir File dir) throws IOException {
        File five = jar(dir, "five.jar", "Level", "5");
        File zero = jar(dir, "zero.jar", "Level", "0");
        File none = jar(dir, "none.jar");
        // A plain ZIP with one entry and no manifest.
        File noManifest = new File(dir, "nomanifest.jar");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(noManifest))) {
            zip.putNextEntry(new ZipEntry("a.txt"));
        }
        // Converts each file, drops the null results and sorts by Level, so only zero.jar and
        // five.jar are left, in that order.
        List<ModuloJalralio> jars = Stream.of(five, zero, none, noManifest)
                .map(JalralioFileUtil::convertToModuloJalralio)
                .filter(ms -> ms != null)
                .sorted(Comparator.comparing(ModuloJalralio::getLevel))
                .collect(Collectors.toList());
        assertEquals(Arrays.asList(zero, five), jars.stream().map(ModuloJalralio::getFile).collect(Collectors.toList()));

        // The reversed comparator puts the highest Level first, so level 5 leads.
        jars.sort(new ModuloJalralioComparator().reversed());
        assertEquals(5, jars.get(0).getLevel());

        // A Level of uno is not caught: the NumberFormatException reaches the caller.
        File bad = jar(dir, "bad.jar", "Level", "uno");
        assertThrows(NumberFormatException.class, () -> JalralioFileUtil.convertToModuloJalralio(bad));
    }
}
