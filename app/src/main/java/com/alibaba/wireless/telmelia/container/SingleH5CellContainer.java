/*
 * Shows a web page as the content of a floating container. onCreate gets a SingleWebView from a
 * provider, chosen by the "singleWebScene" extra, and configures it. It installs a client that
 * attaches the view to the root when a page starts and reports the load outcome to mHandler and a
 * tracing stage. It also registers a lifecycle callback that lifts the activity window above the
 * soft keyboard and later releases the view. onStart ties the view to a BridgeFragment and then
 * calls renderContent, so onCreate must run first: onStart, renderContent and getEventHash use
 * mWebView without a null check.
 */
package com.alibaba.wireless.telmelia.container;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.wireless.actwindow.util.KeyboardHeightChangeObserver;
import com.alibaba.wireless.actwindow.view.MWebViewClient;
import com.alibaba.wireless.actwindow.view.SingleWebView;
import com.alibaba.wireless.actwindow.view.SingleWebViewProvider;
import com.alibaba.wireless.telmelia.core.DefaultFloatLifeCallBack;
import com.alibaba.wireless.telmelia.core.TelmeLiaConfig;
import com.alibaba.wireless.popwindow.BridgeFragment;
import com.taobao.analysis.v3.Tracer;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebView;

public class SingleH5CellContainer extends DefaultCellContainer {
    public SingleH5CellContainer(TelmeLiaConfig floatConfig, Handler handler) {
        super(floatConfig, handler);
    }

    /**
     * Holds only the name of the tracing stage that spans the page load; the annotation type
     * serves as a constant holder.
     */
    private @interface Stage {
        String LOAD_H5 = "Load H5";
    }

    private SingleWebView mWebView;
    private KeyboardHeightChangeObserver mKeyboardHeightChangeObserver;

    @Override
    public void onCreate(final Activity activity) {
        super.onCreate(activity);
        // The tracing context is injected into a map and passed to the provider so the page load
        // can be linked to this container's span.
        mWebView = SingleWebViewProvider.getWebView(getFloatConfig().getExtras().get("singleWebScene"), activity, Tracer.getInstance().injectContextToMap(_tracing.getSpan().context()));
        mWebView.setOuterContext(activity);
        if (mUri != null) {
            mWebView.setCurrentUrl(mUri.toString());
        }
        // Colour 0 is fully transparent, so content behind the float shows through transparent
        // areas of the page.
        mWebView.getCoreView().setBackgroundColor(0);
        mWebView.setForbidProgressBar(true);
        mWebView.setIsPop(true);
        mWebView.setTag("TelmeLiaPopWebView");
        mWebView.setWebViewClient(new MWebViewClient(activity) {
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Sends message 2 to the container's handler and closes the load stage with an
                // "onReceivedError" marker.
                mHandler.sendEmptyMessage(2);
                _tracing.getSpan().customStage(Stage.LOAD_H5).finish(null, "onReceivedError");
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // A finish callback below progress 100 is ignored: no message is sent and the load
                // stage stays open until a later callback reaches 100.
                if (webView.getProgress() != 100) {
                    return;
                }
                mHandler.sendEmptyMessage(1);
                _tracing.getSpan().customStage(Stage.LOAD_H5).finish(null);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // Attaching on page start shows the view while the page is still loading, before
                // onPageFinished.
                addContentViewToRoot(webView);
                _tracing.getSpan().customStage(Stage.LOAD_H5).start(null);
            }
        });

        addContainerLifeCallBack(new DefaultFloatLifeCallBack() {
            @Override
            public void onShowed(ViewGroup parent) {
                super.onShowed(parent);
                // Keyboard handling starts only when the "adjust" softInputMode extra is set; the
                // null checks cover a config without extras.
                if (activity != null && getFloatConfig() != null && getFloatConfig().getExtras() != null && "adjust".equals(getFloatConfig().getExtras().get("softInputMode"))) {
                    mKeyboardHeightChangeObserver = new KeyboardHeightChangeObserver(activity) {
                        @Override
                        public void onKeyboardHeightChanged(int height) {
                            // Negative heights are skipped. For a 600 px keyboard the decor view
                            // moves to y = -600, lifting the whole window by the keyboard height.
                            if (height < 0) {
                                return;
                            }
                            if (activity.getWindow() != null) {
                                activity.getWindow().getDecorView().setY(-height);
                            }
                        }
                    };
                    mKeyboardHeightChangeObserver.subscribe();
                }
            }

            @Override
            public void onDismissed() {
                // The window is reset to y = 0 only when an observer was subscribed, so a float
                // without "adjust" never moves the window.
                if (mKeyboardHeightChangeObserver != null) {
                    mKeyboardHeightChangeObserver.unSubscribe();
                    mKeyboardHeightChangeObserver = null;
                    if (activity.getWindow() != null) {
                        activity.getWindow().getDecorView().setY(0);
                    }
                }
                // mWebView is null after an earlier dismissal that detached it, so a repeated
                // dismissal stops here.
                if (mWebView == null) {
                    return;
                }
                // The close event is fired before the view is removed, while the page can still
                // receive it.
                mWebView.fireEvent("SingleWebClose", "{}");

                // The view is released and mWebView cleared only when it has a parent; an
                // unattached view keeps its reference.
                ViewGroup parent = (ViewGroup) mWebView.getParent();
                if (parent != null) {
                    parent.removeView(mWebView);
                    mWebView.removeAllViews();
                    mWebView = null;
                }
            }
        });
    }

    @Override
    public Object getRenderHand() {
        return mWebView;
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        // BridgeFragment.getTag(activity) keys the fragment to the activity, so an existing one is
        // reused. commitAllowingStateLoss lets the add go through even after the activity has
        // saved its state.
        if (activity instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            String tag = BridgeFragment.getTag(activity);
            BridgeFragment bridgeFragment = (BridgeFragment) fragmentManager
                    .findFragmentByTag(tag);
            if (bridgeFragment == null) {
                bridgeFragment = new BridgeFragment();
                fragmentManager.beginTransaction()
                        .add(bridgeFragment, tag)
                        .commitAllowingStateLoss();
            }
            bridgeFragment.takeCare(mWebView);
        }
        renderContent();
    }

    @Override
    public void renderContent() {
        super.renderContent();
        // An already loaded view is reattached without reloading. Otherwise mUri is loaded, and
        // onPageStarted attaches the view. With neither, nothing is shown.
        if (mWebView.hasLoad()) {
            addContentViewToRoot(mWebView);
        } else if (mUri != null) {
            mWebView.loadUrl(mUri.toString());
        }
    }

    @Override
    public int getEventHash() {
        // The hash is that of the current web view instance; it needs the view created in onCreate
        // and not yet released by onDismissed.
        return mWebView.hashCode();
    }
}
