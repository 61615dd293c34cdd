/*
 * Forwards action events from the component it is registered on to btBrowse_actionPerformed of the
 * ConfUtil given at construction.
 */
package confutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfUtil_btBrowse_actionAdapter implements ActionListener{
   ConfUtil adaptee;

   ConfUtil_btBrowse_actionAdapter(ConfUtil adaptee) {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      adaptee.btBrowse_actionPerformed(e);
   }
}
