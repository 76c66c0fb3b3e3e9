package security.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes bytes to a file (creating its folder), replacing what was there; false on failure. */
public final class ByteFileWriter {
    private ByteFileWriter() {
    }

    public static boolean write(File file, byte[] data) {
        if (file == null || data == null) {
            return false;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
