package hash;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stable keys for items that have no id of their own.
 */
public final class HashUtils {

    private HashUtils() {
    }

    /**
     * The MD5 digest of the text as 32 lowercase hex digits; "" for an empty text or when the
     * digest is not available.
     */
    public static String hash(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            // UTF-8 is fixed so the same text gives the same key on every device.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask stops negative bytes from sign-extending. Each byte gives two digits,
                // e.g. 0x0a becomes "0a", so 16 bytes make 32.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
