import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Login applet. Hashes the typed credentials with the session key, sends them to the code base
 * server in one HTTP/1.0 request, then redirects on status 200 or rebuilds the dialog.
 */
public class CpqLogin extends Applet
{

	/*
	**
	** variables
	**
	*/

	// This applet
	Applet javaApplet;

	// Frame for this applet
	Frame appletFrame;

	// Input parameters
	String systemName;
	String redirectUrl;
	String redirectQueryString;
	String queryString;
	String sessionKey;
	String debugApplet;

	int changePassword = 0;
	int badUserPassword = 0;

	// MD5 variables
	int lastChecksum = 0;
	byte [] lastHash = null;

	// Text fields
	TextField usernameField;

	TextField passwordField;

	TextField userAccountField;

	TextField newPasswordField;

	TextField confirmPasswordField;

	// Buttons
	ButtonListener handleButton;

	Button okButton;

	Button eraseButton;

	// Socket connection
	Socket loginSocket = null;

	DataOutputStream loginOutput = null;

	DataInputStream loginInput = null;

	// Constraints
	GridBagConstraints constraints;

	Insets noInsets;
	Insets fieldInsets;

	// Fonts/colors
	Color backgroundColor;
	Font plain12;
	Font bold12;
	Font plain14;
	Font bold14;

	LoginText userPrompt = null;

	// language of applet
	String language = "en";


	/*
	**
	**  init () -- called when the applet is loaded
	**
	*/

	public void init ()
	{

		// Set java applet instance
		javaApplet = this;


		// Get parameters passed in
		systemName = getParameter ("SystemName");

		redirectUrl = getParameter ("RedirectUrl");

		redirectQueryString = getParameter ("RedirectQueryString");

		queryString = getParameter ("QueryString");

		sessionKey = getParameter ("SessionKey");

		debugApplet = getParameter ("DebugAppletConsole");

                if ( getParameter ("LANG") != null)
		  language = getParameter ("LANG");

                // Use English unless the default locale is Japanese
                Locale currLocale = Locale.getDefault ();
                // A LANG parameter is kept only when the default locale's language is Japanese;
                // any other locale forces English.
                if ( ! currLocale.getISO3Language ().equals ("jpn"))
                 language = "en";

		System.out.println("Language = " + language);

		// Default redirect Url
		redirectUrl = redirectUrl.length() == 0 ? "default.htm" : redirectUrl;

		// Get applet's frame
		Component aFrame = javaApplet.getParent ();
		// Walks up the parent chain until it reaches the enclosing Frame.
		while (!(aFrame instanceof Frame))
		{
			aFrame = aFrame.getParent ();
		}
		appletFrame = (Frame) aFrame;


		// Make the login window
		PasswordLogin ("", "");

	}


	/*
	**
	**  PasswordLogin () -- called when a user may need to supply a user name and password
	**  	for a secured resource.
	**
	**	Paramaters:
	**
	**	username	User name to be displayed when entering the password (optional)
	**	userAccount	Account name to be displayed when entering the password (optional)
	**
	*/

	public void PasswordLogin (String username, String userAccount)

