/*
 * Client side of a line-based text protocol for reading and changing named settings on a TCP
 * server at port 5555. A session runs connectToServer, then authenticateUser on the returned
 * socket, then requests built by makeMessage and written to that socket, each answered by
 * readMessage, which turns the reply into a ConfMsg. A request is a three-letter verb, a
 * Content-length header and a body of VAR:/VAL: lines, and a reply starts with ACK, ERR, AOK or
 * AER. main runs one such session from start to end. Failures are printed on standard error and
 * returned as null or false rather than thrown.
 */
package confutil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/*

ACK
VAR: value
 or
VAL: value


*/



class ConfClient
{
  public static final int CONF_SERVER_PORT = 5555;

  /**
   * Request codes accepted by makeMessage, mapped to the verbs GET, SET, UST and AUT.
   */
  public static final int ACTION_GET = 10;
  public static final int ACTION_SET = 20;
  public static final int ACTION_UNSET = 30;
  public static final int ACTION_AUTH = 60;

  /**
   * Reply codes that readMessage stores in ConfMsg for ACK, ERR, AOK and AER.
   */
  public static final int ACTION_ACK = 40;
  public static final int ACTION_ERR = 50;
  public static final int ACTION_AUTH_OK = 70;
  public static final int ACTION_AUTH_ERR = 80;

  protected InetAddress serverAddr;

  ConfClient( InetAddress addr )
  {
    serverAddr = addr;
  }


  /**
   * Sends the password as the VAR field of an AUT request on an already connected socket and reads
   * one reply. Returns true only for AOK; a write error, an unreadable reply, AER or any other
   * type gives false.
   */
  public boolean authenticateUser( String passwd, Socket socket )
  {
    String text = null;
    ConfMsg msg = null;

    if ( ( text = makeMessage( ConfClient.ACTION_AUTH, passwd, null ) ) == null )
      return false;

    try
    {
      socket.getOutputStream().write( text.getBytes() );
    }
    catch ( IOException ex )
    {
      System.err.println( "authenticateUser: Error writing to socket" );
      return false;
    }

    if ( ( msg = readMessage( socket ) ) == null )
      return false;

    if ( msg.getMessageType() != ConfClient.ACTION_AUTH_OK )
    {
      // recv AUTH ERR
      System.err.println( "!AOK" );
      return false;
    }

    return true;
  }

  /**
   * Opens a new TCP connection to serverAddr on CONF_SERVER_PORT and returns null instead of
   * throwing when it fails. The caller owns the socket and must close it.
   */
  public Socket connectToServer()
  {
    Socket socket = null;

    try
    {
      socket = new Socket( serverAddr, CONF_SERVER_PORT );
    }
    catch ( IOException e )
    {
      System.err.println( "connectToServer: Could not connect to server " + serverAddr.getHostName() + " at port " + CONF_SERVER_PORT );
      return null;
    }

    return socket;
  }

  /**
   * Resolves the server from the confutil.server system property, falling back to a built-in
   * default. It then connects, authenticates, sends one SET request and prints the reply text,
   * exiting with status 1 at any failing step.
   */
  public static void main( String[] args ) throws java.io.IOException
  {
    InetAddress srv = null;
    ConfClient client = null;
    Socket socket = null;

    String text = null;
    ConfMsg msg = null;

    try
    {
      srv = InetAddress.getByName( System.getProperty( "confutil.server", "192.168.1.1" ) );
    }
    catch ( UnknownHostException e )
    {
      System.err.println( "Error getting server address" );
      System.exit( 1 );
    }

    client = new ConfClient( srv );

    if ( ( socket = client.connectToServer() ) == null )
    {
      System.err.println( "Could not connect to server" );
      System.exit( 1 );
    }

    socket.setKeepAlive( true );

    if ( !client.authenticateUser( "PASSWORD_PLACEHOLDER", socket ) )
    {
      System.err.println( "Could not authenticate user" );
      System.exit( 1 );
    }

    text = client.makeMessage( ACTION_SET, "paparia", "malakia" );

    if ( text == null )
    {
      System.err.println( "null text message" );
      System.exit( 1 );
    }

    try
    {
      socket.getOutputStream().write( text.getBytes() );
    }
    catch ( IOException ex )
    {
      System.err.println( "Error writing to socket" );
      System.exit( 1 );
    }

    msg = client.readMessage( socket );

    if ( msg == null )
    {
      System.err.println( "Null message from server" );
      System.exit( 1);
    }
    else
      System.err.println( msg.getText() );

    socket.close();
  }

