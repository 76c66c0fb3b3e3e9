package app.idgen;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Generates short base-58 IDs.
 */
public final class IdGenerator {

    /**
     * Always "6", the base-58 digit for 5 (alphabet index 5), so every generated ID starts with
     * the same character.
     */
    public static final String prefix;

    static {
        StringBuilder builder = new StringBuilder(1);
        encodeBase58(5, builder);
        prefix = builder.toString();
    }

    /**
     * Encodes the given value in base-58 and prepends the digits to the builder.
     * The alphabet leaves out easily confused characters such as 0, O, I and l.
     */
    public static void encodeBase58(long value, StringBuilder builder) {
        // Base-58 alphabet, indexed by digit value 0-57.
        char[] dictionary = {
                '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X',
                'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u',
                'v', 'w', 'x', 'y', 'z'
        };

        long base = 58;
        do {
            // Digits are inserted at the front, so the most significant digit ends up first. The
            // do-while writes "1" for zero. The value must be non-negative, because a negative
            // remainder would be an invalid array index.
            builder.insert(0, dictionary[(int)(value % base)]);
            value = value / base;
        } while (value > 0);
    }

    public static final AtomicInteger sequence = new AtomicInteger(0);

    public static String generateId() {
        StringBuilder builder = new StringBuilder(8);

        // Milliseconds within a 366-day cycle, shifted by 8 days
        long timeInterval = 31622400000L;
        // The value ranges from 691200000 to 32313599999. That is above 58^5 (656356768) and below
        // 58^6, so it always encodes to exactly 6 digits.
        long timestamp = (System.currentTimeMillis() % timeInterval) + 691200000L;

        // Masking the sign bit keeps the count non-negative after the counter wraps past
        // Integer.MAX_VALUE. The remainder 0-57 always encodes to one digit.
        int count = (sequence.getAndIncrement()) & Integer.MAX_VALUE;
        long counter = count % 58;

        encodeBase58(counter, builder);
        encodeBase58(timestamp, builder);

        // The layout is prefix, then 6 timestamp digits, then 1 counter digit: 8 characters,
        // matching the builder's capacity.
        builder.insert(0, prefix);

        return builder.toString();
    }

    /**
     * Null or empty input is returned unchanged.
     */
    public static String urlEncode(String targetUrl) {
        if (!TextUtils.isEmpty(targetUrl)) {
            try {
                targetUrl = URLEncoder.encode(targetUrl, "utf-8");
            } catch (UnsupportedEncodingException ignored) {
            }
        }
        return targetUrl;
    }
}
