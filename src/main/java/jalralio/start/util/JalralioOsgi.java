package jalralio.start.util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.felix.framework.Felix;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

import jalralio.start.FSplash;
import jalralio.start.ModuloJalralio;

/**
 * The embedded Apache Felix framework that runs the modules, and the splash it reports to.
 */
public class JalralioOsgi {

    private static Framework felix;
    private static FSplash splash;

    /**
     * Starts a new framework whose cache is cleaned on first init, so modulos is read afresh.
     */
    public static void startFelix(FSplash fs) throws BundleException {
        Map<String, String> config = new HashMap<>();
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        // Main registers FSplash and Args as services for the bundles.
        config.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, "jalralio.start,jalralio.start.util");
        splash = fs;
        felix = new Felix(config);
        felix.start();
    }

    public static Optional<BundleContext> getBundleContext() {
        return Optional.ofNullable(felix).map(Framework::getBundleContext);
    }

    /**
     * A failed install is logged and leaves the module's bundle null.
     */
    public static void installBundle(ModuloJalralio m) {
        try {
            m.setBundle(felix.getBundleContext().installBundle(location(m.getFile())));
        } catch (BundleException ex) {
            Logger.getLogger(JalralioOsgi.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Starts the Level 0 module before the others are counted and started.
     */
    public static void reviewChk(ModuloJalralio m) {
        if (m.getBundle() != null)
            startBundle(m.getBundle());
    }

    public static boolean isNotFragment(Bundle b) {
        return b.getHeaders().get(Constants.FRAGMENT_HOST) == null;
    }

    /**
     * Shows the bundle's name on the splash, starts it and moves the bar; a failure is logged.
     */
    public static void startBundle(Bundle b) {
        splash.setName(b.getSymbolicName());
        try {
            b.start();
        } catch (BundleException ex) {
            Logger.getLogger(JalralioOsgi.class.getName()).log(Level.SEVERE, null, ex);
        }
        splash.addOne();
    }

    /**
     * Rebel listener: updates the bundle installed from a changed JAR, or installs and starts a new
     * one. Other files, and events before the framework runs, are ignored.
     */
    public static void loadModule(File f) {
        if (felix == null || felix.getState() != Bundle.ACTIVE || !f.getName().toLowerCase().endsWith(".jar"))
            return;
        BundleContext bc = felix.getBundleContext();
        String location = location(f);
        try {
            Bundle b = bc.getBundle(location);
            if (b != null) {
                b.update();
            } else {
                b = bc.installBundle(location);
                if (isNotFragment(b))
                    b.start();
            }
            System.out.println("JALRALIO Rebel: " + f.getName());
        } catch (BundleException ex) {
            Logger.getLogger(JalralioOsgi.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * The location a module is installed under, by which loadModule finds it again.
     */
    private static String location(File f) {
        return f.toURI().toString();
    }

    public static void waitForStop() throws InterruptedException {
        felix.waitForStop(0);
    }
}
