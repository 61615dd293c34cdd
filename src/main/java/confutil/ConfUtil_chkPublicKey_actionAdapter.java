/*
 * Forwards action events from its registered component to chkPublicKey_actionPerformed of the
 * ConfUtil given at construction.
 */
package confutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfUtil_chkPublicKey_actionAdapter implements ActionListener{
   ConfUtil adaptee;

   ConfUtil_chkPublicKey_actionAdapter(ConfUtil adaptee) {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      adaptee.chkPublicKey_actionPerformed(e);
   }
}
