// Stand-in for the router's configuration service (TCP port 5555), which can't be had here.
// It serves the text protocol that confutil.ConfClient writes and reads, on 127.0.0.1 only,
// and keeps the variables in memory while it runs.
// Start: java stubs/ConfServer.java PASSWORD

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class ConfServer
{
  static Map<String, String> vars = new HashMap<String, String>();

  public static void main( String[] args ) throws IOException
  {
    String passwd = args[0];
    ServerSocket server = new ServerSocket( 5555, 50, InetAddress.getLoopbackAddress() );

    System.out.println( "ConfServer listening on 127.0.0.1:5555" );

    while ( true )
    {
      try ( Socket socket = server.accept() )
      {
        serve( socket, passwd );
      }
      catch ( Exception e )
      {
        System.err.println( "ConfServer: " + e );
      }
    }
  }

  static void serve( Socket socket, String passwd ) throws IOException
  {
    BufferedReader reader = new BufferedReader( new InputStreamReader( socket.getInputStream() ) );
    OutputStream out = socket.getOutputStream();
    boolean loggedIn = false;
    char type[] = new char[3];

    while ( reader.read( type, 0, 3 ) == 3 )
    {
      reader.readLine();   // crlf after the type
      String header = reader.readLine();

      if ( header == null || !header.toLowerCase().startsWith( "content-length: " ) )
        return;

      char body[] = new char[Integer.parseInt( header.substring( "Content-length: ".length() ) )];
      int n = 0;

      while ( n < body.length )
      {
        int r = reader.read( body, n, body.length - n );

        if ( r == -1 )
          return;

        n += r;
      }

      String request = new String( type );
      String lines[] = new String( body ).split( "\r\n" );
      String var = lines[0].substring( "VAR: ".length() );
      String val = lines.length > 1 ? lines[1].substring( "VAL: ".length() ) : null;
      String reply;

      System.out.println( request + " " + new String( body ).replace( "\r\n", " " ) );

      if ( request.equals( "AUT" ) )
      {
        loggedIn = var.equals( passwd );
        reply = loggedIn ? "AOK" : "AER";
      }
      else if ( !loggedIn )
        reply = message( "ERR", var );
      else if ( request.equals( "GET" ) )
        reply = vars.containsKey( var ) ? message( "ACK", vars.get( var ) ) : message( "ERR", var );
      else if ( request.equals( "SET" ) )
      {
        vars.put( var, val );
        reply = message( "ACK", var );
      }
      else if ( request.equals( "UST" ) )
      {
        vars.remove( var );
        reply = message( "ACK", var );
      }
      else
        reply = message( "ERR", var );

      out.write( reply.getBytes() );
      out.flush();
    }
  }

  static String message( String type, String var )
  {
    String body = "VAR: " + var;

    return type + "\r\nContent-length: " + body.length() + "\r\n" + body;
  }
}
