package pnm.ui;

import javax.swing.JInternalFrame;

/**
 * A plain stand-in for the internal frame of the desktop framework that hosts the screens. It is
 * a JInternalFrame and adds nothing.
 */
public class UIInternalFrame extends JInternalFrame {

   private static final long serialVersionUID = 1;
}
