package css.core.util;

/**
 * Constants shared by the screens. The screens implement it; none of them reads a member yet.
 */
public interface CssConstants {
}
