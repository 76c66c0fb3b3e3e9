// Stand-in for the Taopai short-video SDK class com.taobao.taopai.base.BasePresenter: a presenter that owns a page's view
// and follows the page's life (create, start and stop, enter and exit scope on resume and pause, destroy); the hooks do
// nothing here. Before leaving its scope a presenter may refuse (performBeforeExitScope answers false); once destroyed,
// isDestroy tells late callbacks to stop.
package com.taobao.taopai.base;

public abstract class BasePresenter implements com.taobao.taopai.base.delegate.IViewRetriever {
    protected android.content.Context mContext;

    private boolean mDestroyed;

    public BasePresenter(android.content.Context context) {
        this.mContext = context;
    }

    public abstract android.view.View getView();

    public void performCreate() { }

    public void performStartScope() { }

    public void performEnterScope() { }

    /** Whether the presenter may leave its scope now; it may, unless a subclass says otherwise. */
    public boolean performBeforeExitScope() { return true; }

    public void performExitScope() { }

    /** A back action of the given type; false leaves it to the page. */
    public boolean performBack(int type) { return false; }

    public void performStopScope() { }

    public void performDestroy() { mDestroyed = true; }

    public boolean isDestroy() { return mDestroyed; }
}
