// Stand-in for the class com.taobao.taolive.ui.component.BaseViewHolder of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// A RecyclerView holder of the live lists that knows its host activity; bindData and the bitmap pause/resume are for subclasses.
package com.taobao.taolive.ui.component;

public class BaseViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    protected android.app.Activity mHostActivity;

    public BaseViewHolder(android.view.View p0, android.app.Activity p1) {
        super(p0);
        mHostActivity = p1;
    }

    public void bindData(com.taobao.taolive.business.common.TypedObject p0) {
    }

    public void pauseBmpLoading() {
    }

    public void resumeBmpLoading() {
    }
}
