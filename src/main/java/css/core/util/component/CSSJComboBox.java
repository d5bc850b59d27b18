/*
 * A JComboBox subclass that adds only a fixed serialization version.
 */
package css.core.util.component;

import javax.swing.JComboBox;

public class CSSJComboBox extends JComboBox {

   private static final long serialVersionUID = 1;
}
