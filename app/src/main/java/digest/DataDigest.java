package digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** A fingerprint of response bytes, to tell whether the data changed since last time. */
public final class DataDigest {
    private DataDigest() {
    }

    /** The MD5 of the bytes as lowercase hex; "" for null. */
    public static String digest(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(d.length * 2);
            for (byte b : d) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(java.util.Arrays.hashCode(data));
        }
    }
}
