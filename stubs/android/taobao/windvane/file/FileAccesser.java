package android.taobao.windvane.file;

// Stand-in for the WindVane web container class android.taobao.windvane.file.FileAccesser: reads a whole file; null when it cannot be read.
public class FileAccesser {
    public static byte[] read(String path) {
        if (path == null) return null;
        java.io.File f = new java.io.File(path);
        if (!f.isFile()) return null;
        try (java.io.InputStream in = new java.io.FileInputStream(f)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream((int) f.length());
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
