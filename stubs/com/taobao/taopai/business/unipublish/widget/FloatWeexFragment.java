// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.unipublish.widget.FloatWeexFragment: a floating
// dialog that hosts a Weex page (arguments wxUrl, wxPageName). There is no Weex engine here, so the dialog shows no
// page; backing out of it reports onBack and its dismissal reports onDismiss to the callbacks added.
package com.taobao.taopai.business.unipublish.widget;

public class FloatWeexFragment extends androidx.fragment.app.DialogFragment {
    private final java.util.List<OnFloatWeexCallback> mCallbacks = new java.util.concurrent.CopyOnWriteArrayList<>();

    public FloatWeexFragment() { }

    public void addFloatWeexCallback(OnFloatWeexCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeFloatWeexCallback(OnFloatWeexCallback callback) {
        mCallbacks.remove(callback);
    }

    @Override
    public void onCancel(android.content.DialogInterface dialog) {
        super.onCancel(dialog);
        for (OnFloatWeexCallback callback : mCallbacks) {
            callback.onBack();
        }
    }

    @Override
    public void onDismiss(android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        for (OnFloatWeexCallback callback : mCallbacks) {
            callback.onDismiss();
        }
    }

    public interface OnFloatWeexCallback {
        void onBack();
        void onDismiss();
    }
}
