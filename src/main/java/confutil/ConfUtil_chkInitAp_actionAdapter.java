/*
 * Forwards action events from its registered component to chkInitAp_actionPerformed of the
 * ConfUtil given at construction.
 */
package confutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfUtil_chkInitAp_actionAdapter implements java.awt.event.ActionListener {
  ConfUtil adaptee;

  ConfUtil_chkInitAp_actionAdapter(ConfUtil adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.chkInitAp_actionPerformed(e);
  }
}
