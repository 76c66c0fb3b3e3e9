package common;

import java.security.SecureRandom;

/**
 * Ids that tie the logs of one page load together: 32 hex digits, the first 12 from the time in
 * milliseconds, the rest random.
 */
public final class TraceIdProvider {
    private static final SecureRandom RANDOM = new SecureRandom();

    private TraceIdProvider() {
    }

    public static String getTraceId() {
        StringBuilder id = new StringBuilder(32);
        String time = Long.toHexString(System.currentTimeMillis());
        for (int i = time.length(); i < 12; i++) {
            id.append('0');
        }
        id.append(time);
        while (id.length() < 32) {
            id.append(Character.forDigit(RANDOM.nextInt(16), 16));
        }
        return id.substring(0, 32);
    }
}
