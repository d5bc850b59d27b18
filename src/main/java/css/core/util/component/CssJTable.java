/*
 * A JTable subclass whose only constructor passes its model to JTable.
 */
package css.core.util.component;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class CssJTable extends JTable {

   private static final long serialVersionUID = 1;

   public CssJTable(TableModel model) {
      super(model);
   }
}
