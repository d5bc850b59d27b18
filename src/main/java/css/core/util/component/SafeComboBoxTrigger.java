package css.core.util.component;

/**
 * Tells a SafeComboBox whether a change of its selection must be confirmed by the user.
 */
public interface SafeComboBoxTrigger {

   boolean isSafeSelect(Object oldItem, Object newItem);
}
