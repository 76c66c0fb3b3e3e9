package android.taobao.windvane.file;

// Stand-in for the WindVane web container class android.taobao.windvane.file.WVFileUtils: only what the app calls.
public class WVFileUtils {
    public static void setAuthority(String p0) {  }
}
