// Stand-in for the application's own main window (another program's module), see stubs/modulos.sh.
package jalralio.jalralio.gui;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class FPrincipal extends JFrame {

    public FPrincipal() {
        add(new JLabel("FPrincipal", SwingConstants.CENTER));
        setSize(600, 400);
        setLocationRelativeTo(null);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
    }
}
