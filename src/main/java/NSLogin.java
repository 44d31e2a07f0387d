/*
 * Reads the WbemURL and WbemCookie applet parameters at load, then passes them, new
 * UserNamePassword and WbemSecToken objects, the applet context and the page window to a new
 * PLogin.
 */
import java.applet.Applet;
import java.applet.AppletContext;

import netscape.javascript.JSObject;

public class NSLogin extends Applet
{
	AppletContext lContext;
	UserNamePassword UPHash;
	WbemSecToken TokenHash;
	JSObject JSwin;

	public void init()
	{

		String wbemUrl=getParameter("WbemURL");
		String wbemCookie=getParameter("WbemCookie");
		UPHash = new UserNamePassword();
		TokenHash = new WbemSecToken();

		lContext=getAppletContext();

		// JSObject.getWindow returns the browser window that holds this applet.
		JSwin=JSObject.getWindow(this);

		new PLogin(wbemUrl,wbemCookie,lContext,UPHash,TokenHash,JSwin);
	}
}
