package android.taobao.windvane.util;

// Stand-in for the WindVane web container class android.taobao.windvane.util.ImageTool: only what the app calls.
public class ImageTool {
    public static int readRotationDegree(String p0) { return 0; }
    public static void saveImageToDCIM(android.content.Context p0, String p1, android.os.Handler p2) {  }
}