	{

		// Log the PasswordLogin dialog
		if (debugApplet != null)
		{


			System.out.println("cpqlogin.jar: version 1.2" );
			System.out.println("PasswordLogin: systemName " + systemName);
			System.out.println("               redirectUrl " + redirectUrl);
			System.out.println("               redirectQueryString " + redirectQueryString);
			System.out.println("               queryString " + queryString);
			System.out.println("               sessionKey " + sessionKey);

		}

		int maxId = 2;
		int passwordId;

		// Are we doing change password?
		if (queryString.equals("ChangePassword=yes"))
		{

			changePassword = 1;
			// In change mode the password field has id 3, so Enter moves to the account field
			// instead of submitting.
			passwordId = 3;
		}
		else
		{
			changePassword = 0;
			passwordId = 2;
		}

		// Create and add objects
		GridBagLayout layout = new GridBagLayout ();

		GridBagLayout bLayout = new GridBagLayout ();

		// One constraints object is reused for every component. GridBagLayout.setConstraints
		// stores a copy, so later changes don't affect components already added.
		constraints = new GridBagConstraints ();

		noInsets = new Insets (0, 0, 0, 0);

		// Text field insets
		fieldInsets = new Insets (3, 0, 0, 4);

		Insets buttonInsets = new Insets (8, 2, 4, 4);

		Insets buttonInsets2 = new Insets (8, 8, 4, 2);

		// Fonts/colors
		backgroundColor = Color.lightGray;

		Panel textPanel = new Panel ();

		Panel buttonPanel = new Panel ();

		textPanel.setLayout (layout);

		buttonPanel.setLayout (bLayout);

		setLayout (new BorderLayout ());

		add ("Center", textPanel);

		add ("South", buttonPanel);

		plain12 = new Font ("Arial", Font.PLAIN, 12);

		bold12 = new Font ("Arial", Font.BOLD, 12);

		plain14 = new Font ("Arial", Font.PLAIN, 14);

		bold14 = new Font ("Arial", Font.BOLD, 14);

		setBackground (backgroundColor);

		setFont (plain12);

		textPanel.setBackground (backgroundColor);

		textPanel.setFont (plain12);

		buttonPanel.setBackground (backgroundColor);

		buttonPanel.setFont (plain12);


		// Add labels
		constraints.anchor = GridBagConstraints.EAST;

		constraints.fill = GridBagConstraints.BOTH;

		constraints.gridwidth = GridBagConstraints.REMAINDER;

		constraints.insets = noInsets;

		constraints.weightx = 1.0;

		constraints.weighty = 0.0;

		constraints.gridx = 0;

		if (changePassword != 0)
		{

			AddText (layout, textPanel, constraints, bold12, msgLogin.getString(msgLogin.CPQLOGIN_ACOUNTADMIN,language));
		}

		constraints.anchor = GridBagConstraints.EAST;

		constraints.fill = GridBagConstraints.NONE;

		constraints.gridwidth = 1;

		constraints.insets = noInsets;

		constraints.weightx = 1.0;

		constraints.weighty = 0.0;

		constraints.gridx = 0;

		AddText (layout, textPanel, constraints, plain12, msgLogin.getString(msgLogin.CPQLOGIN_NAME,language));

		// Add user name
		constraints.anchor = GridBagConstraints.WEST;

		constraints.fill = GridBagConstraints.HORIZONTAL;

		constraints.gridwidth = GridBagConstraints.REMAINDER;

		constraints.insets = fieldInsets;

		constraints.weightx = 3.0;

		constraints.weighty = 1.0;

		constraints.gridx = 1;

		usernameField = new LoginField (this, 16, 1);

		layout.setConstraints (usernameField, constraints);

		usernameField.setText (username);

		textPanel.add (usernameField);

		constraints.anchor = GridBagConstraints.EAST;

		constraints.fill = GridBagConstraints.NONE;

		constraints.gridwidth = 1;

		constraints.insets = noInsets;

		constraints.weightx = 1.0;

		constraints.weighty = 0.0;

		constraints.gridx = 0;

		AddText (layout, textPanel, constraints, plain12, msgLogin.getString(msgLogin.CPQLOGIN_PASSWORD,language));

		// Add password
		constraints.anchor = GridBagConstraints.WEST;

		constraints.fill = GridBagConstraints.HORIZONTAL;

		constraints.gridwidth = GridBagConstraints.REMAINDER;

		constraints.insets = fieldInsets;

		constraints.weightx = 3.0;

		constraints.weighty = 0.0;

		constraints.gridx = 1;

		passwordField = new LoginField (this, 16, passwordId);

		passwordField.setEchoChar ('*');

		layout.setConstraints (passwordField, constraints);

		textPanel.add (passwordField);


		// The change password fields always exist, but are only shown when changing the password
		userAccountField = new LoginField (this, 16, 4);

		newPasswordField = new LoginField (this, 16, 5);

		newPasswordField.setEchoChar ('*');

		confirmPasswordField = new LoginField (this, 16, 6);

		confirmPasswordField.setEchoChar ('*');

		// Are we doing change password?
		if (changePassword != 0)
		{

			// Add change password heading
			constraints.anchor = GridBagConstraints.EAST;

			constraints.fill = GridBagConstraints.BOTH;

			constraints.gridwidth = GridBagConstraints.REMAINDER;

			constraints.insets = noInsets;

			constraints.weightx = 1.0;

			constraints.weighty = 0.0;

			constraints.gridx = 0;

			AddText (layout, textPanel, constraints, bold12, msgLogin.getString(msgLogin.CPQLOGIN_CHGACCOUNT,language));

			// Add user account
			constraints.anchor = GridBagConstraints.EAST;

			constraints.fill = GridBagConstraints.NONE;

			constraints.gridwidth = 1;

			constraints.insets = noInsets;

			constraints.weightx = 1.0;

			constraints.weighty = 0.0;

			constraints.gridx = 0;

			AddText (layout, textPanel, constraints, plain12, msgLogin.getString(msgLogin.CPQLOGIN_NAME,language));

			constraints.anchor = GridBagConstraints.WEST;

			constraints.fill = GridBagConstraints.HORIZONTAL;

			constraints.gridwidth = GridBagConstraints.REMAINDER;

			constraints.insets = fieldInsets;

			constraints.weightx = 3.0;

			constraints.weighty = 1.0;

			constraints.gridx = 1;

			userAccountField.setText (userAccount);

			layout.setConstraints (userAccountField, constraints);

			textPanel.add (userAccountField);

			// Add new password
			constraints.anchor = GridBagConstraints.EAST;

			constraints.fill = GridBagConstraints.NONE;

			constraints.gridwidth = 1;

			constraints.insets = noInsets;

			constraints.weightx = 1.0;

			constraints.weighty = 0.0;

			constraints.gridx = 0;

			AddText (layout, textPanel, constraints, plain12, msgLogin.getString(msgLogin.CPQLOGIN_NEWPASSWORD,language));

			constraints.anchor = GridBagConstraints.WEST;

			constraints.fill = GridBagConstraints.HORIZONTAL;

			constraints.gridwidth = GridBagConstraints.REMAINDER;

			constraints.insets = fieldInsets;

			constraints.weightx = 3.0;

			constraints.weighty = 1.0;

			constraints.gridx = 1;

			layout.setConstraints (newPasswordField, constraints);

			textPanel.add (newPasswordField);

			// Add confirmation password
			constraints.anchor = GridBagConstraints.EAST;

			constraints.fill = GridBagConstraints.NONE;

			constraints.gridwidth = 1;

			constraints.insets = noInsets;

			constraints.weightx = 1.0;

			constraints.weighty = 0.0;

			constraints.gridx = 0;

			AddText (layout, textPanel, constraints, plain12, msgLogin.getString(msgLogin.CPQLOGIN_CONFIRMPASSWORD,language));

			constraints.anchor = GridBagConstraints.WEST;

			constraints.fill = GridBagConstraints.HORIZONTAL;

			constraints.gridwidth = GridBagConstraints.REMAINDER;

			constraints.insets = fieldInsets;

			constraints.weightx = 3.0;

			constraints.weighty = 1.0;

			constraints.gridx = 1;

			layout.setConstraints (confirmPasswordField, constraints);

			textPanel.add (confirmPasswordField);

		}

		// Add button listeners
		handleButton = new ButtonListener ();

		// Add OK button
		constraints.anchor = GridBagConstraints.WEST;

		constraints.fill = GridBagConstraints.HORIZONTAL;

		constraints.gridwidth = 1;

		// A gridheight of 0 equals GridBagConstraints.REMAINDER, which makes this the last row of
		// the button panel.
		constraints.gridheight = 0;

		constraints.insets = buttonInsets2;

		constraints.weightx = 1.0;

		constraints.weighty = 1.0;

		constraints.gridx = 0;

		okButton = new Button ("  OK  ");

		okButton.setActionCommand ("ok");

		okButton.addActionListener (handleButton);

		bLayout.setConstraints (okButton, constraints);

		buttonPanel.add (okButton);

		// Add erase button
		constraints.anchor = GridBagConstraints.WEST;

		constraints.fill = GridBagConstraints.NONE;

		constraints.insets = buttonInsets;

		constraints.weightx = 1.0;

		constraints.weighty = 1.0;

		constraints.gridx = 1;

		eraseButton = new Button (msgLogin.getString(msgLogin.CPQLOGIN_ERASE,language));

		eraseButton.setActionCommand ("erase");

		eraseButton.addActionListener (handleButton);

		bLayout.setConstraints (eraseButton, constraints);

		buttonPanel.add (eraseButton);

		// Add text field
		constraints.anchor = GridBagConstraints.WEST;

		constraints.fill = GridBagConstraints.HORIZONTAL;

		constraints.gridwidth = GridBagConstraints.REMAINDER;

		constraints.gridheight = 0;

		constraints.insets = buttonInsets;

		constraints.weightx = 1.0;

		constraints.weighty = 1.0;

		constraints.gridx = 2;

		if (badUserPassword != 0)
		{
			userPrompt = AddText (bLayout, buttonPanel, constraints, bold12, msgLogin.getString(msgLogin.CPQLOGIN_INCORRECT,language));

			badUserPassword = 0;	// Reset it back now that we used it
		}
		else if (changePassword != 0)
		{
			userPrompt = AddText (bLayout, buttonPanel, constraints, bold12, msgLogin.getString(msgLogin.CPQLOGIN_COMPLETECHANGE,language));

		}
		else
		{
			userPrompt = AddText (bLayout, buttonPanel, constraints, bold12, msgLogin.getString(msgLogin.CPQLOGIN_ENTERNEW,language));

		}

		// Show all new items
		invalidate ();

		// Lays out the components added since the last layout, including after removeAll and a
		// rebuild.
		validate ();

		// Start off with cursor in field
		if (username.length() > 0)
		{
			passwordField.requestFocus ();
		}
		else
		{
			usernameField.requestFocus ();
		}

	}

