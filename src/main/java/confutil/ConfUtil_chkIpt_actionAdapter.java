/*
 * Forwards action events from its registered component to chkIpt_actionPerformed of the ConfUtil
 * given at construction.
 */
package confutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfUtil_chkIpt_actionAdapter implements java.awt.event.ActionListener {
  ConfUtil adaptee;

  ConfUtil_chkIpt_actionAdapter(ConfUtil adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.chkIpt_actionPerformed(e);
  }
}
