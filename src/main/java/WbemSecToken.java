import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.SecureRandom;

/**
 * This is an object that contains utility methods for encapsulating a random session
 * identifier and a hashed value. Generally, this WbemSecToken is send as a wbem header
 * token.
 * 
 */

public class WbemSecToken {


    private MD5 HashAlgorithm = new MD5();
    byte [] output;
    String outputStr, RandomStr, UserName, SessionKey, Urlstr;


    /**
     * This returns a string version of the hashed data structure
     */
    public String getBufferString()
    {
        return outputStr;
    }

   /**
    * This returns a the associated user name used to create the random session identifier.
    */
   public String getUserName()
   {
               return UserName;
   }

    /**
     * This returns a the associated URL string used to create the random session identifier.
     */
    public String getUrlstr()
    {
        return Urlstr;
    }

/**
 * This returns a the associated previous session identifier, if any, used to create the
 * new session identifier.
 */
public String getSessionKey()
{
    return SessionKey;
}

    /**
     * This returns a byte array version of the hashed data structure
     */
    public byte [] getBuffer()
    {
        return output;
    }


    /**
     * This returns a string version of the random session identifier
     */
    public String getRandomStr()
    {
        return RandomStr;
    }


/**
 * This is a constructor that initializes the object. Mainly used to initialize the output
 * variables.
 */
public WbemSecToken(){

    Initialize ();

}

    /**
     * This initializes variables to basic values, may not be normally needed.
     */
    public void Initialize ()
    {

        RandomStr = "";
        outputStr = "";
        SessionKey = "";
        Urlstr = "";
        HashAlgorithm.reset();
    }


    /**
     * Given the following 4 strings, hashes the values and returns a Hashed buffer string
     * encoding of the data. A random hex session identifier is generated.
     * @param UserName String containing the UserName to store.
     * @param Password String containing the Password to hash.
     * @param Urlstr String containing the URL used for this hash.
     * @param SessionKey String representation of a previous hash session identifier.
     */
    public String Hashit (String UserName, String Password, String Urlstr, String SessionKey)
    {
        try {
        // These fields are what WbemURLRequest later sends as headers, so Hashit must run before
        // that request is built.
        this.UserName = UserName;
        this.Urlstr = Urlstr;
        this.SessionKey = SessionKey;

        SecureRandom GenerateKey = new SecureRandom ();
        // A fresh random value on each call makes repeated calls with the same inputs give
        // different hashes. Long.toHexString drops leading zeros, so the length is 1 to 16
        // characters. For example, 255 gives "ff", and a negative value gives 16 characters.
        RandomStr = Long.toHexString (GenerateKey.nextLong());
        
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(buffer);

        // The order URL, session key, password, random string is part of the hash; reordering
        // these writes changes the result.
        dos.writeUTF (getUrlstr());
        dos.writeUTF (getSessionKey());
        // As called from PLogin, this "password" is the first-stage hex hash from
        // UserNamePassword, not the typed text. It is hashed but never stored.
        dos.writeUTF (Password);
        dos.writeUTF (getRandomStr());

        HashAlgorithm.update(buffer.toByteArray());
        output = HashAlgorithm.digest();

        outputStr = "";
        StringBuffer stringBuffer = new StringBuffer();
        for (int ii=0; ii < output.length; ii++) {
           // Bytes below 0x10 are zero-padded so each byte yields exactly two hex digits.
           if ((output[ii] & 0xf0) == 0)
               stringBuffer.append("0");
           stringBuffer.append(Integer.toHexString(output[ii] & 0xff));
        }
        outputStr = stringBuffer.toString();
        } catch ( IOException e) {

        } // End try
        return getBufferString();
    }





}