	/*
	**
	**  AddText () -- class method to add the text object to the container
	**
	*/

	LoginText AddText (GridBagLayout layout, Container aContainer, GridBagConstraints gConstraints, Font aFont, String aString)
	{

		LoginText aText = new LoginText (this, aString, aFont);

		layout.setConstraints (aText, gConstraints);

		aContainer.add (aText);

		return aText;
	}

	/*
	**
	**  LoginText -- class to hold text objects for password dialog
	**
	*/

	static class LoginText extends Label
	{
		FontMetrics metrics;
		private final CpqLogin owner;

		// Constructor
		public LoginText (CpqLogin applet, String label)
		{
			super (label);
			owner = applet;
		}

		public LoginText (CpqLogin applet, String label, Font font)
		{
			super (label);
			owner = applet;
			this.setFont (font);
			metrics = this.getFontMetrics (font);
		}

		// Methods
		public Dimension getPreferredSize()
		{
			// Preferred size is exactly the text width and the font height, with no padding.
			return new Dimension (metrics.stringWidth (getText ()), metrics.getHeight ());
		}
	}


	/*
	**
	**  LoginField -- class to hold field objects for password dialog
	**
	*/

	static class LoginField extends TextField
	{
		/**
		 * Field ids: 1 user name, 2 password (login only), 3 password (change mode), 4 account, 5
		 * new password, 6 confirm.
		 */
		int id;
		private final CpqLogin owner;

