/*
 * Watches one directory for the given event kinds on a background thread started by the
 * constructor. The thread blocks on the watch service and hands the full path of each create,
 * delete or modify event to the listener. Overflow events are ignored. A modify is only passed on
 * when the file's timestamp differs from the last one reported, which drops repeated events for
 * the same write. The loop ends when the key becomes invalid or the thread is interrupted.
 */
package jalralio.start.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;

public class FileMonitor implements Runnable {

    private final WatchService watcher;
    private final FileMonitorListener listener;
    private boolean stop = false;
    /**
     * One timestamp shared across all files in the folder, used to drop a second ENTRY_MODIFY that
     * carries the same modification time.
     */
    private long lastModified = 0;

    @SuppressWarnings("LeakingThisInConstructor")
    public FileMonitor(Path path, FileMonitorListener listener, @SuppressWarnings("rawtypes") WatchEvent.Kind... kinds) throws IOException {
        watcher = FileSystems.getDefault().newWatchService();
        path.register(watcher, kinds);
        this.listener = listener;
        // The listener is assigned before the thread starts, so run never sees it null.
        new Thread(this, "FileMonitor").start(); // Start Thread when instantiated
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        
        try {
            // Blocks until the directory produces its first event.
            WatchKey key = watcher.take();
            while (key != null && !stop) {
                for (WatchEvent<?> event : key.pollEvents()) {
                    WatchEvent.Kind<?> kind = event.kind();
                    Path path = (Path) event.context();
                    // Event contexts are relative names, so each is resolved against the watched
                    // directory before it is passed on.
                    Path fullPath = ((Path) key.watchable()).resolve(path);

                    if (StandardWatchEventKinds.OVERFLOW == kind) {
                        continue;
                    } else if (StandardWatchEventKinds.ENTRY_CREATE == kind) {
                        listener.fileEvent(fullPath.toFile());                        
                    } else if (StandardWatchEventKinds.ENTRY_DELETE == kind) {
                        listener.fileEvent(fullPath.toFile());
                    } else if (StandardWatchEventKinds.ENTRY_MODIFY == kind) {
                        if(lastModified != fullPath.toFile().lastModified()) {
                            lastModified = fullPath.toFile().lastModified();
                            listener.fileEvent(fullPath.toFile());
                        }
                    }
                }

                // Without reset the key gets no further events; a key that is no longer valid (the
                // folder is gone) ends the loop.
                if (!key.reset())
                    break;
                key = watcher.take();
            }
        } catch (InterruptedException ex) {
        }
        // Reached when the key is invalidated or the thread is interrupted.
        System.out.println("Stopping thread");
    }

    /**
     * Has a single method, so callers can pass a method reference such as
     * JalralioOsgi::loadModule.
     */
    public interface FileMonitorListener {

        void fileEvent(File file);
    }
}
