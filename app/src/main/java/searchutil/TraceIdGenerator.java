package searchutil;

import java.util.UUID;

/** A new id for one page life (a random UUID without dashes). */
public final class TraceIdGenerator {
    private TraceIdGenerator() {
    }

    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
