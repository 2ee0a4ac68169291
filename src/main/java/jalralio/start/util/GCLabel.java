package jalralio.start.util;

import javax.swing.JLabel;

/**
 * Label placed on the splash; FSplash uses only what JLabel has.
 */
public class GCLabel extends JLabel {
}
