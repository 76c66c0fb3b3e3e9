// Stand-in for the message SDK class com.taobao.message.lab.comfrm.render.WidgetRenderImpl (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.render;

import android.app.Activity;
import android.view.View;
import com.taobao.message.lab.comfrm.core.ViewObject;

public class WidgetRenderImpl {
    public WidgetRenderImpl() {
    }
    public WidgetRenderImpl(Activity p0) {
    }
    private View mView;
    public void dispose() { }
    public View getView() { return mView; }
    public void render(ViewObject p0, Object p1) { }
}
