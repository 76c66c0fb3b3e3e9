package ui.dimen;

import android.util.Base64;

/**
 * Base64 of the device ids that DeviceIdStore keeps: standard alphabet, padded, on one line (no
 * line breaks), through android.util.Base64.
 */
public final class Base64Util2 {
    private Base64Util2() {
    }

    public static byte[] encode(byte[] input) {
        return Base64.encode(input, Base64.NO_WRAP);
    }

    public static String encodeToString(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }

    /** Throws IllegalArgumentException on text that is not Base64. */
    public static byte[] decode(byte[] input) {
        return Base64.decode(input, Base64.NO_WRAP);
    }
}