		// Constructor
		public LoginField (CpqLogin applet, int columns, int id)
		{
			super (columns);
			owner = applet;
			this.id = id;
		}

		// Methods
		public boolean keyDown (Event evt, int key)
		{
			// Enter in id 2 or 6 submits. Enter in ids 1, 3, 4 and 5 moves focus to the next
			// field.
			if (key == Event.ENTER)
			{
				if (id == 1)
				{
					owner.passwordField.requestFocus ();
				}
				if ((id == 2) || (id == 6))
				{
					owner.ProcessLogin ("ok");
				}
				if (id == 3)
				{
					owner.userAccountField.requestFocus ();
				}
				if (id == 4)
				{
					owner.newPasswordField.requestFocus ();
				}
				if (id == 5)
				{
					owner.confirmPasswordField.requestFocus ();
				}
			}

			// Always returns false so the key is not consumed and normal text entry continues.
			return false;
		}
	}

	/*
	**
	**  ButtonListener -- class to handle password dialog button's action
	**
	*/

	class ButtonListener implements ActionListener
	{
		// Methods
		public void actionPerformed (ActionEvent evt)
		{

			// Check for erase button
			if (evt.getActionCommand ().equals ("erase"))
			{
				usernameField.setText ("");

				passwordField.setText ("");

				userAccountField.setText ("");

				newPasswordField.setText ("");

				confirmPasswordField.setText ("");

				usernameField.requestFocus ();

			}

			// Check for ok answer
			if (evt.getActionCommand ().equals ("ok") || evt.getActionCommand ().equals ("erase"))
			{
				// Erase also reaches ProcessLogin, which only returns true for commands other than
				// ok.
				ProcessLogin (evt.getActionCommand ());
			}

		}
	}

