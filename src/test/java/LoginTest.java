/*
 * Drives the CpqLogin and NSLogin applets through AppletViewer against a ProxyServer on a loopback
 * port, then checks what a person would see by reading the lines the viewer, the server and
 * JSObject print to System.out. The server starts once for the whole class, so the password hashes
 * it stores after a change persist between tests. Each test routes System.out into its own buffer
 * first and restores the console afterwards. Key and button events are dispatched straight to the
 * components, so a test can assert on fields and printed lines right after the call.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/*
 * The applets' jobs, each started as a page would through the applet host stand-in, against
 * the server stand-in on a free loopback port; then the rules the jobs rest on.
 */
public class LoginTest
{
	static String server;
	/**
	 * ProxyServer reads characters 32 to 35 of the cookie as its version and accepts a plain
	 * sign-in only at "0002", which this key carries in those places.
	 */
	static final String SESSION_KEY = "0123456789ABCDEF0123456789ABCDEF0002FEDCBA9876543210";

	PrintStream console = System.out;
	/**
	 * JUnit 4 makes a new instance for each test, so each test starts with an empty buffer.
	 */
	ByteArrayOutputStream shown = new ByteArrayOutputStream ();

	@BeforeClass
	public static void startServer () throws Exception
	{
		// Port 0 asks the system for any free port; it is closed at once so that ProxyServer can
		// bind the same number.
		ServerSocket free = new ServerSocket (0);
		server = "http://localhost:" + free.getLocalPort () + "/";
		free.close ();
		// Only administrator and guest exist; ProxyServer is a daemon thread, so it does not keep
		// the JVM alive once the tests end.
		new ProxyServer (new String [] {server, "administrator:secret", "guest:old"}).start ();
	}

	// What the browser and the server print is read as a person would see it
	@Before
	public void capture ()
	{
		// Autoflush makes each println land in the buffer before the test reads it.
		System.setOut (new PrintStream (shown, true));
	}

	@After
	public void release ()
	{
		System.setOut (console);
	}

	String shown ()
	{
		return shown.toString ();
	}

	/**
	 * RedirectQueryString "a b" is expected to come back as "?a+b" on the redirect URL.
	 */
	static CpqLogin cpqLogin (String redirectUrl, String queryString, String lang) throws Exception
	{
		return (CpqLogin) AppletViewer.open (new String [] {server + "cpqlogin.htm", "CpqLogin", "SystemName=wbem",
			"RedirectUrl=" + redirectUrl, "RedirectQueryString=a b", "QueryString=" + queryString, "SessionKey=" + SESSION_KEY, "LANG=" + lang});
	}

	static PLogin nsLogin (String wbemUrl) throws Exception
	{
		// The applet shows its login in a frame of its own, taken here as the last frame the AWT
		// lists.
		AppletViewer.open (new String [] {server + "nslogin.htm", "NSLogin", "WbemURL=" + wbemUrl, "WbemCookie=Compaq-WBEM-Session=42"});
		Frame [] frames = Frame.getFrames ();
		return (PLogin) frames [frames.length - 1];
	}

	static void enter (Component field)
	{
		// dispatchEvent delivers on the calling thread, so the listeners have run by the time this
		// returns.
		field.dispatchEvent (new KeyEvent (field, KeyEvent.KEY_PRESSED, System.currentTimeMillis (), 0, KeyEvent.VK_ENTER, '\n'));
	}

	static void click (Button button)
	{
		button.dispatchEvent (new ActionEvent (button, ActionEvent.ACTION_PERFORMED, button.getActionCommand ()));
	}

	static void signIn (CpqLogin login, String name, String password)
	{
		login.usernameField.setText (name);
		login.passwordField.setText (password);
		// Pressing Enter in the password field submits without a click.
		enter (login.passwordField);
	}

	/**
	 * Sets up the administrator changing guest's password to "new", with matching confirmation.
	 */
	static void fillChangeForm (CpqLogin login)
	{
		login.usernameField.setText ("administrator");
		login.passwordField.setText ("secret");
		login.userAccountField.setText ("guest");
		login.newPasswordField.setText ("new");
		login.confirmPasswordField.setText ("new");
	}

	// Job 1
	@Test
	public void signInRedirects () throws Exception
	{
		signIn (cpqLogin ("home.htm", "", "en"), "administrator", "secret");
		assertTrue (shown (), shown ().contains ("showStatus: processing login!"));
		assertTrue (shown (), shown ().contains ("ProxyServer: 200 OK administrator"));
		assertTrue (shown (), shown ().contains ("showDocument: " + server + "home.htm?a+b _self"));
	}

