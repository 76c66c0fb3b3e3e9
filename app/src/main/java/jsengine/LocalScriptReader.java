package jsengine;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a script that is not loaded over the network: a file ("file://..." or an absolute
 * path), else an asset of the app by that name ("asset://" or "assets/" prefixes dropped).
 */
public final class LocalScriptReader {
    private LocalScriptReader() {
    }

    /** The script's text (UTF-8), or null when it cannot be read. */
    public static String read(Context context, String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            if (url.startsWith("file://") || url.startsWith("/")) {
                String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
                File file = new File(path);
                if (!file.isFile()) {
                    return null;
                }
                try (InputStream in = new FileInputStream(file)) {
                    return readAll(in);
                }
            }
            if (context == null) {
                return null;
            }
            String name = url;
            if (name.startsWith("asset://")) {
                name = name.substring("asset://".length());
            }
            if (name.startsWith("assets/")) {
                name = name.substring("assets/".length());
            }
            try (InputStream in = context.getAssets().open(name)) {
                return readAll(in);
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
