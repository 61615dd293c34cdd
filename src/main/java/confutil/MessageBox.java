/*
 * A small fixed-size dialog that shows one message above an OK button. The constructor builds the
 * components, lets jbInit lay them out, then sets the text. Pressing OK reaches
 * btOk_actionPerformed through MessageBox_btOk_actionAdapter and disposes the dialog.
 */
package confutil;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MessageBox extends JDialog
{
  JLabel lblMessage;
  JButton btOk;
  JPanel jPanel1;


  public MessageBox( Frame owner, String title,
                     boolean modal, String message, int type )
  {
    super( owner, title, modal );

    lblMessage = new JLabel();
    jPanel1 = new JPanel();
    btOk = new JButton();

    try
    {
      jbInit();
    }
    catch( Exception ex )
    {
      ex.printStackTrace();
    }

    // The label is created before jbInit runs, so the text is still set if layout threw.
    lblMessage.setText( message );
  }


  public void btOk_actionPerformed(ActionEvent e)
  {
    dispose();
  }


  private void jbInit() throws Exception
  {
    btOk.setBounds(new Rectangle(50, 50, 73, 25));
    btOk.setText("OK");
    btOk.addActionListener(new MessageBox_btOk_actionAdapter(this));
    getContentPane().add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(lblMessage);
    jPanel1.add(btOk);
    lblMessage.setBounds(new Rectangle(6, 6, 165, 35));
    // With no layout manager the panel keeps the setBounds positions given above, so both
    // components sit at fixed pixels in the 180 by 120 dialog.
    jPanel1.setLayout(null);
    this.setSize(180, 120);
    this.setResizable(false);
  }
}
