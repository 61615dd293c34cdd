/*
 * Forwards action events from its registered menu item or component to miConfig_actionPerformed of
 * the ConfUtil given at construction.
 */
package confutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfUtil_miConfig_actionAdapter implements java.awt.event.ActionListener {
  private ConfUtil adaptee;

  ConfUtil_miConfig_actionAdapter( ConfUtil adaptee )
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed( ActionEvent e )
  {
    adaptee.miConfig_actionPerformed( e );
  }
}
