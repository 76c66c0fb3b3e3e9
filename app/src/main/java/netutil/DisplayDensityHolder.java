package netutil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The MD5 of some bytes as 32 lower-case hex digits (to check downloaded data). */
public final class DisplayDensityHolder {
    private DisplayDensityHolder() {
    }

    public static String md5(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(32);
            for (byte b : d) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
