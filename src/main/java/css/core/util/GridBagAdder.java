package css.core.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Adds a component to a container that has a GridBagLayout, with the constraints given as ints.
 */
public class GridBagAdder {

   public static void add(Container container, Component component, int gridx, int gridy,
                          int weightx, int weighty, int gridwidth, int gridheight, int anchor,
                          int fill, int top, int left, int bottom, int right, int ipadx) {
      container.add(component, new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx,
         weighty, anchor, fill, new Insets(top, left, bottom, right), ipadx, 0));
   }
}
