package jalralio.start;

import java.io.File;

import org.osgi.framework.Bundle;

/**
 * One module JAR of the modulos folder with its manifest Level, and the bundle installed from it
 * (null until JalralioOsgi.installBundle succeeds).
 */
public class ModuloJalralio {

    private final File file;
    private final int level;
    private Bundle bundle;

    public ModuloJalralio(File file, int level) {
        this.file = file;
        this.level = level;
    }

    public File getFile() {
        return file;
    }

    public int getLevel() {
        return level;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
