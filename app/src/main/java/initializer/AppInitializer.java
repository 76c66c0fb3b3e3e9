package initializer;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Byte blobs kept on disk in the app's private files, one file per key under a folder per
 * prefix (e.g. the message platform's persistent caches).
 */
public final class AppInitializer {

    private static volatile AppInitializer instance;

    private final File root;

    private AppInitializer(Context context) {
        this.root = context.getApplicationContext().getFilesDir();
    }

    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (AppInitializer.class) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    /**
     * Replaces what is stored under the key; false when it could not be written.
     */
    public synchronized boolean save(String prefix, String key, byte[] data) {
        if (key == null || data == null) {
            return false;
        }
        File dir = new File(root, prefix);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        File file = fileOf(dir, key);
        File tmp = new File(dir, file.getName() + ".tmp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            out.write(data);
            out.close();
            out = null;
            // Written aside first, so a failed write never leaves a half file under the key.
            return tmp.renameTo(file) || (file.delete() && tmp.renameTo(file));
        } catch (IOException e) {
            tmp.delete();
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

    /**
     * What is stored under the key, or null when nothing is or it cannot be read.
     */
    public synchronized byte[] load(String prefix, String key) {
        if (key == null) {
            return null;
        }
        File file = fileOf(new File(root, prefix), key);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream((int) file.length());
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * A key may hold path separators; they are replaced so every key stays one file of the folder.
     */
    private static File fileOf(File dir, String key) {
        return new File(dir, key.replace('/', '_').replace('\\', '_'));
    }
}
