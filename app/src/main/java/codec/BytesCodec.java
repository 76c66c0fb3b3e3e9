package codec;

/**
 * Turns bytes into lowercase hexadecimal text, which is safe in a file name (the share image
 * cache names each download after its URL this way).
 */
public final class BytesCodec {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private BytesCodec() {
    }

    public static String encode(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xff;
            out[i * 2] = DIGITS[b >>> 4];
            out[i * 2 + 1] = DIGITS[b & 0x0f];
        }
        return new String(out);
    }
}
