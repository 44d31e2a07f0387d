import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

/**
 * A simple class to handle all requests..initializes a network stream and sends the request to 
 * the server in way very similar to a web-browser.
 *
 */
public class WbemURLRequest 
{
    private Socket echoSocket = null;
    private DataOutputStream  os = null;
    private DataInputStream is = null;
 
    // Reply state
    int totalLength = -1;
    int charCounter = 0;
    float perMark = -1;
    int saveMark = 0;
    
    /**
     * Create a URL request out of the url based on the UserName/Password Token string passed to 
     * it.
     * @param url The URL of the server to send the login response to.
     * @param Token The security token whose values are sent as headers
     */
    public WbemURLRequest(URL url, WbemSecToken Token)
    { 
        try {
            // Setup the stream to the server 
            String hostname = url.getHost();
            // getPort is -1 when the URL names no port. getDefaultPort then gives the protocol's
            // port, for example 80 for http.
            int    port     = url.getPort();
            // No port in the URL, use the protocol's default
            if (port == -1)
                port = url.getDefaultPort();
            // Only the host and port come from the URL. The request line always asks for the same
            // fixed path.
            echoSocket = new Socket(hostname, port);
            os = new DataOutputStream (echoSocket.getOutputStream());
            is = new DataInputStream(echoSocket.getInputStream());

            // Send the request line
            os.writeBytes("GET /Proxy/LoginResponse HTTP/1.0\r\n");
            // Accept any content type
            os.writeBytes("Accept: */*\r\n");
            // Update Cookie
            os.writeBytes("Cookie: "+ Token.getSessionKey() +"\r\n");

            // Fake A redirect URL here
            os.writeBytes("Compaq-WBEM-RedirectUrl: /A-WBEM-URL\r\n");
            // User name, hex hash and random string all come from the token filled in by
            // WbemSecToken.Hashit.
            os.writeBytes("Compaq-WBEM-UserName: "+ Token.getUserName() +"\r\n");
            os.writeBytes("Compaq-WBEM-Token: "+ Token.getBufferString() +"\r\n");
            // The empty line after the last header ends the request. Under HTTP/1.0 the reply ends
            // when the server closes the stream, which is what lets getReply read until -1.
            os.writeBytes("Compaq-WBEM-SessionKey: "+ Token.getRandomStr() +"\r\n\r\n");

            // First get the total request length less the header information
            getHeader();
        } catch (UnknownHostException e) {
            // Failures are only printed. If the stream was never opened, is stays null and
            // survRead returns -1 at once.
            System.out.println("unknown host exception caught");
        } catch (IOException   e) {
            System.out.println("io exception caught");
        }
    }
    
    /**
     * Obtain the header information from the URL 
     */
    private void getHeader()
    {
        try {
            String line = new String();
            String token;
            int counter = 1;
            
            // readLine strips a trailing \n, \r or \r\n, so the blank line ending the header
            // arrives as an empty string.
            while (true) {
                // Read the line and use up the newline character as part of the line
                line = is.readLine();

                // Stop at the end of the stream, an empty line or a line break
                if ((line == null) ||
                    (line.length() == 0) ||
                    (line.charAt(0) == '\r') ||
                    (line.charAt(0) == '\n'))
                    break;

                // The default delimiters are whitespace. A line of only spaces passes the checks
                // above, but nextToken then throws NoSuchElementException.
                StringTokenizer st = new StringTokenizer (line);

                token = st.nextToken();
                // Record the content length
                if (counter == 1) {
                    if (token.equalsIgnoreCase("Content-Length:")) {
                        // "Content-Length: 120" sets totalLength to 120. A non-numeric value
                        // throws NumberFormatException, which is not caught here.
                        totalLength = new Integer (st.nextToken()).intValue();
                    }
                } // End counter
            } // End while
        } catch (IOException e) {
            System.err.println("I/O Exception caught");
        }
    }
    
    /**
     * Reads a single byte from the server stream, returning -1 at the end or on error
     */
    private int survRead()
    {
        // -1 means end of stream, read error or no stream alike.
        int readChar = -1;
        try {
            // Read in the next byte (if there is one, and the server was reached)
            if (is != null)
                readChar = is.read();
        } catch (IOException e) {
           
        }
        
        // Return the byte from the servers response
        return readChar;
    }
    
    /**
     * Reads and discards the rest of the server reply, byte by byte
     */
    public int getReply() 
    {
    
        // Drain the rest of the reply
        while (survRead() != -1) {
        
        } // End while
       
        // The body is drained for its side effect; the result is always -1.
        return -1;
    }

    /**
     * This is the method that will forceably close each and every single socket and stream
     * connection. It is assumed after making these calls that the user if finished with the 
     * current class. 
     */
    public void closeAll()
    {
        // If one close throws, the remaining closes are skipped.
        try{
            if (os != null)
                os.close();
            if (is != null)
                is.close();
            if (echoSocket != null)
                echoSocket.close();
        } catch (IOException e) {
    
        }

    }
}
