// Stand-in for the message SDK class com.taobao.message.kit.provider.PageTrackProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.provider;

import android.app.Activity;
import java.util.Map;

public class PageTrackProvider {
    public void updateNextPageProperties(Object p0) { }
    public void updatePageName(Activity p0, Object p1) { }
    public void updatePageProperties(Activity p0, Object p1) { }
    public void updateNextPageProperties(Map<String,String> p0) { }
    public void updatePageProperties(Activity p0, Map<String,String> p1) { }
    public void updatePageUtparam(Activity p0, String p1) { }
    public void updateCntSpm(Activity activity, String spmA, String spmB, String spmC, String spmD) { }
}
