/*
 * Runs the whole launcher: it copies the database properties, builds the modulos folder with the
 * shell script, runs Main.main on its own thread and waits for the login frame to show. It then
 * stops the framework and expects main to return.
 */
package jalralio.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Optional;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import jalralio.start.util.JalralioOsgi;

/** Starts the launcher from target/ with the stand-in modules of stubs/ and the shipped database. */
public class MainTest {

    @Test
    void showsFLoginOfTheStandInModule() throws Exception {
        // Puts the properties file from the parent folder into the working directory, replacing
        // any copy left by an earlier run.
        Files.copy(Paths.get("../sicardb.properties"), Paths.get("sicardb.properties"), StandardCopyOption.REPLACE_EXISTING);
        assertEquals(0, new ProcessBuilder("bash", "../stubs/modulos.sh", "modulos").inheritIO().start().waitFor());
        // Main.main is expected to keep running until the framework stops, so it gets its own
        // thread, and any checked exception is rethrown as unchecked.
        Thread main = new Thread(() -> {
            try {
                Main.main(new String[0]);
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        main.start();
        Optional<Frame> shown = Optional.empty();
        // Polls every 100 ms for up to 300 rounds, about 30 seconds, for a visible frame named
        // 160617.
        for (int i = 0; i < 300 && !shown.isPresent(); i++) {
            Thread.sleep(100);
            shown = Stream.of(Frame.getFrames()).filter(f -> f.isVisible() && "160617".equals(f.getName())).findFirst();
        }
        assertTrue(shown.isPresent());
        assertEquals("jalralio.jalralio.gui.FLogin", shown.get().getClass().getName());
        assertEquals("JALRALIO v2.0.0 R160617 @ JALRALIO", shown.get().getTitle());
        assertTrue(Stream.of(Frame.getFrames()).noneMatch(f -> f instanceof FSplash && f.isVisible()));

        // Stopping the system bundle, id 0, ends the framework, which should let Main.main return
        // within the 10 second join.
        JalralioOsgi.getBundleContext().get().getBundle(0).stop();
        main.join(10000);
        assertFalse(main.isAlive());
        shown.get().dispose();
    }
}
