// Stand-in for the application's own modules: registers one FLogin and one FPrincipal under their
// class names, the services the launcher shows.
package jalralio.jalralio.gui;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

    @Override
    public void start(BundleContext bc) {
        bc.registerService(FLogin.class.getName(), new FLogin(), null);
        bc.registerService(FPrincipal.class.getName(), new FPrincipal(), null);
    }

    @Override
    public void stop(BundleContext bc) {
    }
}
