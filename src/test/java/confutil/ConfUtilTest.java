/*
 * Tests the window's behaviour that needs no server: check boxes that enable fields, the View
 * menu, the password and address dialogs, the key file chooser and readPublicKey. Each test gets a
 * new window from Gui.openWindow, and all windows are disposed after it. Modal dialogs are opened
 * with invokeLater and then found and answered from the test thread.
 */
package confutil;

import static org.junit.Assert.*;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The window's jobs that need no server. */
public class ConfUtilTest
{
  ConfUtil w;

  @Before
  public void open() throws Exception
  {
    w = Gui.openWindow();
  }

  @After
  public void close() throws Exception
  {
    Gui.closeAll();
  }

  /**
   * The first click must enable every field and the second disable them, so the box has to start
   * unticked.
   */
  void assertFollows( AbstractButton box, JComponent... fields ) throws Exception
  {
    Gui.onEdt( () -> box.doClick() );
    for ( JComponent f : fields )
      assertTrue( box.getText() + " on", f.isEnabled() );

    Gui.onEdt( () -> box.doClick() );
    for ( JComponent f : fields )
      assertFalse( box.getText() + " off", f.isEnabled() );
  }

  @Test
  public void eachCheckBoxEnablesItsField() throws Exception
  {
    // Unticking everything first meets assertFollows' precondition.
    Gui.onEdt( () -> w.miUncheckAll.doClick() );

    assertFollows( w.chkSubnet, w.txtSubnet );
    assertFollows( w.chkMask, w.txtMask );
    assertFollows( w.chkTCAAddr, w.txtTcaIpAddr );
    assertFollows( w.chkPort, w.txtPort );
    assertFollows( w.chkMqKey, w.txtMqKey );
    assertFollows( w.chkIpt, w.txtIpt );
    // The key box controls both the path field and the Browse button.
    assertFollows( w.chkPublicKey, w.txtKeyPath, w.btBrowse );
  }

  @Test
  public void checkAllAndUncheckAll() throws Exception
  {
    AbstractButton boxes[] = { w.chkSubnet, w.chkMask, w.chkTCAAddr, w.chkPort, w.chkMqKey, w.chkIpt, w.chkPublicKey };
    // Set and Unset follow the boxes too. They are checked only with every box off and with every
    // box on.
    JComponent follow[] = { w.txtSubnet, w.txtMask, w.txtTcaIpAddr, w.txtPort, w.txtMqKey, w.txtIpt, w.txtKeyPath,
                            w.btBrowse, w.btSet, w.btUnset };

    Gui.onEdt( () -> w.miUncheckAll.doClick() );
    for ( AbstractButton b : boxes )
      assertFalse( b.getText(), b.isSelected() );
    for ( JComponent c : follow )
      assertFalse( c.isEnabled() );

    Gui.onEdt( () -> w.miCheckAll.doClick() );
    for ( AbstractButton b : boxes )
      assertTrue( b.getText(), b.isSelected() );
    for ( JComponent c : follow )
      assertTrue( c.isEnabled() );
  }

  @Test
  public void viewMenuSelectsTab() throws Exception
  {
    Gui.onEdt( () -> w.miMessages.doClick() );
    assertSame( w.messagesPanel, w.tabs.getSelectedComponent() );

    Gui.onEdt( () -> w.miConfig.doClick() );
    assertSame( w.configPanel, w.tabs.getSelectedComponent() );
  }

  @Test
  public void administratorPasswordOkKeepsItCancelDoesNot() throws Exception
  {
    Gui.answer( w.miPasswd, "secret", true );
    // OK stores the typed text as the admin password.
    assertEquals( "secret", w.adminPasswd );

    Gui.answer( w.miPasswd, "other", false );
    // Cancel leaves the previous password in place.
    assertEquals( "secret", w.adminPasswd );
  }

  @Test
  public void ipAddressReplacesServerOrShowsMessage() throws Exception
  {
    Gui.answer( w.miAddr, "127.0.0.2", true );
    assertEquals( InetAddress.getByName( "127.0.0.2" ), w.client.serverAddr );

    // A name under .invalid never resolves, so the lookup fails, a MessageBox appears and the old
    // address stays.
    Gui.answer( w.miAddr, "no-such-router.invalid", true );
    MessageBox mb = Gui.dialog( MessageBox.class );
    assertEquals( "Invalid IP address", mb.lblMessage.getText() );

    Gui.onEdt( () -> mb.btOk.doClick() );
    assertFalse( mb.isShowing() );
    assertEquals( InetAddress.getByName( "127.0.0.2" ), w.client.serverAddr );
  }

  @Test
  public void browsePutsChosenPathInKeyPath() throws Exception
  {
    File key = File.createTempFile( "team", ".key" );
    key.deleteOnExit();

    // invokeLater is used because the chooser is modal; invokeAndWait would block until it closed.
    javax.swing.SwingUtilities.invokeLater( () -> w.btBrowse.doClick() );
    // JFileChooser's dialog holds the chooser as its first content-pane component.
    JFileChooser fc = (JFileChooser)Gui.dialog( JDialog.class ).getContentPane().getComponent( 0 );
    Gui.onEdt( () -> { fc.setSelectedFile( key ); fc.approveSelection(); } );
    // An empty task run after the approval lets the Browse handler finish writing the path before
    // it is read.
    Gui.onEdt( () -> { } );

    assertEquals( key.getAbsolutePath(), w.txtKeyPath.getText() );
  }

  @Test
  public void readPublicKeyDropsAlgorithmLineAndStopsAtEmptyLine() throws Exception
  {
    File key = File.createTempFile( "team", ".key" );
    key.deleteOnExit();

    // The first line is dropped and AB and CD are joined. The blank line ends the key, so EF is
    // ignored.
    Files.writeString( key.toPath(), "RSA 1024\nAB\nCD\n\nEF\n" );
    assertEquals( "ABCD", w.readPublicKey( key.getPath() ) );

    // A lowercase "ecc" first line is accepted, giving XY.
    Files.writeString( key.toPath(), "ecc\nXY\n" );
    assertEquals( "XY", w.readPublicKey( key.getPath() ) );

    // A DSA first line gives null, as does a file that cannot be read.
    Files.writeString( key.toPath(), "DSA 1024\nAB\n" );
    assertNull( w.readPublicKey( key.getPath() ) );

    assertNull( w.readPublicKey( key.getPath() + ".missing" ) );
  }
}
