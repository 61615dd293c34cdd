/*
 * Forwards OK button action events to btOk_actionPerformed of the InputBox given at construction,
 * which stores the input.
 */
package confutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputBox_btOk_actionAdapter implements java.awt.event.ActionListener
{
  private InputBox adaptee;

  InputBox_btOk_actionAdapter( InputBox adaptee )
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed( ActionEvent e )
  {
    adaptee.btOk_actionPerformed( e );
  }
}
