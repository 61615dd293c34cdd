/*
 * Forwards action events from its registered component to btUnset_actionPerformed of the ConfUtil
 * given at construction.
 */
package confutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfUtil_btUnset_actionAdapter implements ActionListener{
   ConfUtil adaptee;

   ConfUtil_btUnset_actionAdapter(ConfUtil adaptee) {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      adaptee.btUnset_actionPerformed(e);
   }
}
