/*
 * Runs the window's server jobs against a separate process started from stubs/ConfServer.java on
 * the loopback port. Each test logs a window in through the password dialog, drives it on the
 * event thread, and checks the result in two ways: the window's message log, and the values the
 * server holds, read back by held with a fresh ConfClient. One server process serves the whole
 * class, so its variables carry over between tests, and each test calls fill before relying on
 * them.
 */
package confutil;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The jobs that talk to the router, against the stand-in started as the README starts it. */
public class ConfServerJobsTest
{
  /**
   * The server is started with this password, and both held and the windows log in with it. The
   * Content-length values asserted below depend on its length.
   */
  static final String PASSWD = "PASSWORD_PLACEHOLDER";
  static Process server;

  @BeforeClass
  public static void startStandIn() throws Exception
  {
    // Runs the source file with the same JVM's launcher, relative to the working directory. Its
    // output and errors go together to target/confserver.log.
    server = new ProcessBuilder( System.getProperty( "java.home" ) + "/bin/java", "stubs/ConfServer.java", PASSWD )
        .redirectErrorStream( true ).redirectOutput( new File( "target/confserver.log" ) ).start();

    // Keeps trying to connect until the server accepts. There are 301 tries 100 ms apart, about 30
    // s, and then the last IOException is thrown.
    for ( int i = 0; ; i++ )
    {
      try ( Socket s = new Socket( InetAddress.getLoopbackAddress(), ConfClient.CONF_SERVER_PORT ) )
      {
        return;
      }
      catch ( java.io.IOException e )
      {
        if ( i == 300 )
          throw e;
        Thread.sleep( 100 );
      }
    }
  }

  @AfterClass
  public static void stopStandIn()
  {
    // Killing the process discards every variable it held in memory.
    server.destroy();
  }

  @After
  public void close() throws Exception
  {
    // Disposes every window, dialogs included, so the next openWindow finds only the new showing
    // frame.
    Gui.closeAll();
  }

  static ConfUtil loggedInWindow( String passwd ) throws Exception
  {
    ConfUtil w = Gui.openWindow();
    Gui.answer( w.miPasswd, passwd, true );
    return w;
  }

  /** What the stand-in holds, read with the program's own client. */
  static String held( String var ) throws Exception
  {
    ConfClient client = new ConfClient( InetAddress.getLoopbackAddress() );

    try ( Socket socket = client.connectToServer() )
    {
      // A GET sent before a successful AUT gets ERR instead of the value.
      assertTrue( client.authenticateUser( PASSWD, socket ) );
      socket.getOutputStream().write( client.makeMessage( ConfClient.ACTION_GET, var, null ).getBytes() );
      ConfMsg msg = client.readMessage( socket );
      // Returns the value from an ACK reply. Any other reply gives null, including the ERR for a
      // variable never set or one removed by UST.
      return msg.getMessageType() == ConfClient.ACTION_ACK ? client.parseMessage( msg.getText() ) : null;
    }
  }

  static void fill( ConfUtil w ) throws Exception
  {
    File key = File.createTempFile( "team", ".key" );
    key.deleteOnExit();
    // The algorithm line is dropped and the rest joined, so the server later holds AB12CD34 as
    // p2pwnc_ap_pub.
    Files.writeString( key.toPath(), "RSA 1024\nAB12\nCD34\n" );

    // The assertions after fill read the server at once, so they rely on the Set click finishing
    // its exchange inside this one event-thread task.
    Gui.onEdt( () -> {
      w.miCheckAll.doClick();
      w.txtSubnet.setText( "10.1.0.0" );
      w.txtMask.setText( "255.255.0.0" );
      w.txtTcaIpAddr.setText( "10.1.0.9" );
      w.txtPort.setText( "7777" );
      w.txtMqKey.setText( "mq-key" );
      w.txtIpt.setText( "/usr/sbin/iptables" );
      w.txtKeyPath.setText( key.getPath() );
      // A new window starts with this box unticked, so one click ticks it, and it is stored as
      // "y".
      w.chkInitAp.doClick();
      w.btSet.doClick();
    } );
  }

