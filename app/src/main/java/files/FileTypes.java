package files;

import java.util.Locale;

/** File kinds told by the name's extension. */
public final class FileTypes {
    private static final String[] IMAGE_EXTENSIONS = {
            ".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp", ".heic", ".heif"
    };

    private FileTypes() {
    }

    /** Whether the path names a picture file (by extension, any case); false for null. */
    public static boolean isImage(String path) {
        if (path == null) {
            return false;
        }
        String p = path.toLowerCase(Locale.ROOT);
        int q = p.indexOf('?');
        if (q >= 0) {
            p = p.substring(0, q);
        }
        for (String ext : IMAGE_EXTENSIONS) {
            if (p.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }
}
