package css.core.util.component;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/**
 * A combo box that asks the user before its selection changes, whenever the trigger answers true.
 * On No the selection stays as it was. When the trigger answers false, the change goes through.
 */
public class SafeComboBox extends JComboBox {

   private static final long serialVersionUID = 1;

   private SafeComboBoxTrigger trigger;
   private String question;

   public SafeComboBox(SafeComboBoxTrigger trigger, String question) {
      super();
      this.trigger = trigger;
      this.question = question;
   }

   public void setSelectedItem(Object newItem) {
      Object oldItem = getSelectedItem();
      if (newItem != null && !newItem.equals(oldItem) && trigger.isSafeSelect(oldItem, newItem)) {
         int answer = JOptionPane.showConfirmDialog(this, question, "Confirm", JOptionPane.YES_NO_OPTION);
         if (answer != JOptionPane.YES_OPTION) {
            return;
         }
      }
      super.setSelectedItem(newItem);
   }
}
