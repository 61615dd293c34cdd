/*
 * Forwards Cancel button action events to btCancel_actionPerformed of the InputBox given at
 * construction, which hides that dialog.
 */
package confutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputBox_btCancel_actionAdapter implements java.awt.event.ActionListener
{
  private InputBox adaptee;

  InputBox_btCancel_actionAdapter( InputBox adaptee )
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed( ActionEvent e )
  {
    adaptee.btCancel_actionPerformed( e );
  }
}
