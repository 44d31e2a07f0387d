import java.applet.AppletContext;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import netscape.javascript.JSObject;

/**
 * Contains a personalized login screen for the Proxy Server.
 */
class PLogin
    extends Frame
{
    /**
     * used to store the user name panel
     */
    Panel           userName;
    /**
     * used to store the password panel
     */
    Panel           passWord;
    /**
     * used to store the button selection area
     */
    Panel           selectArea;
    /**
     * used to store the user name label
     */
    Label           unLabel;
    /**
     * used to store the password label
     */
    Label           pwLabel;
    /**
     * used to store the user name text area
     */
    TextField       unField;
    /**
     * used to store the password text area
     */
    TextField       pwField;
    /**
     * used to store the OK button
     */
    Button          buttonOK;
    /**
     * used to store the Cancel button
     */
    Button          buttonCancel;
    /**
     * used to monitor the button actions
     */
    BListener       bHandle;
    /**
     * The OK and Cancel buttons carry these strings as their action commands, and BListener
     * compares against the same fields. The text itself does not matter, but the two values must
     * stay different.
     */
    private String  PLoginOK     = "Affirmative!";
    private String  PLoginCancel = "Negative!";
    /**
     * used to store the URL string of a page
     */
    String          LoginURL;
    /**
     * used to store the Proxy Server cookie
     */
    String          Cookie;
    /**
     * used to store the applet context handle
     */
    AppletContext   PContext;
    /**
     * used to store a username/password object
     */
    UserNamePassword UPHash;
    /**
     * used to store a token object
     */
    WbemSecToken    TokenHash;
    /**
     * used to store a JavaScript object
     */
    JSObject        JSwin;



    /**
     * Performs initialization of the PLogin Frame
     * 
     * @param url The URL used to get on to the Proxy Server
     * @param CookieStr The Proxy Server cookie
     * @param context The AppletContext for the Applet
     * @param User Username Structure
     * @param Token Security token used for the login request
     * @param WinObj JavaScript window used to update the cookie
     */

    public PLogin(String url, String CookieStr, AppletContext context, UserNamePassword User, WbemSecToken Token,
        JSObject WinObj)
    {
        // Store the arguments
        LoginURL = url;
        // The cookie is later passed to TokenHash.Hashit as the previous session key.
        // WbemURLRequest then sends it back in the Cookie header.
        Cookie = CookieStr;
        PContext = context;
        UPHash = User;
        TokenHash = Token;
        JSwin = WinObj;
        // Set up a 3x2 GridLayout for the main frame
        setLayout(new GridLayout(3, 2));
        // set title
        setTitle("Compaq WBEM Login");
        // Set it so that they cannot change the size of the frame
        setResizable(false);

        // Create a user name panel for login
        userName = new Panel();
        // Set up the area to do nice margins
        userName.setLayout(new FlowLayout(FlowLayout.LEFT, 20, 10));
        // And then add the label to it
        userName.add(new WBEMLabel(this, "User Name:"));
        // Set up the field for user name and add it
        unField = new WBEMField(this, 10, 1);
        userName.add(unField);

        // Create a password panel for login
        passWord = new Panel();
        // Set up the area to do nice margins
        passWord.setLayout(new FlowLayout(FlowLayout.LEFT, 20, 10));
        // And then add the label to it
        passWord.add(new WBEMLabel(this, "Password:"));
        // Set up the field for password and add it
        pwField = new WBEMField(this, 10, 2);
        // Set it so it prints stars instead of plain text
        pwField.setEchoChar('*');
        // Id 2 makes Enter in this field submit the login. Id 1 on the user name field only moves
        // focus to this field.
        passWord.add(pwField);

        // Set up the button selection area
        selectArea = new Panel();
        buttonOK = new Button("OK");
        // One listener serves both buttons and tells them apart by action command.
        bHandle = new BListener();
        // Set the OK button to process the login
        buttonOK.setActionCommand(PLoginOK);
        buttonOK.addActionListener(bHandle);
        selectArea.add(buttonOK);
        // Set the Cancel button
        buttonCancel = new Button("Cancel");
        // Set cancel to clear the fields
        buttonCancel.setActionCommand(PLoginCancel);
        buttonCancel.addActionListener(bHandle);
        selectArea.add(buttonCancel);

        // add all the panels to the frame
        add(userName);
        add(passWord);
        // GridLayout(3, 2) with a nonzero row count works out its columns from the component
        // count: (3 + 3 - 1) / 3 = 1. So these three panels stack in one column, in the order
        // added.
        add(selectArea);

        // Place and size the frame
        setBounds(250, 250, 250, 150);
        // show the thing
        show();
        // put the cursor in the user name field
        unField.requestFocus();
    }



    /**
     * Handles Events while on the Login Frame
     * 
     * @param event The current Event we are suppose to look at.
     */
    public boolean handleEvent(Event event)
    {
        // The window is being closed
        if (event.id == Event.WINDOW_DESTROY)
        {
            // Go away window
            dispose();
        }
        // Don't do anything on any other types of events
        return false;
    }



    /**
     * Hashes the entered credentials, updates the cookie, sends the login request
     * and then shows the login URL.
     */

    public boolean processLoginInfo()
    {
        // Where we will store the URL
        URL out = null;

        // A malformed LoginURL leaves out null, and out is still handed on to WbemURLRequest and
        // showDocument below.
        try
        {
            // Turn the string into a URL
            out = new URL(LoginURL);
        } catch (MalformedURLException ex)
        {
            // leave the URL unset if it is invalid
        }
        //Get the User Name and Password

        String user = unField.getText();
        // getText returns the typed characters, not the echo stars.
        String pass = pwField.getText();

        // Generate the first stage session key
        String Token = UPHash.Hashit(user, pass);
        // Get Session Key

        TokenHash.Hashit(user, Token, LoginURL, Cookie);

        // Both values passed to the page's updateCookie function are hex digit strings, so they
        // hold no quote that could end the JavaScript string literal.
        String thestr = "updateCookie(\"" + TokenHash.getBufferString() + "\",\"" + TokenHash.getRandomStr() + "\")";

        // TokenHash.Hashit must run before this line and before the request below, because both
        // read the token state it sets.
        JSwin.eval(thestr);

        // The constructor connects, sends the request and reads the reply header before returning.
        WbemURLRequest wurl = new WbemURLRequest(out, TokenHash);

        // The reply body is read to the end and discarded before the page is shown.
        wurl.getReply();

        //Show where we are trying to get to

        PContext.showDocument(out);
        // All is well, all is fine, let's go home
        return true;
    }



    /**
     * Button listener class for buttonOK and buttonCancel (Inner Class)
     */
    class BListener
        implements ActionListener
    {
        /**
         * Handles the OK and Cancel button presses.
         * 
         * @param event The button press being performed
         */
        public void actionPerformed(ActionEvent event)
        {
            // GoBut
            if (event.getActionCommand().equals(PLoginOK))
            {
                // This runs on the event thread, so the frame stays up until the reply has been
                // read to its end. Only then is the frame disposed.
                processLoginInfo();
                dispose();
            }
            // QuitBut
            if (event.getActionCommand().equals(PLoginCancel))
            {
                // Clear both fields
                unField.setText("");
                // Cancel only clears the fields and leaves the frame open. Closing the window goes
                // through handleEvent.
                pwField.setText("");
                // Throw the cursor into the user name field
                unField.requestFocus();
            }
        }
    }



    /**
     * The WBEMLabel class extends the Label container class where it gives it a preferred
     * size
     */
    static class WBEMLabel
        extends Label
    {
        private final PLogin owner;



        /**
         * Creates the label for the login frame
         * 
         * @param container The login frame that owns the label
         * @param label The label text
         */

        public WBEMLabel(PLogin container, String label)
        {
            super(label);
            owner = container;
        }



        /**
         * Sets the preferred size of the Label Container class
         */
        public Dimension getPreferredSize()
        {
            // Both labels get the same fixed 75x20 size, so the two text fields line up.
            return new Dimension(75, 20);
        }
    }

    /**
     * The WBEMField class extends the TextField class where the Enter key moves on to the
     * password field or submits the login
     */
    static class WBEMField
        extends TextField
    {
        /**
         * 1 means the user name field and 2 the password field. With any other value, Enter does
         * nothing.
         */
        int              id;
        private final PLogin owner;



        /**
         * Creates the text field for the login frame
         * 
         * @param container The login frame that owns the field
         * @param columns The number of columns
         * @param Id 1 for the user name field, 2 for the password field
         */

        public WBEMField(PLogin container, int columns, int Id)
        {
            // Call the super class for the number of columns
            super(columns);
            owner = container;
            id = Id;
        }



        public boolean keyDown(Event event, int nKey)
        {
            if (nKey == Event.ENTER)
            {
                // Username
                if (id == 1)
                    owner.pwField.requestFocus();
                //Password
                if (id == 2)
                {
                    // Enter in the password field does the same as pressing OK.
                    owner.processLoginInfo();
                    owner.dispose();
                }
            }
            // Returning false leaves the event unconsumed, so the key still reaches the field and
            // typing works normally.
            return false;
        }
    }

}
