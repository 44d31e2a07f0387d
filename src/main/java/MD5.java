import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 message digest used for the password hashes and security tokens. The work is
 * handed to java.security.MessageDigest.
 */

public class MD5 {


    /**
     * The digest is kept between calls, so data fed by update() builds up until digest() or
     * reset().
     */
    private MessageDigest HashAlgorithm;


    /**
     * Creates the digest, ready to take data.
     */
    public MD5()
    {
        try {
        HashAlgorithm = MessageDigest.getInstance ("MD5");
        } catch ( NoSuchAlgorithmException e) {
            // Every Java platform must supply MD5; it is rethrown unchecked so callers need not
            // catch it.
            throw new RuntimeException (e.toString ());
        } // End try
    }

    /**
     * Throws away any data taken so far.
     */
    public void reset ()
    {
        HashAlgorithm.reset();
    }

    /**
     * Adds the bytes to the data being hashed.
     */
    public void update (byte [] input)
    {
        HashAlgorithm.update(input);
    }

    /**
     * Returns the 16 byte hash of the data taken, and starts over.
     */
    public byte [] digest ()
    {
        // MessageDigest resets itself here, so the next update() starts a new hash.
        return HashAlgorithm.digest();
    }
}
