import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * This is an object class that contains utility methods for encapsulating a username and
 * password.
 * 
 */

public class UserNamePassword {


    private MD5 HashAlgorithm = new MD5();
    byte [] output;
    String outputStr;


    /**
     * This returns a string version of the UserName/Password hashed data structure
     */
    public String getBufferString()
    {
        return outputStr;
    }

    /**
     * This returns an array of bytes of the UserName/Password hashed data structure
     */
    public byte [] getBuffer()
    {
        return output;
    }

    /**
     * This is a constructor that initializes the object. Mainly used to initialize the
     * output variables.
     *
     */
    public UserNamePassword(){

        Initialize ();

    }

    /**
     * Clears the output string and resets the hash algorithm.
     *
     */
    public void Initialize ()
    {
        outputStr = "";
        HashAlgorithm.reset();
    }

    /**
     * Hashes the user name and password and returns the hash as a hex string.
     *
     */
    public String Hashit (String UserName, String Password)
    {
        try {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(buffer);

        // writeUTF puts a two-byte length before each string, so "ab"+"c" and "a"+"bc" hash
        // differently.
        dos.writeUTF (UserName);
        dos.writeUTF (Password);

        HashAlgorithm.update(buffer.toByteArray());
        output = HashAlgorithm.digest();

        outputStr = "";
        StringBuffer stringBuffer = new StringBuffer();
        for (int ii=0; ii < output.length; ii++) {
            // Bytes below 0x10 get a leading zero, so every byte gives two hex digits. For
            // example, 0x0a gives "0a", and n bytes give 2n characters.
            if ((output[ii] & 0xf0) == 0)
                stringBuffer.append("0");
            stringBuffer.append(Integer.toHexString(output[ii] & 0xff));
        }
        outputStr = stringBuffer.toString();
        } catch ( IOException e) {

        } // End try
        // If a string encodes to more than 65535 bytes, writeUTF throws. The exception is
        // swallowed, and the previous outputStr is returned.
        return getBufferString();
    }





}