  @Test
  public void setThenGetVariablesInFreshWindow() throws Exception
  {
    ConfUtil w = loggedInWindow( PASSWD );
    fill( w );

    assertEquals( "255.255.0.0", held( "p2pwnc_mask" ) );
    assertEquals( "y", held( "p2pwnc_init" ) );
    assertEquals( "AB12CD34", held( "p2pwnc_ap_pub" ) );
    String log = w.txtMessages.getText();
    // Content-length 25 is 5 for "VAR: " plus the 20 characters of PASSWD. The AOK reply has no
    // header.
    assertTrue( log, log.contains( "AUT\r\nContent-length: 25\r\nVAR: " + PASSWD + "\r\n\r\nAOK" ) );
    assertTrue( log, log.contains( "SET\r\nContent-length: 34\r\nVAR: p2pwnc_mask\r\nVAL: 255.255.0.0\r\n\r\n"
                                   + "ACK\r\nContent-length: 16\r\nVAR: p2pwnc_mask" ) );
    // A new window starts empty, so whatever its fields show after Get came from the server.
    Gui.closeAll();

    ConfUtil fresh = loggedInWindow( PASSWD );
    Gui.onEdt( () -> fresh.miGetVars.doClick() );

    assertEquals( "10.1.0.0", fresh.txtSubnet.getText() );
    assertEquals( "255.255.0.0", fresh.txtMask.getText() );
    assertEquals( "10.1.0.9", fresh.txtTcaIpAddr.getText() );
    assertEquals( "7777", fresh.txtPort.getText() );
    assertEquals( "mq-key", fresh.txtMqKey.getText() );
    assertEquals( "/usr/sbin/iptables", fresh.txtIpt.getText() );
    assertTrue( fresh.chkInitAp.isSelected() );
    // 18 is 5 for "VAR: " plus the 13 characters of p2pwnc_mq_key.
    assertTrue( fresh.txtMessages.getText().contains( "GET\r\nContent-length: 18\r\nVAR: p2pwnc_mq_key" ) );
  }

  @Test
  public void unsetClearsFieldsAndValues() throws Exception
  {
    ConfUtil w = loggedInWindow( PASSWD );
    fill( w );
    Gui.onEdt( () -> {
      w.chkSubnet.doClick();   // fill left every box ticked: keep Mask and Port only
      w.chkTCAAddr.doClick();
      w.chkMqKey.doClick();
      w.chkIpt.doClick();
      w.chkPublicKey.doClick();
      // Only the ticked Mask and Port variables are removed.
      w.btUnset.doClick();
    } );

    assertEquals( "", w.txtMask.getText() );
    assertEquals( "", w.txtPort.getText() );
    // The removed variable now gets ERR, so held returns null.
    assertNull( held( "p2pwnc_mask" ) );

    Gui.onEdt( () -> w.miGetVars.doClick() );
    assertEquals( "", w.txtMask.getText() );
    assertEquals( "", w.txtPort.getText() );
    assertEquals( "10.1.0.0", w.txtSubnet.getText() );
  }

  @Test
  public void wrongPasswordGetsAndSetsNothing() throws Exception
  {
    // Seeds the server first, so the wrong-password window has values it could have read.
    fill( loggedInWindow( PASSWD ) );
    Gui.closeAll();

    ConfUtil w = loggedInWindow( "wrong" );
    Gui.onEdt( () -> w.miGetVars.doClick() );
    assertEquals( "", w.txtSubnet.getText() );
    assertFalse( w.chkInitAp.isSelected() );
    assertTrue( w.txtMessages.getText().contains( "AER" ) );

    Gui.onEdt( () -> { w.miCheckAll.doClick(); w.txtSubnet.setText( "10.9.0.0" ); w.btSet.doClick(); } );
    // The server still holds the seeded subnet, so the Set sent without a valid login changed
    // nothing.
    assertEquals( "10.1.0.0", held( "p2pwnc_subnet" ) );
  }

  @Test
  public void confClientMainPrintsAck() throws Exception
  {
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    PrintStream old = System.err;
    System.setErr( new PrintStream( err, true ) );
    try
    {
      ConfClient.main( new String[0] );
    }
    finally
    {
      // Restored in finally so a failure cannot leave later tests writing to the buffer.
      System.setErr( old );
    }

    // 12 is 5 for "VAR: " plus the seven letters of paparia.
    assertEquals( "ACK\r\nContent-length: 12\r\nVAR: paparia\n", err.toString() );
  }
}
