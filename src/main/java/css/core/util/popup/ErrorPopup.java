package css.core.util.popup;

import javax.swing.JOptionPane;

/**
 * Shows an error in a modal dialog.
 */
public class ErrorPopup {

   public void display(int code) {
      display("Error code: " + code);
   }

   public void display(String message) {
      JOptionPane.showMessageDialog(null, message, "Error", JOptionPane.ERROR_MESSAGE);
   }
}
