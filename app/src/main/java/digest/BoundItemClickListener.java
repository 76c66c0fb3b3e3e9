package digest;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex, for cache keys of page configs and for checking downloaded
 * config files.
 */
public final class BoundItemClickListener {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private BoundItemClickListener() {
    }

    /** MD5 of the bytes as 32 hex digits; null when the bytes are null. */
    public static String md5(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                out[i * 2] = HEX[(digest[i] >> 4) & 0xF];
                out[i * 2 + 1] = HEX[digest[i] & 0xF];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD5 missing", e);
        }
    }

    /** MD5 of the text's UTF-8 bytes as 32 hex digits; null when the text is null. */
    public static String md5Encoded(String text) {
        return text == null ? null : md5(text.getBytes(StandardCharsets.UTF_8));
    }
}
