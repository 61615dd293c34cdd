/*
 * Forwards action events from its registered component to chkMask_actionPerformed of the ConfUtil
 * given at construction.
 */
package confutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfUtil_chkMask_actionAdapter implements ActionListener {
   private ConfUtil adaptee;

   ConfUtil_chkMask_actionAdapter( ConfUtil adaptee) {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      adaptee.chkMask_actionPerformed(e);
   }
}
