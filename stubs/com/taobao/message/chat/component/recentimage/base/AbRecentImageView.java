// Stand-in for the message SDK class com.taobao.message.chat.component.recentimage.base.AbRecentImageView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.recentimage.base;

import android.view.View;
import android.view.ViewGroup;
import com.taobao.message.chat.api.component.recentimage.RecentImageViewContract;

public class AbRecentImageView {
    public View createView(Object p0, ViewGroup p1) { return null; }
    public void hidePopupPhotoWindow() { }
    public void render(View p0, RecentImageViewContract.State p1) { }
}
