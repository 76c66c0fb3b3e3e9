package util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads a whole stream (an HTTP body or error body); null for a null stream or a failed read. */
public final class SessionUtils {
    private SessionUtils() {
    }

    public static byte[] readBytes(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The stream's text as UTF-8. */
    public static String readString(InputStream in) {
        byte[] data = readBytes(in);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }
}
