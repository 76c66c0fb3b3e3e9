// Stand-in for the class com.taobao.artc.internal.ArtcGlobal of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.artc.internal;

public class ArtcGlobal {
    public static java.lang.Object alinnAuthCode;
    public static boolean appInstance;
    public static boolean bypassVideoPreprocess;
    public static android.content.Context context;
    public static boolean isAccsConnectd;
    public static boolean isAccsInit;
    public static boolean utType;

    public ArtcGlobal() {
    }
}
