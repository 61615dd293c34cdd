/*
 * Dialog that shows a message above a single text field with OK and Cancel buttons, placed by
 * absolute coordinates in a fixed 180 by 150 window. The field is a JPasswordField whose echo
 * character either masks or shows the input, depending on isPasswd. OK copies the field text into
 * strInput and hides the dialog, while Cancel only hides it, so getInput then still returns the
 * initial or last setInput value. Both constructors do the same work and differ only in the owner
 * type.
 */
package confutil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class InputBox extends JDialog
{
  JLabel lblMessage;
  JPasswordField txtInput;
  JButton btOk, btCancel;
  protected String strMessage;
  protected String strInput;
  JPanel jPanel1;


  public InputBox( Frame owner, String title,
                   boolean modal, String input,
                   String message, boolean isPasswd )
  {
    super( owner, title, modal );

    lblMessage = new JLabel();
    txtInput = new JPasswordField();
    jPanel1 = new JPanel();
    btOk = new JButton();
    btCancel = new JButton();

    // Errors from jbInit are printed and construction goes on with whatever layout was reached.
    try
    {
      jbInit();
    }
    catch( Exception ex )
    {
      ex.printStackTrace();
    }

    strInput = input;
    strMessage = message;

    // Set after jbInit because jbInit clears both the field and the label.
    txtInput.setText( input );
    lblMessage.setText( message );

    // An echo character of '\0' makes JPasswordField show the typed text in plain form.
    if ( isPasswd )
      txtInput.setEchoChar( '*' );
    else
      txtInput.setEchoChar('\0');
  }



  public InputBox( Dialog owner, String title,
                   boolean modal, String input,
                   String message, boolean isPasswd )
  {
    super( owner, title, modal );

    lblMessage = new JLabel();
    txtInput = new JPasswordField();
    jPanel1 = new JPanel();
    btOk = new JButton();
    btCancel = new JButton();

    try
    {
      jbInit();
    }
    catch( Exception ex )
    {
      ex.printStackTrace();
    }

    strInput = input;
    strMessage = message;

    txtInput.setText( input );
    lblMessage.setText( message );

    if ( isPasswd )
      txtInput.setEchoChar( '*' );
    else
      txtInput.setEchoChar('\0');
  }


  public void btCancel_actionPerformed(ActionEvent e)
  {
    hide();
  }


  public void btOk_actionPerformed(ActionEvent e)
  {
    strInput = txtInput.getText();
    hide();
  }


  public String getInput()
  {
    return strInput;
  }



  public String getMessage()
  {
    return strMessage;
  }


  private void jbInit() throws Exception
  {
    txtInput.setText("");
    txtInput.setBounds(new Rectangle(5, 43, 165, 21));
    btOk.setBounds(new Rectangle(6, 83, 73, 25));
    btOk.setText("OK");
    btOk.addActionListener(new InputBox_btOk_actionAdapter(this));
    btCancel.setBounds(new Rectangle(93, 83, 73, 25));
    btCancel.setText("Cancel");
    btCancel.addActionListener(new InputBox_btCancel_actionAdapter(this));
    jPanel1.setPreferredSize(new Dimension(100, 100));
    getContentPane().add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(lblMessage);
    jPanel1.add(txtInput);
    jPanel1.add(btOk);
    jPanel1.add(btCancel);
    lblMessage.setText("");
    lblMessage.setBounds(new Rectangle(6, 6, 320, 35));
    // The null layout lets the setBounds positions set above take effect instead of those of a
    // layout manager.
    jPanel1.setLayout(null);
    this.setSize(180, 150);
    this.setResizable(false);
  }



  /**
   * Changes only the stored value, not the text shown in the field.
   */
  public void setInput( String inp )
  {
    strInput = inp;
  }



  /**
   * Changes only the stored message, not the label text.
   */
  public void setMessage( String msg )
  {
    strMessage = msg;
  }
}
