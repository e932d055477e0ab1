package nc.core.systemutil.utils;

/**
 * Digest helpers.
 */
public class DigestUtils {

    private DigestUtils() {
    }

    /** Returns the SHA-256 digest of the UTF-8 bytes of the value as lowercase hex. */
    public static String getShaEncodedString(String value) {
        // The same input always gives the same 64-character string, so results can be compared.
        return org.apache.commons.codec.digest.DigestUtils.sha256Hex(value);
    }
}