	@Test
	public void redirectDefaultsAndStaysOnCodeBase () throws Exception
	{
		signIn (cpqLogin ("", "", "en"), "administrator", "secret");
		assertTrue (shown (), shown ().contains ("showDocument: " + server + "default.htm?a+b _self"));
		// A redirect that points back at the login page itself resolves to the bare code base,
		// keeping the query string.
		signIn (cpqLogin ("cpqlogin.htm", "", "en"), "administrator", "secret");
		assertTrue (shown (), shown ().contains ("showDocument: " + server + "?a+b _self"));
	}

	// Job 2
	@Test
	public void refusedSignInAsksAgain () throws Exception
	{
		CpqLogin login = cpqLogin ("home.htm", "", "en");
		login.usernameField.setText ("administrator");
		login.passwordField.setText ("wrong");
		click (login.okButton);
		assertTrue (shown (), shown ().contains ("ProxyServer: 401 Unauthorized administrator"));
		// On a 401 nothing is shown; the prompt changes and the name stays for another try.
		assertFalse (shown (), shown ().contains ("showDocument"));
		assertEquals (" Incorrect, try again...", login.userPrompt.getText ());
		assertEquals ("administrator", login.usernameField.getText ());
	}

	// Job 3
	@Test
	public void changePasswordThenAccountSignsIn () throws Exception
	{
		// ChangePassword=yes makes the change form active, and the server then expects cookie
		// version 0004.
		CpqLogin login = cpqLogin ("home.htm", "ChangePassword=yes", "en");
		fillChangeForm (login);
		enter (login.confirmPasswordField);
		assertTrue (shown (), shown ().contains ("ProxyServer: 200 OK administrator account guest"));

		// Succeeds only because the server XORed the new hash into guest's entry during the change
		// just above.
		signIn (cpqLogin ("home.htm", "", "en"), "guest", "new");
		assertTrue (shown (), shown ().contains ("ProxyServer: 200 OK guest"));
	}

	// Job 4
	@Test
	public void formChecksSendNothing () throws Exception
	{
		// Three local checks in turn, each caught before any request: a name other than
		// administrator, new passwords that differ, and an empty password.
		CpqLogin login = cpqLogin ("home.htm", "ChangePassword=yes", "en");
		login.usernameField.setText ("guest");
		login.passwordField.setText ("old");
		click (login.okButton);
		assertEquals ("Re-type Account Name...", login.userPrompt.getText ());
		// The wrong name is cleared so it has to be typed again.
		assertEquals ("", login.usernameField.getText ());

		login.usernameField.setText ("administrator");
		login.newPasswordField.setText ("one");
		login.confirmPasswordField.setText ("two");
		click (login.okButton);
		assertEquals ("Passwords don't match!", login.userPrompt.getText ());
		assertEquals ("", login.confirmPasswordField.getText ());

		login.passwordField.setText ("");
		login.confirmPasswordField.setText ("one");
		click (login.okButton);
		assertEquals ("Enter Name and Password.", login.userPrompt.getText ());
		assertFalse (shown (), shown ().contains ("ProxyServer"));
	}

	// Job 5
	@Test
	public void eraseClearsEveryField () throws Exception
	{
		CpqLogin login = cpqLogin ("home.htm", "ChangePassword=yes", "en");
		fillChangeForm (login);
		click (login.eraseButton);
		assertEquals ("", login.usernameField.getText () + login.passwordField.getText () + login.userAccountField.getText ()
			+ login.newPasswordField.getText () + login.confirmPasswordField.getText ());
		assertFalse (shown (), shown ().contains ("ProxyServer"));
	}

	// Job 6
	@Test
	public void japaneseOnlyWithJapaneseLocale () throws Exception
	{
		// The default locale is process-wide, so it is restored whatever happens to leave later
		// tests unaffected.
		Locale locale = Locale.getDefault ();
		try
		{
			Locale.setDefault (Locale.JAPAN);
			assertEquals (" \u6d88\u53bb ", cpqLogin ("home.htm", "", "ja").eraseButton.getLabel ());
			Locale.setDefault (Locale.US);
			// LANG=ja by itself is not enough; the default locale must be Japanese as well.
			assertEquals (" Erase ", cpqLogin ("home.htm", "", "ja").eraseButton.getLabel ());
		}
		finally
		{
			Locale.setDefault (locale);
		}
	}

