/*
 * Runs JalralioOsgi on a real Felix framework with JARs written to a temp folder. Events before
 * the start are ignored, a failed install leaves no bundle, fragments are not started, and
 * loadModule either updates a changed JAR in place or installs and starts a new one. The finally
 * block stops the framework.
 */
package jalralio.start.util;

import static jalralio.start.util.JalralioFileUtilTest.jar;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

import jalralio.start.FSplash;
import jalralio.start.FSplashTest;
import jalralio.start.ModuloJalralio;

public class JalralioOsgiTest {

    /**
     * Builds the manifest pairs a bundle needs, Bundle-ManifestVersion 2 and a symbolic name, then
     * appends any extra pairs.
     */
    private static String[] bundle(String name, String... more) {
        String[] head = {"Bundle-ManifestVersion", "2", "Bundle-SymbolicName", name};
        return Stream.concat(Stream.of(head), Stream.of(more)).toArray(String[]::new);
    }

    @Test
    void startsModulesAndReloadsChangedJar(@TempDir File dir) throws Exception {
        // This runs before startFelix, while the framework is null or not active, so nothing is
        // installed, as the check after the start shows.
        JalralioOsgi.loadModule(jar(dir, "early.jar", bundle("modulo.early")));
        FSplash fs = new FSplash("", "");
        JalralioOsgi.startFelix(fs);
        BundleContext bc = JalralioOsgi.getBundleContext().get();
        try {
            assertNull(bc.getBundle(new File(dir, "early.jar").toURI().toString()));
            ModuloJalralio uno = new ModuloJalralio(jar(dir, "uno.jar", bundle("modulo.uno")), 1);
            ModuloJalralio frag = new ModuloJalralio(jar(dir, "frag.jar", bundle("modulo.frag", "Fragment-Host", "modulo.uno")), 2);
            // missing.jar is never written, so its install fails and is only logged.
            ModuloJalralio bad = new ModuloJalralio(new File(dir, "missing.jar"), 3);
            Stream.of(uno, frag, bad).forEach(JalralioOsgi::installBundle);
            assertNull(bad.getBundle());

            // Only uno starts, because frag has a Fragment-Host, so the bar reads 1 and the splash
            // shows uno's symbolic name.
            fs.setLevelsToLoad(2);
            Stream.of(uno, frag).map(ModuloJalralio::getBundle)
                    .filter(JalralioOsgi::isNotFragment)
                    .forEach(JalralioOsgi::startBundle);
            assertEquals(Bundle.ACTIVE, uno.getBundle().getState());
            assertNotEquals(Bundle.ACTIVE, frag.getBundle().getState());
            assertEquals("modulo.uno", fs.getName());
            assertEquals(1, FSplashTest.bar(fs).getValue());

            // Rewrites uno.jar with an extra header. loadModule finds the bundle by the same file
            // URI and updates it, and the bundle stays active.
            jar(dir, "uno.jar", bundle("modulo.uno", "Cambio", "nuevo"));
            JalralioOsgi.loadModule(uno.getFile());
            assertEquals("nuevo", uno.getBundle().getHeaders().get("Cambio"));
            assertEquals(Bundle.ACTIVE, uno.getBundle().getState());

            File dos = jar(dir, "dos.jar", bundle("modulo.dos"));
            // The .txt file is skipped. The new dos.jar is installed and started, which makes four
            // bundles: system, uno, frag and dos.
            JalralioOsgi.loadModule(new File(dir, "notas.txt"));
            JalralioOsgi.loadModule(dos);
            assertEquals(Bundle.ACTIVE, bc.getBundle(dos.toURI().toString()).getState());
            assertEquals(4, bc.getBundles().length);
        } finally {
            bc.getBundle(0).stop();
            JalralioOsgi.waitForStop();
            fs.dispose();
        }
    }
}
