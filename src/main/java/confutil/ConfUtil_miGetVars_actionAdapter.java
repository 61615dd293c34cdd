/*
 * Forwards action events from its registered component to miGetVars_actionPerformed of the
 * ConfUtil given at construction.
 */
package confutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfUtil_miGetVars_actionAdapter implements java.awt.event.ActionListener {
   ConfUtil adaptee;

   ConfUtil_miGetVars_actionAdapter(ConfUtil adaptee) {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      adaptee.miGetVars_actionPerformed(e);
   }
}
