/*
 * Forwards action events from its registered component to chkTCAAddr_actionPerformed of the
 * ConfUtil given at construction.
 */
package confutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfUtil_chkTCAAddr_actionAdapter implements ActionListener {
   private ConfUtil adaptee;

   ConfUtil_chkTCAAddr_actionAdapter( ConfUtil adaptee) {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      adaptee.chkTCAAddr_actionPerformed(e);
   }
}
