// Stand-in for the message SDK class com.taobao.message.lab.comfrm.render.WidgetInterface (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.render;

import android.view.View;
import com.taobao.message.lab.comfrm.inner2.Disposable;

public class WidgetInterface extends Disposable {
    private View mView;
    public void dispose() { }
    public View getView() { return mView; }
    public void postAction(Object p0) { }
}
