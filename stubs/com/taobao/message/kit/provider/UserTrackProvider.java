// Stand-in for the message SDK class com.taobao.message.kit.provider.UserTrackProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.provider;

import android.app.Activity;
import java.util.Map;

public class UserTrackProvider {
    public void ctrlClick(String p0, String p1) { }
    public void ctrlClick(String p0, String p1, Object p2) { }
    public void enterPage(Object p0, String p1) { }
    public void enterPage(Activity p0, String p1) { }
    public void leavePage(Object p0) { }
    public void leavePage(Activity p0) { }
    public void ctrlClick(String p0, String p1, Map<String, String> p2) { }
}