	/*
	**
	** MD5String() method -- Method to perform the MD5 algorithm for password hashing
	**
	*/

	String MD5String (String aString)
	{
		return MD5String (aString, null);
	}

	/**
	 * Returns the digest as uppercase hex, XORed byte by byte with prevHash when it is non-null.
	 * prevHash needs at least as many bytes as the digest.
	 */
	String MD5String (String aString, byte [] prevHash)
	{
		StringBuffer asciiResult = new StringBuffer ();
		StringBuffer outputResult = new StringBuffer ();
		StringBuffer lastHashOut = new StringBuffer ();

		MD5 md = new MD5 ();
		md.update (aString.getBytes ());

		byte [] res = md.digest ();
		// lastHash shares this array, so after an XOR call it holds the combined bytes, not the
		// plain digest.
		lastHash = res;

		for (int i = 0; i < res.length; i++)
		{
			// Pads bytes below 0x10 to two hex digits, e.g. 0x0A gives "0" + "a" -> "0a", later
			// uppercased to "0A".
			if ((res [i] & 0xF0) == 0)
				outputResult.append ("0");

			outputResult.append (Integer.toHexString (res [i] & 0xFF));

			// Check if we need to XOR with previous hash
			if (prevHash != null)
			{
				// Save last hash byte for output
				if ((prevHash [i] & 0xF0) == 0)
					lastHashOut.append ("0");

				lastHashOut.append (Integer.toHexString (prevHash [i] & 0xFF));

				// XOR is applied after the plain digest byte is written to outputResult, so only
				// asciiResult carries the combined value.
				res [i] = (byte) (res [i] ^ prevHash [i]);
			}

			if ((res [i] & 0xF0) == 0)
				asciiResult.append ("0");

			asciiResult.append (Integer.toHexString (res [i] & 0xFF));
		}

		if (debugApplet != null)
		{
			if (prevHash != null)
			{
				System.out.println("MD5String: LastHash     " + lastHashOut.toString ().toUpperCase ());
				System.out.println("           outputResult " + outputResult.toString ().toUpperCase ());
			}
			System.out.println("MD5String: asciiResult  " + asciiResult.toString ().toUpperCase ());
		}

		// Return the output in string format
		return (asciiResult.toString ().toUpperCase ());
	}

	/*
	**
	** CreateHashCheckSum() method -- Method to perform the XOR hash checksum algorithm for passwords
	**
	*/

	String CreateHashCheckSum (int currentChecksum, String aString)
	{
		StringBuffer result;

		// Now we must take the XOR hash and summ it's bytes in a linear fashion
		int checksum = currentChecksum;
		int i = 0;

		// Weights each character by its 1-based position, e.g. "AB" adds 65*1 + 66*2 = 197 (0xc5).
		// The sum wraps on int overflow.
		while (i < aString.length ())
		{
			checksum += (aString.charAt (i) & 0xFF) * (i + 1);

			i++;
		}

		// Saved so a later call can continue the sum from this value.
		lastChecksum = checksum;

		// Return the output in string format
		result = new StringBuffer (Integer.toHexString (checksum));

		// Left-pads to 8 lowercase hex digits, e.g. 197 -> "000000c5". Negative sums already give
		// 8 digits.
		while (result.length () < 8)
		{
			result.insert (0, "0");
		}

		return result.toString ();
	}

	/*
	**
	**  CreateSecurityCookie () -- method to perform a MD5 hash of the orignal session key.
	**
	*/

