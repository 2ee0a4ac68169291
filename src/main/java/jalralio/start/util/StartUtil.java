package jalralio.start.util;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

public class StartUtil {

    /**
     * Makes the modules and log folders when missing and sends the log to logDir/jalralio_release.log.
     */
    public static void prepare(String modDir, String logDir, String release) throws IOException {
        new File(modDir).mkdirs();
        new File(logDir).mkdirs();
        FileHandler fh = new FileHandler(logDir + File.separator + "jalralio_" + release + ".log", true);
        fh.setFormatter(new MySimpleFormatter());
        Logger.getLogger("").addHandler(fh);
    }
}
