// Stand-in for the message SDK class com.taobao.message.uibiz.mediaviewer.base.AbImageDetailView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// The view of the image viewer component: a react view that shows a list of images, one at a time.
package com.taobao.message.uibiz.mediaviewer.base;

import android.app.Activity;
import android.view.View;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import java.util.List;

public abstract class AbImageDetailView extends BaseReactView<BaseState> {
    public abstract Activity getActivity();
    public abstract void notifyDataSetChanged();
    public abstract void onBackPressed();
    public abstract void onDoubleTap();
    public abstract void onLongTouch(View view);
    public abstract void onScaleBegin();
    public abstract void onSingleTouch();
    public abstract void setCount(int count);
    public abstract void setIndex(int index);
    public abstract void setData(List<ImageItem> data);
}
