package css.core.screens.tools;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;

/**
 * Shows the help text of a registered component in the status bar while the mouse is over it.
 */
public class StatusBarListener extends MouseAdapter {

   private static final String CLEAR = " ";

   private JLabel statusBar;
   private Map<Component, String> helpTexts = new HashMap<Component, String>();

   public StatusBarListener(JLabel statusBar) {
      this.statusBar = statusBar;
      statusBar.setText(CLEAR);
   }

   public void registerComponent(Component component, String text) {
      helpTexts.put(component, text);
      component.addMouseListener(this);
   }

   public void mouseEntered(MouseEvent e) {
      statusBar.setText(helpTexts.get(e.getComponent()));
   }

   public void mouseExited(MouseEvent e) {
      statusBar.setText(CLEAR);
   }
}
