/*
 * Holds a ConfUtil reference but does nothing with received action events, because actionPerformed
 * has an empty body.
 */
package confutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfUtil_jTextField3_actionAdapter implements java.awt.event.ActionListener{
  ConfUtil adaptee;

  ConfUtil_jTextField3_actionAdapter(ConfUtil adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
  }
}
