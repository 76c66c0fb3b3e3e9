// Stand-in for the Taopai short-video SDK class com.taobao.taopai.base.BasePresenter: a presenter that owns a page's view
// and follows the page's life (create, enter and exit scope on resume and pause, destroy); the hooks do nothing here.
package com.taobao.taopai.base;

public abstract class BasePresenter implements com.taobao.taopai.base.delegate.IViewRetriever {
    protected final android.content.Context mContext;

    public BasePresenter(android.content.Context context) {
        this.mContext = context;
    }

    public abstract android.view.View getView();

    public void performCreate() { }

    public void performEnterScope() { }

    public void performExitScope() { }

    public void performDestroy() { }
}
