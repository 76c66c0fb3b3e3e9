package util;

import security.util.StringHasher;

/** A short stable key for an url (its MD5), to name cached files after it. */
public final class BoundItemClickListener {
    private BoundItemClickListener() {
    }

    public static String hash(String url) {
        return StringHasher.hash(url);
    }
}
