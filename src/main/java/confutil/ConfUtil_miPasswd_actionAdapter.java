/*
 * Forwards action events from its registered component to miPasswd_actionPerformed of the ConfUtil
 * given at construction.
 */
package confutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfUtil_miPasswd_actionAdapter implements ActionListener {
   private ConfUtil adaptee;

   ConfUtil_miPasswd_actionAdapter( ConfUtil adaptee) {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      adaptee.miPasswd_actionPerformed(e);
   }
}
