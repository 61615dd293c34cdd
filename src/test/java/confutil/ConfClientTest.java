/*
 * Checks ConfClient's message rules without a connection. Unsupported actions and a missing
 * variable give null, and parseMessage returns the body after the header and its VAL: or VAR:
 * prefix.
 */
package confutil;

import static org.junit.Assert.*;

import org.junit.Test;

/** The message rules that every exchange rests on. */
public class ConfClientTest
{
  ConfClient client = new ConfClient( null );

  @Test
  public void unknownActionOrReplyGivesNull()
  {
    assertNull( client.makeMessage( ConfClient.ACTION_ACK, "v", null ) );
    assertNull( client.parseMessage( "AOK" ) );
    assertNull( client.makeMessage( ConfClient.ACTION_AUTH, null, null ) );
    // Content-length counts body characters: "VAL: x" is 6.
    assertEquals( "x", client.parseMessage( "ACK\r\nContent-length: 6\r\nVAL: x" ) );
    assertEquals( "x y", client.parseMessage( "ERR\r\nContent-length: 8\r\nVAR: x y" ) );
  }
}
