/*
 * Holds weak references to web views so that an activity's results and its teardown reach each
 * registered view. takeCare registers a view. onActivityResult forwards the result to every live
 * view and prunes cleared references. onDestroy prunes the same way and destroys each live,
 * non-global PopWebView that has not already been destroyed. getTag builds a per-activity tag from
 * the activity's hash code.
 */
package com.alibaba.wireless.popwindow;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.actwindow.view.PopWebView;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用于PopWindow 接管 onActivityResult 统一触发webView的回调
 *
 */

public class BridgeFragment extends Fragment {

    /**
     * Weak references let registered views be collected without this fragment keeping them alive;
     * cleared entries are removed lazily while iterating.
     */
    private final List<WeakReference<AliWebView>> mReferences = new ArrayList<>();

    @NonNull
    public static String getTag(Activity activity) {
        // A null activity yields "PopPage_Bridge_0".
        return String.format("PopPage_Bridge_%d", activity == null ? 0 : activity.hashCode());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Iterator<WeakReference<AliWebView>>  it = mReferences.iterator();
        while (it.hasNext()) {
            WeakReference<AliWebView> reference = it.next();
            if (reference == null || reference.get() == null) {
                // Removing through the iterator lets pruning happen mid-loop without a
                // ConcurrentModificationException.
                it.remove();
            } else {
                reference.get().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Iterator<WeakReference<AliWebView>> it = mReferences.iterator();
        while (it.hasNext()) {
            WeakReference<AliWebView> reference = it.next();
            if (reference == null || reference.get() == null) {
                it.remove();
            } else if (reference.get() instanceof PopWebView) {
                PopWebView webView = (PopWebView)reference.get();
                if (!webView.isGlobal()) {
                    AliWebView realWebView =
                            (AliWebView) webView;
                    // 可能是调用了destroy了， 但是引用没有删除
                    if (realWebView.isDestroied()) {
                        continue;
                    }
                    realWebView.destroy();
                }
            }
        }
    }

    public void takeCare(AliWebView webView) {
        mReferences.add(new WeakReference<>(webView));
    }
}
