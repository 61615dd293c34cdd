/*
 * Forwards action events from its registered menu item or component to
 * miUncheckAll_actionPerformed of the ConfUtil given at construction.
 */
package confutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfUtil_miUncheckAll_actionAdapter implements ActionListener {
   private ConfUtil adaptee;

   ConfUtil_miUncheckAll_actionAdapter( ConfUtil adaptee) {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      adaptee.miUncheckAll_actionPerformed(e);
   }
}
