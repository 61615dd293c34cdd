/*
 * Forwards action events from its registered component to chkMqKey_actionPerformed of the ConfUtil
 * given at construction.
 */
package confutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfUtil_chkMqKey_actionAdapter implements ActionListener {
   private ConfUtil adaptee;

   ConfUtil_chkMqKey_actionAdapter( ConfUtil adaptee) {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      adaptee.chkMqKey_actionPerformed(e);
   }
}
