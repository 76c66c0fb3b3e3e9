// Stand-in for the Taopai short-video SDK class com.taobao.taopai.base.BasePresenter: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.base;

public class BasePresenter {
    public java.lang.Object mContext;
    public BasePresenter() { }
    public BasePresenter(android.content.Context p0) { }
    public android.view.View getView() { return null; }
    public void onFail(java.lang.Object p0) {  }
    public void onLikeClick() {  }
    public void onMusicLikeChanged(java.lang.Object p0, boolean p1) {  }
    public void onRecommendClick() {  }
    protected void onScrollToBottom() {  }
    public void onSuccess(int p0, int p1, java.lang.Object p2) {  }
    public void performCreate() {  }
    public void performDestroy() {  }
    public void performEnterScope() {  }
    public void performExitScope() {  }
}