	@Test
	public void messagesByTagAndLcid ()
	{
		assertEquals ("\u30ed\u30b0\u30a4\u30f3\u4e2d!", msgLogin.getString (msgLogin.CPQLOGIN_PROCESSING, "ja"));
		// The tag is matched case-sensitively, so "JA" falls back to English.
		assertEquals ("processing login!", msgLogin.getString (msgLogin.CPQLOGIN_PROCESSING, "JA"));
		assertEquals ("\u30ed\u30b0\u30a4\u30f3\u4e2d!", msgLogin.getString (msgLogin.CPQLOGIN_PROCESSING, msgLogin.LCID_JAPANESE));
		assertEquals ("processing login!", msgLogin.getString (msgLogin.CPQLOGIN_PROCESSING, msgLogin.LCID_EN_UNITEDSTATES));
		// An id with no message gives the fixed text rather than an exception.
		assertEquals ("NO MESSAGE", msgLogin.getString (13, "en"));
	}

	// Job 7
	@Test
	public void proxySignIn () throws Exception
	{
		PLogin frame = nsLogin (server);
		assertEquals ("Compaq WBEM Login", frame.getTitle ());
		frame.unField.setText ("administrator");
		frame.pwField.setText ("secret");
		click (frame.buttonOK);
		// (?s) lets . match across lines; the page's cookie update receives a 32-digit lower-case
		// token and a hex value.
		assertTrue (shown (), shown ().matches ("(?s).*eval: updateCookie\\(\"[0-9a-f]{32}\",\"[0-9a-f]+\"\\).*"));
		assertTrue (shown (), shown ().contains ("ProxyServer: 200 OK administrator"));
		assertTrue (shown (), shown ().contains ("showDocument: " + server));
		// A successful OK disposes of the login frame.
		assertFalse (frame.isDisplayable ());

		// Two hex digits a byte, whatever the session id
		WbemSecToken token = new WbemSecToken ();
		for (int i = 0; i < 20; i++)
			assertEquals (32, token.Hashit ("administrator", "secret", server, "42").length ());
	}

	// No port means the protocol's default; a server not reached still closes the frame
	@Test
	public void proxySignInWithoutPort () throws Exception
	{
		// With no port, ProxyServer's rule uses the protocol default, where nothing listens in
		// this test.
		PLogin frame = nsLogin ("http://localhost/");
		frame.unField.setText ("administrator");
		frame.pwField.setText ("secret");
		click (frame.buttonOK);
		assertTrue (shown (), shown ().contains ("showDocument: http://localhost/"));
		assertFalse (frame.isDisplayable ());
	}

	// Job 8
	@Test
	public void cancelClearsAndCloseDisposes () throws Exception
	{
		PLogin frame = nsLogin (server);
		frame.unField.setText ("administrator");
		frame.pwField.setText ("secret");
		// Cancel only empties the fields and sends nothing to the server.
		click (frame.buttonCancel);
		assertEquals ("", frame.unField.getText () + frame.pwField.getText ());
		// Closing the window disposes of the frame instead of leaving it hidden.
		frame.dispatchEvent (new WindowEvent (frame, WindowEvent.WINDOW_CLOSING));
		assertFalse (frame.isDisplayable ());
		assertFalse (shown (), shown ().contains ("ProxyServer"));
	}

	// The hashes under the security cookie
	@Test
	public void md5StringAndXor () throws Exception
	{
		// Built directly rather than through the viewer, so no stub or page parameters are set.
		CpqLogin login = new CpqLogin ();
		// The standard MD5 test vector for "abc", written as upper-case hex.
		assertEquals ("900150983CD24FB0D6963F7D28E17F72", login.MD5String ("abc"));
		// MD5("") XOR MD5("abc")
		assertEquals ("441cdc41b3d2fdb43f1636e5c4193d0c".toUpperCase (), login.MD5String ("", login.lastHash));
	}

	@Test
	public void checksumSumsAndPads () throws Exception
	{
		CpqLogin login = new CpqLogin ();
		// 202 is 0xca, padded with zeros to eight hex digits, the same width ProxyServer pads its
		// checksum string to.
		assertEquals ("000000ca", login.CreateHashCheckSum (5, "AB"));
		assertEquals (202, login.lastChecksum);
	}
}
