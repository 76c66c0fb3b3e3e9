// Stand-in for the message SDK class com.taobao.message.uibiz.mediaviewer.base.AbImageDetailView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.mediaviewer.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import java.util.List;

public class AbImageDetailView {
    private List<ImageItem> mData;
    private int mIndex;
    private Activity mActivity;
    private int mCount;
    public View createView(Object p0, ViewGroup p1) { return null; }
    public Activity getActivity() { return mActivity; }
    public void notifyDataSetChanged() { }
    public void onBackPressed() { }
    public void onDoubleTap() { }
    public void onLongTouch(View p0) { }
    public void onScaleBegin() { }
    public void onSingleTouch() { }
    public void render(View p0, BaseState p1) { }
    public void setCount(int p0) { this.mCount = p0; }
    public void setData(Object p0) { Object v = p0; if (v instanceof List) { this.mData = (List<ImageItem>) v; } }
    public void setIndex(int p0) { this.mIndex = p0; }
    public void setData(List<ImageItem> p0) { this.mData = p0; }
}