  /**
   * Builds one request with no trailing CRLF, because the receiver relies on Content-length, which
   * counts only the body after the header line. Returns null when var is null or action is not one
   * of the four request codes; SET also needs a non-null val.
   */
  public String makeMessage( int action, String var, String val )
  {
    StringBuffer text = new StringBuffer();
    int clen = 0;

    if ( var == null )
      return null;

    switch ( action )
    {
      case ConfClient.ACTION_GET:
        clen += "VAR: ".length() + var.length();
        text.append( "GET\r\nContent-length: " + Integer.toString( clen ) + "\r\nVAR: " + var );
        break;

      case ConfClient.ACTION_SET:
        // The body is "VAR: " + var, a CRLF, then "VAL: " + val, so the 2 counts the CRLF. For var
        // "a" and val "bc" the length is 5+1+2+5+2 = 15, the length of "VAR: a\r\nVAL: bc".
        clen += "VAR: ".length() + var.length() + 2 + "VAL: ".length() + val.length();
        text.append( "SET\r\nContent-length: " + Integer.toString( clen ) + "\r\nVAR: " + var + "\r\nVAL: " + val );
        break;

      case ConfClient.ACTION_UNSET:
        clen += "VAR: ".length() + var.length();
        text.append( "UST\r\nContent-length: " + Integer.toString( clen ) + "\r\nVAR: " + var );
        break;

      case ConfClient.ACTION_AUTH:
        clen += "VAR: ".length() + var.length();
        text.append( "AUT\r\nContent-length: " + Integer.toString( clen ) + "\r\nVAR: " + var );
        break;

      default:
        return null;
    }

    return text.toString();
  }

  /**
   * Extracts the value from ACK or ERR text in the form readMessage stores: the type, a CRLF, a
   * Content-length line, a CRLF, then a VAR: or VAL: line. Returns everything after that
   * five-character prefix, or null if the type or headers do not match. The parsed length does not
   * limit the returned text.
   */
  public String parseMessage( String text )
  {
    int pos = 0;
    int crlfpos = 0;
    int clen = 0;
    String var = null;


    if ( !text.toLowerCase().startsWith( "ack\r\ncontent-length: " ) &&
         !text.toLowerCase().startsWith( "err\r\ncontent-length: " ) )
    {
      System.err.println( "parseMessage: Error parsing message type" );
      return null;
    }

    // Skip the 3-letter type plus the 18 characters of CRLF and "Content-length: ". For
    // "ACK\r\nContent-length: 8\r\nVAL: abc", pos becomes 21, crlfpos is 1, clen is 8, pos moves
    // to 24, and "abc" is returned.
    pos = 3;
    pos += "\r\nContent-length: ".length();
    crlfpos = text.substring( pos ).indexOf( "\r\n" );

    if ( crlfpos == -1 )
    {
      System.err.println( "parseMessage: Error parsing line break after Content-length header" );
      return null;
    }

    // A non-numeric length makes parseInt throw NumberFormatException, which this method does not
    // catch.
    clen = Integer.parseInt( text.substring( pos, pos + crlfpos ) );

    pos += crlfpos + 2;

    if ( !text.substring( pos ).toLowerCase().startsWith( "var: " ) &&
         !text.substring( pos ).toLowerCase().startsWith( "val: " ) )
    {
      System.err.println( "parseMessage: Error parsing var header" );
      return null;
    }


    var = text.substring( pos + 5 );

    return var;
  }

