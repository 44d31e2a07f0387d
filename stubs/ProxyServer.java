/*
 * Stand-in for the Compaq WBEM web server's sign-in handler, GET /Proxy/LoginResponse.
 * It listens on the server URL's port on loopback, works out what CpqLogin and NSLogin
 * must send from the names and passwords it is started with, answers HTTP/1.0 200 OK or
 * 401 Unauthorized, and prints a line per decision: "ProxyServer: <status> <name>".
 *
 *   java -cp target/classes ProxyServer <server URL> <name>:<password>...
 */
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Hashtable;

public class ProxyServer extends Thread
{
	String serverUrl;
	ServerSocket server;

	// Started passwords, and each name's MD5 (name:password)
	Hashtable passwords = new Hashtable ();
	Hashtable hashes = new Hashtable ();

	public static void main (String [] args) throws Exception
	{
		new ProxyServer (args).run ();
	}

	public ProxyServer (String [] args) throws Exception
	{
		serverUrl = args [0];
		for (int i = 1; i < args.length; i++)
		{
			String name = args [i].substring (0, args [i].indexOf (':'));
			passwords.put (name, args [i].substring (name.length () + 1));
			hashes.put (name, md5 (args [i].getBytes ()));
		}
		URL url = new URL (serverUrl);
		server = new ServerSocket (url.getPort () == -1 ? url.getDefaultPort () : url.getPort (), 50, InetAddress.getLoopbackAddress ());
		setDaemon (true);
	}

	public void run ()
	{
		for (;;)
		{
			try
			{
				Socket client = server.accept ();
				BufferedReader in = new BufferedReader (new InputStreamReader (client.getInputStream (), "ISO-8859-1"));
				String request = in.readLine ();
				Hashtable headers = new Hashtable ();
				String line;
				while ((line = in.readLine ()) != null && line.length () > 0)
				{
					int colon = line.indexOf (':');
					if (colon > 0)
						headers.put (line.substring (0, colon), line.substring (colon + 1).trim ());
				}

				String status = "401 Unauthorized";
				if (request != null && request.startsWith ("GET /Proxy/LoginResponse ") && decide (headers))
					status = "200 OK";
				String account = (String) headers.get ("Compaq-WBEM-AccountName");
				System.out.println ("ProxyServer: " + status + " " + headers.get ("Compaq-WBEM-UserName") + (account == null ? "" : " account " + account));

				client.getOutputStream ().write (("HTTP/1.0 " + status + "\r\nContent-Length: 0\r\n\r\n").getBytes ("ISO-8859-1"));
				client.close ();
			}
			catch (Exception e)
			{
				System.out.println ("ProxyServer: " + e);
			}
		}
	}

	// Checks the sign-in, and takes an account's new password hash
	boolean decide (Hashtable headers) throws Exception
	{
		String name = (String) headers.get ("Compaq-WBEM-UserName");
		String cookie = (String) headers.get ("Cookie");
		String token = (String) headers.get ("Compaq-WBEM-Token");
		if (name == null || cookie == null)
			return false;

		// NSLogin: hash of the URL, the cookie, the name and password hash and the session id
		if (token != null)
		{
			String password = (String) passwords.get (name);
			return password != null && token.equals (hex (md5 (utf (new String [] {serverUrl, cookie,
				hex (md5 (utf (new String [] {name, password})), false), (String) headers.get ("Compaq-WBEM-SessionKey")})), false));
		}

		byte [] hash = (byte []) hashes.get (name);
		if (hash == null || cookie.length () < 68)
			return false;
		String version = cookie.substring (32, 36);
		String hashHex = hex (hash, true);

		// CpqLogin change password: the administrator's hash XOR the account's new one, and its checksum
		if (version.equals ("0004"))
		{
			String account = (String) headers.get ("Compaq-WBEM-AccountName");
			String xor = cookie.substring (cookie.length () - 40, cookie.length () - 8);
			String sum = Integer.toHexString (checksum (hashHex) + checksum (xor));
			while (sum.length () < 8)
				sum = "0" + sum;
			if (!name.equals ("administrator") || account == null || !cookie.endsWith (sum))
				return false;
			byte [] newHash = new byte [16];
			for (int i = 0; i < 16; i++)
				newHash [i] = (byte) (hash [i] ^ Integer.parseInt (xor.substring (2 * i, 2 * i + 2), 16));
			hashes.put (account, newHash);
			return true;
		}

		// CpqLogin sign in: hash of the session key, the name and the password hash
		String sessionKey = cookie.substring (0, cookie.length () - 32);
		return version.equals ("0002") && cookie.endsWith (hex (md5 ((sessionKey + name + hashHex).getBytes ()), true));
	}

	static int checksum (String hex)
	{
		int sum = 0;
		for (int i = 0; i < hex.length (); i++)
			sum += hex.charAt (i) * (i + 1);
		return sum;
	}

	static byte [] md5 (byte [] data) throws Exception
	{
		return MessageDigest.getInstance ("MD5").digest (data);
	}

	static byte [] utf (String [] strings) throws IOException
	{
		ByteArrayOutputStream buffer = new ByteArrayOutputStream ();
		DataOutputStream dos = new DataOutputStream (buffer);
		for (int i = 0; i < strings.length; i++)
			dos.writeUTF (strings [i]);
		return buffer.toByteArray ();
	}

	// Two hex digits a byte: upper-case for CpqLogin, lower-case for UserNamePassword and WbemSecToken
	static String hex (byte [] bytes, boolean upper)
	{
		StringBuffer result = new StringBuffer ();
		for (int i = 0; i < bytes.length; i++)
		{
			if ((bytes [i] & 0xF0) == 0)
				result.append ("0");
			result.append (Integer.toHexString (bytes [i] & 0xFF));
		}
		return upper ? result.toString ().toUpperCase () : result.toString ();
	}
}
