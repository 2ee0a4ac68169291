/*
 * Checks the splash frame by itself: the window settings and label texts set by its constructor,
 * that setName writes to the loading label, and how addOne moves the progress bar against
 * setLevelsToLoad.
 */
package jalralio.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Dimension;
import java.util.stream.Stream;

import javax.swing.JProgressBar;

import org.junit.jupiter.api.Test;

public class FSplashTest {

    /**
     * Takes the first JProgressBar among the children of the content pane's first component; get
     * throws if there is none there. JalralioOsgiTest reads the bar through this too.
     */
    public static JProgressBar bar(FSplash fs) {
        return (JProgressBar) Stream.of(((Container) fs.getContentPane().getComponent(0)).getComponents())
                .filter(c -> c instanceof JProgressBar).findFirst().get();
    }

    @Test
    void showsVersionAndFollowsLoading() {
        FSplash fs = new FSplash("JALRALIO v2.0.0 R160617 @ Empresa", "JALRALIO v2.0.0 R160617");
        assertTrue(fs.isVisible() && fs.isUndecorated());
        assertEquals(new Dimension(600, 600), fs.getSize());
        assertEquals("JALRALIO v2.0.0 R160617 @ Empresa", fs.getTitle());
        assertEquals("JALRALIO v2.0.0 R160617", FSplash.lVersion.getText());
        assertEquals("Cargando...", FSplash.lLoad.getText());
        fs.setName("modulo.uno");
        assertEquals("modulo.uno", FSplash.lLoad.getText());

        fs.setLevelsToLoad(2);
        fs.addOne();
        // With two levels to load, one addOne gives one of two, so 0.5.
        assertEquals(0.5, bar(fs).getPercentComplete());
        fs.addOne();
        // A third addOne past the two levels still reads 1.0, so the bar is expected never to go
        // past full.
        fs.addOne();
        assertEquals(1.0, bar(fs).getPercentComplete());
        fs.dispose();
    }
}
