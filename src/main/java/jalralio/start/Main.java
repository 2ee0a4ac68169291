/*
 * Starts the application: it prepares folders, checks the release against the database, shows the
 * splash, and loads every module JAR from the modules folder that declares a manifest Level, in
 * ascending Level order. If at least one module is found, it starts the Felix OSGi framework and
 * registers the splash and the command-line arguments as services. It then installs all the
 * bundles and starts the ones the update state allows. Finally it shows the login frame, or the
 * main frame with an update error, and blocks until the framework stops. A "-jalralioRebel"
 * argument also watches the modules folder and passes each modified file to
 * JalralioOsgi.loadModule.
 */
package jalralio.start;

import java.io.File;
import java.nio.file.StandardWatchEventKinds;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

import jalralio.start.util.Args;
import jalralio.start.util.CheckVersion;
import jalralio.start.util.FileMonitor;
import jalralio.start.util.MySimpleFormatter;
import jalralio.start.util.JalralioFileUtil;
import jalralio.start.util.JalralioOsgi;
import jalralio.start.util.StartUtil;

public class Main {

    private static final String MOD_DIR = "modulos";
    private static final String LOG_DIR = "logger";
    /**
     * Written as yyMMdd; CheckVersion parses it with that pattern and compares it with the
     * database date.
     */
    private static final String release = "160617";

    public static void main(String[] args) throws Exception {
        long start = System.currentTimeMillis();
        
        StartUtil.prepare(MOD_DIR, LOG_DIR, release);
        // An exception or failed connection inside the check ends the process, so execution only
        // continues past here after a completed check.
        CheckVersion.CheckUpdate chUpd = CheckVersion.forUpdates(release);
        MySimpleFormatter.version = chUpd.version;

        //SPLASH
        FSplash fs = new FSplash(chUpd.title, chUpd.version);

        //JALRALIO REBEL
        if(args != null && Arrays.asList(args).contains("-jalralioRebel")) {
            // The monitor starts its own thread; each modification in the modules folder is passed
            // to JalralioOsgi.loadModule.
            new FileMonitor(new File(MOD_DIR).toPath(), JalralioOsgi::loadModule,StandardWatchEventKinds.ENTRY_MODIFY );
            System.out.println("JALRALIO Rebel Cargado");
        }        

        // Obtener todos los Bundles en base al listado de archivos que hay.
        List<ModuloJalralio> jars = Stream.of(new File(MOD_DIR).listFiles())
                .filter(f -> f.getName().toLowerCase().endsWith(".jar"))
                .map(JalralioFileUtil::convertToModuloJalralio) // De archivo JAR a ModulosJalralio
                .filter(ms -> ms != null)
                .sorted(Comparator.comparing(ModuloJalralio::getLevel))
                .collect(Collectors.toList());
        
        // Lists the modules in the order they will be installed and started, lowest Level first.
        jars.forEach(j -> System.out.println("Level: "+j.getLevel()+" Módulo "+j.getFile().getName()));
        System.out.println("Módulos: " + jars.stream().filter(j -> j.getLevel() >= 4).count());
        
        // When no module JAR has a Level, main returns without starting Felix.
        if (!jars.isEmpty()) {
            
            JalralioOsgi.startFelix(fs); // Inicio Felix
            
            
            try {
                BundleContext bc = JalralioOsgi.getBundleContext().get();
                // Registering the splash lets the bundles reach it through the bundle context.
                bc.registerService(FSplash.class.getName(), fs, null);
                // The arguments arrive as one string built by Arrays.toString, for example
                // "[-jalralioRebel]".
                if(args != null)
                    bc.registerService(Args.class.getName(), new Args(Arrays.toString(args)), null);
                
                // Instalando todo
                jars.stream().forEach(JalralioOsgi::installBundle);
                
                // Revisión de módulos
                jars.stream().filter(j -> j.getLevel() == 0)
                .findFirst().ifPresent(JalralioOsgi::reviewChk);
                
                // Predicate para cargar Módulos con Level correspondiente
                Predicate<ModuloJalralio> levelsToLoad = ms -> ms.getBundle() != null && ms.getLevel() >=0;
                
                // Versión nueva
                if(chUpd.update)
                    levelsToLoad = levelsToLoad.and(ms -> ms.getLevel() <= 1);
                
                // The bar's maximum equals the number of modules that pass the same filter used
                // for starting them.
                fs.setLevelsToLoad((int)jars.stream().filter(levelsToLoad).count());
                
                // The list is already sorted, so bundles start in ascending Level order; fragment
                // bundles are skipped because they cannot be started.
                jars.stream().filter(levelsToLoad)
                        .map(ms -> ms.getBundle())
                        .filter(JalralioOsgi::isNotFragment)
                        .forEach(JalralioOsgi::startBundle);

                // Obtención de JFrame y visualización.
                // Si existe versión nueva
                
                Function<ServiceReference, JFrame> display = sr -> {
                    // A missing reference or service leaves the splash showing and returns null.
                    if(sr != null && bc.getService(sr) != null){
                        JFrame f = (JFrame) bc.getService(sr);
                        fs.setVisible(false);
                        f.setTitle(chUpd.title);
                        // The frame is given the release string as its name.
                        f.setName(release);
                        f.setVisible(true);
                        f.toFront();
                        return f;
                    }
                    return null;
                };
                
                if(chUpd.update){
                    // With an outdated release only modules up to Level 1 have been started; the
                    // main frame is looked up, and the error dialog falls back to a screen-centred
                    // position if that frame is null.
                    JFrame fPri = display.apply(bc.getServiceReference("jalralio.jalralio.gui.FPrincipal"));
                    JOptionPane.showMessageDialog(fPri, "La versión de JALRALIO que estás usando debe actualizarse...\n" + chUpd.msg, "Error", JOptionPane.ERROR_MESSAGE);
            }else{
                    // Sino FLogin
                    display.apply(bc.getServiceReference("jalralio.jalralio.gui.FLogin"));
                }
            System.out.println("Elapsed Time : " + (System.currentTimeMillis() - start));
            
            // Blocks here until the framework stops.
            JalralioOsgi.waitForStop();            
        
            } catch (Exception ex) {
                // Any failure during start-up is logged and the process exits with status 0.
                Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                System.exit(0);
            }
        }
    }    
}
