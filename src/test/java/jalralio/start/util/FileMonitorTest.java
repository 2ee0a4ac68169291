/*
 * Checks that FileMonitor passes a changed file in the watched folder to its listener as the
 * file's full path.
 */
package jalralio.start.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardWatchEventKinds;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class FileMonitorTest {

    @Test
    void modificationReachesListener(@TempDir File dir) throws Exception {
        File jar = new File(dir, "modulo.jar");
        Files.write(jar.toPath(), new byte[] {1});
        BlockingQueue<File> seen = new LinkedBlockingQueue<>();
        // The listener fills a queue, so the test can wait up to 10 seconds for the watcher's
        // event instead of sleeping a fixed time.
        new FileMonitor(dir.toPath(), seen::add, StandardWatchEventKinds.ENTRY_MODIFY);
        Files.write(jar.toPath(), new byte[] {2});
        assertEquals(jar, seen.poll(10, TimeUnit.SECONDS));
    }
}
