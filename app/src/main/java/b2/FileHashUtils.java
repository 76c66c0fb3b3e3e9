package b2;

import java.io.File;

/** The MD5 of a downloaded file, as ProcessInfoProvider.fileMd5 computes it. */
public final class FileHashUtils {
    private FileHashUtils() {
    }

    public static String hash(File file) {
        return ProcessInfoProvider.fileMd5(file);
    }
}
