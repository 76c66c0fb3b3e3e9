// Stand-in for the PopLayer (pop-up layer) SDK class UserTrackCommon: only what the app calls.
package com.alibaba.poplayer.track;

public class UserTrackCommon {
    public static void trackWebviewJsError(Object arg0, boolean arg1, android.webkit.ConsoleMessage arg2) { }
}