	String CreateSecurityCookie (String sessionKey, String userName, String userPassword, String version, String checksum)
	{
		// Build the new session key
		String newSessionKey = sessionKey.substring (0, 32) + version + sessionKey.substring (36);

		// Build the original security context
		String securityContext = newSessionKey + userName + userPassword;

		// Calculate the MD5 hash of the security context
		String securityContextMD5 = MD5String (securityContext);

		// Handle new checksum style security cookie
		if (version.equals ("0004"))
		{

			// For version 0004 the token is the XORed hash followed by the 8-digit checksum. The
			// MD5 above is then unused, but it has still overwritten lastHash.
			securityContext = userPassword + checksum;

			securityContextMD5 = securityContext;
		}

		// newSessionKey keeps the length of sessionKey. Characters 32 to 35 are replaced by the
		// 4-character version, so sessionKey must have at least 36 characters.
		if (debugApplet != null)
		{

			System.out.println("CreateSecurityCookie: newSessionKey " + newSessionKey);

			if (!version.equals ("0004"))
			{
				System.out.println("                      buffer " + securityContext);
			}

			System.out.println("                      token " + securityContextMD5);
		}

		// return the security cookie containing the MD5 hash of the session key
		return (newSessionKey + securityContextMD5);
	}


	/*
	**
	**  GetHttpStatus () -- method to read the response headers and return the
	**  HTTP status code.
	**
	*/

	int GetHttpStatus ()
	{
		// Stays 0 when no status line is found, the stream ends, or reading fails.
		int httpStatus = 0;

		try
		{

			String response = new String ("");

			StringTokenizer t;

			String token;

			for (;;)
			{

				// Read in the response
				response = loginInput.readLine ();

				if (debugApplet != null)
				{
					System.out.println("GetHttpStatus: " + response);
				}

				// Any output
				if (response == null || response.length () == 0 || response.charAt (0) == '\r' || response.charAt (0) == '\n')
				{
					// A null or blank line means the stream or the header section has ended.
					break;
				}

				t = new StringTokenizer (response);

				token = t.nextToken ();

				if (debugApplet != null)
				{
					System.out.println("GetHttpStatus: token '" + token + "'");
				}

				// Parse for status
				if (token.equalsIgnoreCase ("HTTP/1.0"))
				{

					// Only a status line starting with HTTP/1.0 (any case) is parsed. Any other
					// first token is skipped as a header line.
					token = t.nextToken ();

					if (debugApplet != null)
					{
						System.out.println("GetHttpStatus: token '" + token + "'");
					}

					httpStatus = new Integer (token).intValue ();

					break;
				}
			}

		}
		catch (IOException e)
		{
			if (debugApplet != null)
			{
				System.out.println("GetHttpStatus: io exception");
			}
		}

		return httpStatus;
	}

	/*
	**
	**  LoginUser () -- method to tell applet to actually logon user.
	**
	*/

	public int LoginUser (URL urlCodeBase, String urlDocumentBase, String userName, String sessionKey, String securityCookie, String accountInfo)
	{

		int loginSuccess = 0;

		try
		{

			// Open the socket to the web server
			String host = urlCodeBase.getHost ();

			int port = urlCodeBase.getPort ();

			// No port in the URL, use the protocol's default
			if (port == -1)
			{
				// For example, an http code base with no explicit port connects to 80.
				port = urlCodeBase.getDefaultPort ();
			}

			loginSocket = new Socket (host, port);

			loginOutput = new DataOutputStream (loginSocket.getOutputStream ());

			loginInput = new DataInputStream (loginSocket.getInputStream ());

			// accountInfo is either empty or starts with CRLF, adding one more header line after
			// the user name. An HTTP/1.0 request lets the server close the connection, which the
			// read loop below waits for.
			loginOutput.writeBytes ("GET /Proxy/LoginResponse HTTP/1.0\r\n" +
			                        "Accept: */*\r\n" +
			                        "Cookie: " + securityCookie + "\r\n" +
			                        "Compaq-WBEM-UserName: " + userName + accountInfo + "\r\n\r\n");

			// Get the status return code back
			loginSuccess = GetHttpStatus ();

			if (debugApplet != null)
			{
				System.out.println("LoginUser: status = " + loginSuccess);
			}

			// Eat any remaining bytes
			while (loginInput.read () != -1)
				;

		}
		catch (UnknownHostException e)
		{
			if (debugApplet != null)
			{
				System.out.println("LoginUser: unknown host exception");
			}
		}
		catch (IOException e)
		{
			if (debugApplet != null)
			{
				System.out.println("LoginUser: io exception");
			}
		}

		return loginSuccess;
	}