  /**
   * Reads one reply. The first three characters choose the type, and AOK or AER return at once
   * with just those characters as text. ACK and ERR must go on with an empty rest of line, a
   * Content-length line and exactly that many body characters. The stored text is the type, a
   * CRLF, the header line, a CRLF and the body. A protocol mismatch, an I/O error or an early end
   * of stream gives null.
   */
  public ConfMsg readMessage( Socket socket )
  {
    BufferedReader reader = null;
    String line = null;
    ConfMsg msg = null;
    StringBuffer textMessage = new StringBuffer();
    int clen = 0;
    char strType[] = new char[3];

    try
    {
      reader = new BufferedReader( new InputStreamReader( socket.getInputStream() ) );
    }
    catch ( IOException e )
    {
      System.err.println( "readMessage: Error obtaining socket input stream" );
      return null;
    }

    msg = new ConfMsg();

    StringBuffer content = new StringBuffer();

    try
    {
      int typeLen = 0, r = 0;

      // read may return fewer characters than asked for, so loop until all three have arrived or
      // the stream ends.
      while ( ( typeLen < 3 ) && ( ( r = reader.read( strType, typeLen, 3 - typeLen ) ) != -1 ) )
        typeLen += r;

      line = ( typeLen == 3 ) ? new String( strType ) : null;

      if ( line == null )
      {
        System.err.println( "readMessage: Error reading message type" );
        return null;
      }


      if ( line != null )
      {
        if ( line.substring( 0, 3 ).compareToIgnoreCase( "ACK" ) == 0 )
          msg.setMessageType( ConfClient.ACTION_ACK );
        else
          if ( line.substring( 0, 3 ).compareToIgnoreCase( "ERR" ) == 0 )
            msg.setMessageType( ConfClient.ACTION_ERR );
          else
            if ( line.substring( 0, 3 ).compareToIgnoreCase( "AOK" ) == 0 )
              msg.setMessageType( ConfClient.ACTION_AUTH_OK );
            else
              if ( line.substring( 0, 3 ).compareToIgnoreCase( "AER" ) == 0 )
                msg.setMessageType( ConfClient.ACTION_AUTH_ERR );
              else
              {
                System.err.println( "readMessage: Unknown message type - " + line.substring( 0, 3 ) );
                return null;
              }
      }

      if ( ( msg.getMessageType() == ConfClient.ACTION_AUTH_OK )
           || ( msg.getMessageType() == ConfClient.ACTION_AUTH_ERR ) )
      {
        msg.setText( line.substring( 0, 3 ) );
        return msg;
      }

      // The type must be followed directly by the line break, which makes readLine return an empty
      // string. Any other text, or end of stream (null), rejects the reply.
      if ( !"".equals( reader.readLine() ) )   // crlf
        return null;

      textMessage.append( line + "\r\n" );

      line = reader.readLine();

      if ( line == null )
      {
        System.err.println( "readMessage: Error reading content length" );
        return null;
      }

      if ( line != null )
      {
        if ( !line.regionMatches( true, 0, "Content-length: ", 0, "Content-length: ".length() ) )
        {
          System.err.println( "readMessage: Error reading content length value" );
          return null;
        }

        try
        {
          clen = Integer.parseInt( line.substring( "Content-length: ".length() ) );
        }
        catch ( NumberFormatException e )
        {
          System.err.println( "Error parsing content length" );
          return null;
        }

        // Negative lengths are rejected; zero is allowed and leaves the body empty.
        if ( clen < 0 )
        {
          System.err.println( "Error parsing content length" );
          return null;
        }
      }

      textMessage.append( line + "\r\n" );

      // The buffer is capped at 4096 characters, so a large body is read in chunks: for clen 10000
      // the reads take up to 4096, 4096 and 1808 characters. If the stream ends before clen
      // characters arrive, the method returns null.
      char buf[] = new char[Math.min( clen, 4096 )];
      int remaining = clen;

      while ( remaining > 0 )
      {
        int n = reader.read( buf, 0, Math.min( remaining, buf.length ) );

        if ( n == -1 )
          return null;

        content.append( buf, 0, n );
        remaining -= n;
      }

    }
    catch ( IOException e )
    {
      System.err.println( "Error reading message" );
      return null;
    }

    msg.setText( textMessage + content.toString() );

    return msg;
  }


}
