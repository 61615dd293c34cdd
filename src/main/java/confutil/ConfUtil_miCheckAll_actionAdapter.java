/*
 * Forwards action events from its registered menu item or component to miCheckAll_actionPerformed
 * of the ConfUtil given at construction.
 */
package confutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfUtil_miCheckAll_actionAdapter implements java.awt.event.ActionListener {
  private ConfUtil adaptee;

  ConfUtil_miCheckAll_actionAdapter( ConfUtil adaptee )
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed( ActionEvent e )
  {
    adaptee.miCheckAll_actionPerformed( e );
  }
}
