// Stand-in for the message SDK class com.taobao.message.lab.comfrm.render.ViewService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.render;

import android.content.Context;

public class ViewService {
    private Context mContext;
    public Context getContext() { return mContext; }
}
