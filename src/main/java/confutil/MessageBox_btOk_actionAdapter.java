/*
 * Passes each OK-button action event to its MessageBox's btOk_actionPerformed; jbInit registers
 * one per dialog.
 */
package confutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MessageBox_btOk_actionAdapter implements java.awt.event.ActionListener
{
  private MessageBox adaptee;

  MessageBox_btOk_actionAdapter( MessageBox adaptee )
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed( ActionEvent e )
  {
    adaptee.btOk_actionPerformed( e );
  }
}
