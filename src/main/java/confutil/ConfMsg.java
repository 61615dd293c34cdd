/*
 * Mutable holder for one reply: a type code from ConfClient's ACTION_ constants plus the reply
 * text. The no-argument form starts with type 0, which matches no defined code, and null text.
 */
package confutil;

class ConfMsg
{
  protected int mtype;
  protected String mtext;

  ConfMsg( int mtype, String mtext )
  {
    this.mtype = mtype;
    this.mtext = new String( mtext );
  }

  ConfMsg()
  {
    mtype = 0;
    mtext = null;
  }

  public int getMessageType()
  {
    return mtype;
  }

  public String getText()
  {
    return mtext;
  }

  public void setMessageType( int mtype )
  {
    this.mtype = mtype;
  }

  public void setText( String text )
  {
    mtext = text;
  }
}