	/*
	**
	**  ProcessLogin () -- method to interact with the class clients.
	**
	*/

	public boolean ProcessLogin (String buttonHit)
	{
		int loginSuccess = 0;
		boolean result = false;

		// Get this applet's host context
		URL hostCodeBase = javaApplet.getCodeBase ();
		URL hostDocumentBase = javaApplet.getDocumentBase ();
		// redirectUrl is relative to the code base, e.g. "default.htm" when the parameter was
		// empty.
		String fullRedirectUrl = hostCodeBase.toString () + redirectUrl;
		String target = "_self";

		if (debugApplet != null)
		{
			System.out.println("ProcessLogin: Command " + buttonHit);
			System.out.println("              hostCodeBase " + hostCodeBase);
			System.out.println("              hostDocumentBase " + hostDocumentBase);
			System.out.println("              fullRedirectUrl: " + fullRedirectUrl);
			System.out.println("              username " + usernameField.getText ());
			System.out.println("              password ********");
			System.out.println("              userAccount " + userAccountField.getText ());
			System.out.println("              newPassword ********");
			System.out.println("              confirmPassword ********");
		}

		// Check if its the OK button
		if (buttonHit.equals ("ok"))
		{

			// Make sure required elements aren't empty
			String protocolVersion = "0002";
			String userAccountCookie = "";

			// Requires a non-empty user name and password. In change mode the user name must be
			// "administrator" and the new and confirm fields non-empty. New and confirm must
			// match; in login-only mode both stay empty, so they match.
			if ((usernameField.getText ().length () != 0) && (usernameField.getText ().equals ("administrator") || changePassword != 1) && (passwordField.getText ().length () != 0) && (changePassword == 0 || (newPasswordField.getText ().length () != 0 && confirmPasswordField.getText ().length () != 0)) && (newPasswordField.getText ().equals (confirmPasswordField.getText ())))
			{

				String passwordHash;

				String passwordHashCheckSum = new String ();

				// Give the user a little feedback
				javaApplet.getAppletContext ().showStatus (msgLogin.getString(msgLogin.CPQLOGIN_PROCESSING,language));

				// True means the attempt was sent, whatever the server answers.
				result = true;

				// Create a MD5 hash of the user password
				passwordHash = MD5String (usernameField.getText () + ":" + passwordField.getText ());

				// The change-password steps below depend on order. Until the next MD5String or
				// CreateHashCheckSum call, lastHash and lastChecksum still describe this first
				// hash.
				if (debugApplet != null)
				{
					System.out.println("ProcessLogin: passwordHash " + passwordHash);
				}

				// check if we need to send the new passwords
				if (changePassword != 0)
				{

					// Checksum of the current password hash
					CreateHashCheckSum (0, passwordHash);

					// XOR the new password with the first password hash
					passwordHash = MD5String (userAccountField.getText () + ":" + newPasswordField.getText (), lastHash);

					// Create a checksum of the new password hash
					passwordHashCheckSum = CreateHashCheckSum (lastChecksum, passwordHash);

					if (debugApplet != null)
					{
						System.out.println("ProcessLogin: passwordHash(XOR) " + passwordHash);
					}

					// Version 0004 makes CreateSecurityCookie send the checksum token, and the
					// account name goes in an extra header.
					protocolVersion = "0004";
					userAccountCookie = "\r\nCompaq-WBEM-AccountName: " + userAccountField.getText ();
				}

				// Create a security token to hide the MD5 password hash and user name instead of
				// transmitting it in plain text in the cookie
				String securityCookie = CreateSecurityCookie (sessionKey, usernameField.getText (), passwordHash, protocolVersion, passwordHashCheckSum);

				// Only status 200 redirects. Any other value, including 0 from a failed
				// connection, rebuilds the dialog. A redirect target that is a prefix of the
				// current page URL is replaced by the code base.
				if (debugApplet != null)
				{
					System.out.println("ProcessLogin: securityCookie " + securityCookie);
				}

				// Send the login to the web server
				loginSuccess = LoginUser (hostCodeBase, redirectUrl, usernameField.getText (), sessionKey, securityCookie, userAccountCookie);

				// Do something based on return code
				if (loginSuccess == 200)
				{

					// Check for current document
					if (fullRedirectUrl.regionMatches (0, hostDocumentBase.toString (), 0, fullRedirectUrl.length ()))
					{
						// Set to default file at codeBase
						fullRedirectUrl = hostCodeBase.toString ();
					}

					// Create the URL to redirect to
					try
					{

						// Check for redirect with query string
						if (redirectQueryString != null && !redirectQueryString.equals (""))
						{
							// Spaces become '+' in the appended query string.
							fullRedirectUrl = fullRedirectUrl + "?" + redirectQueryString.replace (' ', '+');
						}

						if (debugApplet != null)
						{
							System.out.println("ProcessLogin: showDocument " + fullRedirectUrl);
						}

						// Show the document
						javaApplet.getAppletContext ().showDocument (new URL (fullRedirectUrl), target);

					}
					catch (MalformedURLException e)
					{
						if (debugApplet != null)
						{
							System.out.println("ProcessLogin: bad url exception");
						}
					}

				}

				else
				{

					// Post Access denied
					badUserPassword = 1;

					// Reset the user name field
					String lastUsername = usernameField.getText ();

					// The typed names are read before removeAll discards the fields.
					// badUserPassword makes the rebuilt dialog show the incorrect-login prompt.
					String userAccountName = userAccountField.getText ();

					// Build a new password UI
					this.removeAll ();

					// Get the user name and password again
					PasswordLogin (lastUsername, userAccountName);

					// Reached after a failed login as well, since a request was still made.
					result = true;
				}
			}
			// Administrator user required
			else if (!usernameField.getText ().equals ("administrator") && changePassword == 1)
			{

				// Only the change-mode rule on the user name gets this prompt. Other failed checks
				// fall through to the branches below.
				if (debugApplet != null)
				{
					System.out.println("           Account Administrator (administrator) !=  " + usernameField.getText ());
				}

				// Reset the user name field
				usernameField.setText ("");

				// Invalid user name, needs to be administrator
				userPrompt.setText (msgLogin.getString(msgLogin.CPQLOGIN_RETYPE,language));

				// Reset the applet layout
				invalidate ();

				validate ();

				// Give next focus to username field
				usernameField.requestFocus ();

			}
			// Check if the passwords are equal
			else if (!newPasswordField.getText ().equals (confirmPasswordField.getText ()))
			{

				// Only reachable in change mode, because the new and confirm fields are never
				// shown or filled otherwise.
				if (debugApplet != null)
				{
					System.out.println("              New & Confirm Passwords don't match: Command= " + buttonHit);
				}

				// Reset the confirm password field
				confirmPasswordField.setText ("");

				// New and confirm passwords don't match
				userPrompt.setText (msgLogin.getString(msgLogin.CPQLOGIN_DONTMATCH,language));

				if (debugApplet != null)
				{
					System.out.println("              userPrompt.setText=" + userPrompt.getText ());
				}

				// Reset the applet layout
				invalidate ();

				validate ();

				// Give next focus to new password field
				newPasswordField.requestFocus ();

			}
			else
			{

				// Remaining case: a required field is empty.
				if (debugApplet != null)
				{
					System.out.println("              All fields are not complete: Command= " + buttonHit);
				}

				// Fields are incomplete
				userPrompt.setText (msgLogin.getString(msgLogin.CPQLOGIN_ENTERNEW,language));

				// Reset the applet layout
				invalidate ();

				validate ();

				// Give next focus to username or password field
				if (usernameField.getText ().length () == 0)
				{
					usernameField.requestFocus ();
				}
				else
				{
					passwordField.requestFocus ();
				}
			}
		}
		else
		{
			// Other commands just return
			result = true;
		}

		return result;
	}

}
