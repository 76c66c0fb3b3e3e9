// Stand-in for the PopLayer (pop-up layer) SDK class DebugUtil: only what the app calls.
package com.alibaba.poplayer.factory.view.base.debug;

public class DebugUtil {
    public static Object addInfo(android.text.SpannableStringBuilder arg0, String arg1, Object arg2, Object arg3, Object arg4) { return null; }
}
