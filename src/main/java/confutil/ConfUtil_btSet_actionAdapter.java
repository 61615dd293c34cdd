/*
 * Forwards action events from its registered component to btSet_actionPerformed of the ConfUtil
 * given at construction.
 */
package confutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfUtil_btSet_actionAdapter implements ActionListener{
   ConfUtil adaptee;

   ConfUtil_btSet_actionAdapter(ConfUtil adaptee) {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      adaptee.btSet_actionPerformed(e);
   }
}
