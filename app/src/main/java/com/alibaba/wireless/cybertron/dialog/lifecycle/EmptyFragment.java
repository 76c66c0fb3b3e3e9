/*
 * A fragment with no view of its own that passes activity results on to an AliWebView. The web
 * view is held through a weak reference. Results are dropped without notice if setAliWebView was
 * never called or the view has been collected.
 */
package com.alibaba.wireless.cybertron.dialog.lifecycle;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.zenlarex.web.AliWebView;

import java.lang.ref.WeakReference;

public class EmptyFragment extends Fragment {

    public static final String FRAGMENT_TAG = "com.alibaba.wireless.popupwindow.emptyfragment";
    /**
     * Held weakly so this fragment does not keep the web view alive; it stays null until
     * setAliWebView is called.
     */
    private WeakReference<AliWebView> webViewWeakReference;

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public EmptyFragment() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (webViewWeakReference != null) {
            if (webViewWeakReference.get() != null) {
                webViewWeakReference.get().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void setAliWebView(AliWebView aliWebView) {
        webViewWeakReference = new WeakReference<AliWebView>(aliWebView);
    }
}
