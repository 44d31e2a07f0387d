/*
 * Stand-in for the browser's LiveConnect JSObject (the Java Plug-in's own class), which no
 * registry serves and JDK 17's jdk.jsobject no longer answers getWindow(Applet) with.
 * It plays the page's JavaScript window: each script it is given is printed on one line.
 */
package netscape.javascript;

import java.applet.Applet;

public class JSObject
{
	// Returns the window of the page that holds the applet
	public static JSObject getWindow (Applet applet)
	{
		return new JSObject ();
	}

	// Evaluates a script in the page: here it is printed, and nothing comes back
	public Object eval (String script)
	{
		System.out.println ("eval: " + script);
		// This stub always gives null, while a browser's eval returns the script's result.
		return null;
	}
}
