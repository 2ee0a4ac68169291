/*
 * Shows an undecorated 600x600 splash window with a logo, a version label, a status label and a
 * progress bar while the application loads. The constructor sets the progress bar colours, builds
 * the components, and then makes the frame visible, so the splash appears as soon as it is
 * created. The status label's text is bound to the frame's own name, so calling setName on the
 * frame changes the status text. Callers set the progress maximum with setLevelsToLoad and then
 * advance the bar one step per call to addOne.
 */
package jalralio.start;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JProgressBar;
import javax.swing.Painter;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

import jalralio.start.util.GCLabel;

public class FSplash extends JFrame {
    /**
     * Static, so code that has no reference to the frame can reach the labels; each new FSplash
     * replaces them, so they point at the most recent instance.
     */
    public static JLabel lLoad;
    public static JLabel lVersion;
    
    @SuppressWarnings("unchecked")
    public FSplash(String title,String version) {
        // These UIManager entries are read when the progress bar is created, so they must be set
        // before initComponents builds it.
        UIManager.put("ProgressBar.background", new Color(225,225,225));
        UIManager.put("ProgressBar.foreground", new Color(0,59,148));
        UIManager.put("ProgressBar.selectionBackground", new Color(225,225,225));
        UIManager.put("ProgressBar.selectionForeground", new Color(0,59,148));
        initComponents();      
        // The label is created and placed at the top of the splash but never shown.
        gCLabel1.setVisible(false);
        this.getContentPane().setBackground(Color.WHITE);
        // This runs after initComponents has called pack, so the frame already has its 600x600
        // size and centres correctly on screen.
        this.setLocationRelativeTo(null);
        this.setTitle(title);
        // This replaces the placeholder text that initComponents set.
        lVersion.setText(version);
        lLogo.updateUI();
        jLayeredPane1.updateUI();
        this.setVisible(true);             
    }
    
    /**
     * Fills the whole area it is given with a blue rectangle whose corners are rounded with a
     * 10-pixel arc; it has no state other than that colour.
     */
    public class TooltipPainter implements Painter {

        private final Color bgCol;

        public TooltipPainter() {
            super();
            bgCol = Color.BLUE;
        }

        @Override
        public void paint(Graphics2D g, Object object, int width, int height) {
            g.setColor(bgCol);
            g.fillRoundRect(0, 0, width, height, 10, 10);
        }
    }
    
    /**
     * Sets the number of steps that fill the bar and resets the bar to empty, so call it before
     * any addOne.
     */
    public void setLevelsToLoad(int count) {
        jProgressBar1.setMaximum(count);
        jProgressBar1.setValue(0);
    }
    
    /**
     * Each call moves the bar one step; with a maximum of 5, five calls fill it.
     */
    public void addOne(){
        jProgressBar1.setValue(jProgressBar1.getValue()+1);
    }
    
    
    private GCLabel gCLabel1;
    private JLabel jLabel1;
    private JLayeredPane jLayeredPane1;
    private JProgressBar jProgressBar1;
    private JLabel lLogo;
    private BindingGroup bindingGroup;

    private void initComponents() {

        bindingGroup = new BindingGroup();

        jLayeredPane1 = new JLayeredPane();
        jProgressBar1 = new JProgressBar();
        gCLabel1 = new GCLabel();
        lVersion = new JLabel();
        lLoad = new JLabel();
        jLabel1 = new JLabel();
        lLogo = new JLabel();

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setTitle("JALRALIO");
        setIconImage(new ImageIcon(getClass().getResource("/jalralio/start/iconoJalralio48.png")).getImage());
        // The frame name starts as the loading text, which the binding below copies into lLoad.
        setName("Cargando...");
        // Without decoration the window has no title bar or close button, so nothing but code can
        // close it.
        setUndecorated(true);
        setResizable(false);

        jLayeredPane1.setName("jLayeredPane1");

        jProgressBar1.setBorderPainted(false);
        jProgressBar1.setName("jProgressBar1");
        jLayeredPane1.add(jProgressBar1);
        jProgressBar1.setBounds(110, 390, 380, 18);

        gCLabel1.setName("gCLabel1");
        jLayeredPane1.add(gCLabel1);
        gCLabel1.setBounds(190, 30, 220, 30);

        lVersion.setFont(new Font("Lucida Sans", Font.BOLD, 12));
        lVersion.setForeground(new Color(102, 102, 102));
        lVersion.setHorizontalAlignment(SwingConstants.CENTER);
        lVersion.setText("2016");
        lVersion.setName("lVersion");
        jLayeredPane1.add(lVersion);
        lVersion.setBounds(410, 550, 180, 20);

        lLoad.setBackground(new Color(255, 255, 255));
        lLoad.setFont(new Font("Lucida Sans", Font.BOLD, 11));
        lLoad.setForeground(new Color(102, 102, 102));
        lLoad.setName("lLoad");
        
        // READ_WRITE ties the frame's name property to lLoad's text in both directions, so a later
        // setName on the frame updates the status label.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, 
        this, ELProperty.create("${name}"), 
        lLoad, BeanProperty.create("text"));
        // A null or unreadable name appears as "-" rather than leaving the label empty.
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        bindingGroup.addBinding(binding);
        jLayeredPane1.add(lLoad);
        lLoad.setBounds(110, 410, 380, 20);

        jLabel1.setIcon(new ImageIcon(getClass().getResource("/jalralio/start/hechoConAmor.gif"))); // NOI18N
        jLabel1.setText("jLabel1");
        jLabel1.setName("jLabel1");
        jLayeredPane1.add(jLabel1);
        jLabel1.setBounds(25, 490, 111, 60);

        lLogo.setBackground(new Color(255, 255, 255));
        lLogo.setHorizontalAlignment(SwingConstants.CENTER);
        lLogo.setIcon(new ImageIcon(getClass().getResource("/jalralio/start/splash2016.png")));
        lLogo.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        lLogo.setName("lLogo");
        lLogo.setOpaque(true);
        jLayeredPane1.add(lLogo);
        // The logo fills the whole pane and is added last, so within the default layer it sits
        // beneath the earlier components and serves as their backdrop.
        lLogo.setBounds(0, 0, 600, 600);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLayeredPane1, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLayeredPane1, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
        );

        // The bindings only take effect once the group is bound, so this must come after every
        // addBinding.
        bindingGroup.bind();

        pack();
    }

}
