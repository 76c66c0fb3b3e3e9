package videoutil;

import security.util.StringHasher;

/** A file name for content downloaded from an url: the MD5 of the url. */
public final class UrlFileNames {
    private UrlFileNames() {
    }

    public static String fileName(String url) {
        return StringHasher.hash(url);
    }
}
