package android.taobao.windvane.file;

// Stand-in for the WindVane web container class android.taobao.windvane.file.FileAccesser: only what the app calls.
public class FileAccesser {
    public static Object read(String p0) { return null; }
}
