/*
 * Forwards action events from its registered component to chkSubnet_actionPerformed of the
 * ConfUtil given at construction.
 */
package confutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfUtil_chkSubnet_actionAdapter implements ActionListener {
   private ConfUtil adaptee;

   ConfUtil_chkSubnet_actionAdapter( ConfUtil adaptee) {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      adaptee.chkSubnet_actionPerformed(e);
   }
}
