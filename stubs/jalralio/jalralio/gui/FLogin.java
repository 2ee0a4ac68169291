// Stand-in for the application's own login window (another program's module), see stubs/modulos.sh.
package jalralio.jalralio.gui;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class FLogin extends JFrame {

    public FLogin() {
        add(new JLabel("FLogin", SwingConstants.CENTER));
        setSize(400, 200);
        setLocationRelativeTo(null);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
    }
}
