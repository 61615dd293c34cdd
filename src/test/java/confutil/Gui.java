package confutil;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/** Drives the program's windows and modal dialogs from a test thread. */
class Gui
{
  static void onEdt( Runnable r ) throws Exception
  {
    SwingUtilities.invokeAndWait( r );
  }

  /** Starts the window as ConfUtil.main builds it and returns it. */
  static ConfUtil openWindow() throws Exception
  {
    onEdt( () -> ConfUtil.main( new String[0] ) );

    for ( Frame f : Frame.getFrames() )
      if ( f instanceof ConfUtil && f.isShowing() )
        return (ConfUtil)f;

    throw new AssertionError( "ConfUtil window not shown" );
  }

  /** Waits for a showing window of the given type, such as a modal dialog opened by a handler. */
  static <T extends Window> T dialog( Class<T> type ) throws Exception
  {
    for ( int i = 0; i < 200; i++ )
    {
      for ( Window w : Window.getWindows() )
        if ( type.isInstance( w ) && w.isShowing() )
          return type.cast( w );

      Thread.sleep( 50 );
    }

    throw new AssertionError( "no " + type.getSimpleName() + " shown" );
  }

  /** Clicks a menu item that opens an InputBox, types the text and presses OK or Cancel. */
  static void answer( JMenuItem item, String text, boolean ok ) throws Exception
  {
    SwingUtilities.invokeLater( () -> item.doClick() );
    InputBox ib = dialog( InputBox.class );
    onEdt( () -> { ib.txtInput.setText( text ); ( ok ? ib.btOk : ib.btCancel ).doClick(); } );
    onEdt( () -> { } );   // the menu handler has finished after this
  }

  static void closeAll() throws Exception
  {
    onEdt( () -> { for ( Window w : Window.getWindows() ) w.dispose(); } );
  }
}
