package codec;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import app.executor2.KeepAliveThreadPool;

public final class HexEncoder {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /** The SSR request implementation set at start-up. */
    public static Object ssrImpl;

    private HexEncoder() {
    }

    /** Lower-case hex, two digits per byte. */
    public static String encode(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0xF];
            out[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0xF];
        }
        return new String(out);
    }

    /** A pool of a fixed number of threads over an unbounded queue. */
    public static KeepAliveThreadPool newPool(int size, ThreadFactory threadFactory) {
        return new KeepAliveThreadPool(size, size, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory);
    }
}
