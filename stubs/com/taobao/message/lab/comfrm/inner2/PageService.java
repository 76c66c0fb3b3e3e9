// Stand-in for the message SDK class com.taobao.message.lab.comfrm.inner2.PageService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.inner2;

import android.app.Activity;
import android.content.Context;

public class PageService {
    public PageService() {
    }
    public PageService(Activity p0) {
    }
    private Context mActivity;
    public Context getActivity() { return mActivity; }
}
