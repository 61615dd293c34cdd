/*
 * Forwards action events from its registered component to miMessages_actionPerformed of the
 * ConfUtil given at construction.
 */
package confutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfUtil_miMessages_actionAdapter implements ActionListener {
   private ConfUtil adaptee;

   ConfUtil_miMessages_actionAdapter( ConfUtil adaptee) {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      adaptee.miMessages_actionPerformed(e);
   }
}
