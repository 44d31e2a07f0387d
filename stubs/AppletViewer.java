/*
 * Stand-in for the browser's applet host (the Java Plug-in), which no browser here has.
 * It creates the applet in a Frame, gives it the page URL as its document base, that URL's
 * folder as its code base and the Name=Value pairs as its parameters, shows the frame as
 * the page and calls init() and start(). What a browser would show is printed, a line each:
 * "showStatus: <text>" and "showDocument: <url> [<target>]".
 *
 *   java --limit-modules java.se -cp target/classes AppletViewer <page URL> <applet class> [<Name>=<Value>...]
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class AppletViewer implements AppletStub, AppletContext
{
	URL documentBase;
	URL codeBase;
	Hashtable parameters = new Hashtable ();

	public static void main (String [] args) throws Exception
	{
		open (args);
	}

	// Starts the applet as the page would, and returns it
	public static Applet open (String [] args) throws Exception
	{
		AppletViewer viewer = new AppletViewer ();
		viewer.documentBase = new URL (args [0]);
		viewer.codeBase = new URL (viewer.documentBase, ".");
		for (int i = 2; i < args.length; i++)
		{
			int equals = args [i].indexOf ('=');
			viewer.parameters.put (args [i].substring (0, equals), args [i].substring (equals + 1));
		}

		final Applet applet = (Applet) Class.forName (args [1]).newInstance ();
		applet.setStub (viewer);

		// The applet sits in the browser's window before it is started
		Frame frame = new Frame (args [0]);
		frame.add (applet);
		frame.setSize (420, 260);
		frame.addWindowListener (new WindowAdapter ()
		{
			public void windowClosing (WindowEvent e)
			{
				applet.stop ();
				applet.destroy ();
				System.exit (0);
			}
		});

		frame.setVisible (true);
		applet.init ();
		applet.start ();
		return applet;
	}

	// AppletStub
	public boolean isActive ()
	{
		// Always true here, while a real host is inactive until start() and after stop().
		return true;
	}

	public URL getDocumentBase ()
	{
		return documentBase;
	}

	public URL getCodeBase ()
	{
		return codeBase;
	}

	public String getParameter (String name)
	{
		return (String) parameters.get (name);
	}

	public AppletContext getAppletContext ()
	{
		return this;
	}

	public void appletResize (int width, int height)
	{
	}

	// AppletContext: what the browser shows
	public void showStatus (String status)
	{
		System.out.println ("showStatus: " + status);
	}

	public void showDocument (URL url)
	{
		System.out.println ("showDocument: " + url);
	}

	public void showDocument (URL url, String target)
	{
		System.out.println ("showDocument: " + url + " " + target);
	}

	// AppletContext: not called by the applets
	public AudioClip getAudioClip (URL url)
	{
		return null;
	}

	public Image getImage (URL url)
	{
		return null;
	}

	public Applet getApplet (String name)
	{
		return null;
	}

	public Enumeration getApplets ()
	{
		// A browser returns the page's applets, but this stub returns null.
		return null;
	}

	public void setStream (String key, InputStream stream)
	{
	}

	public InputStream getStream (String key)
	{
		return null;
	}

	public Iterator getStreamKeys ()
	{
		return null;
	}
}
