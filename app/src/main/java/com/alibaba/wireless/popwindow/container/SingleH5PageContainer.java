/*
 * Shows an H5 page in a pop window through a SingleWebView taken from SingleWebViewProvider for
 * the "singleWebScene" extra. onCreate builds the web view and its client; onStart installs a
 * permission delegate that forwards activity results to it, then calls renderContent, which either
 * reattaches an already loaded web view or loads the URL. The client attaches the view when the
 * page starts. At full progress it rebuilds the content layout, reattaches the view and sends
 * handler message 1; load errors send message 2 only in strict mode. From onShow to onDismiss the
 * container listens on the default EventBus for listenBack events that decide whether looseBack
 * intercepts the back key. onDismiss then clears the delegate, the bus registration and the
 * keyboard observer, and detaches the web view.
 */
package com.alibaba.wireless.popwindow.container;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.actwindow.dispatch.ActivityResultDispatcher;
import com.alibaba.wireless.actwindow.util.KeyboardHeightChangeObserver;
import com.alibaba.wireless.actwindow.view.MWebViewClient;
import com.alibaba.wireless.actwindow.view.SingleWebView;
import com.alibaba.wireless.actwindow.view.SingleWebViewProvider;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;
import com.alibaba.wireless.ut.DataTrack;
import webview.event.EventModel2;
import com.taobao.analysis.v3.Tracer;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * h5 内容载体，借助SingleWebView实现
 */
public class SingleH5PageContainer extends DefaultPageContainer {

    /**
     * Created in onCreate. onDismiss sets it to null only when it had a parent to be removed from.
     * getEventHash and getRenderHand expose it.
     */
    protected SingleWebView mWebView;
    private static final String TAG = "SingleH5PageContainer";
    /**
     * Updated by listenBack events from this web view; when true, looseBack sends NativeBack to
     * the page.
     */
    protected boolean mLossBack;
    private KeyboardHeightChangeObserver mKeyboardHeightChangeObserver;

    public SingleH5PageContainer(String url, Handler handler, PopWindowConfig config) {
        super(url, handler, config);
    }

    @CallSuper
    @Override
    public void onCreate(Activity activity, ViewGroup parent) {
        super.onCreate(activity, parent);
        mWebView = createWebView(activity, parent);
    }

    protected SingleWebView createWebView(Activity activity, ViewGroup parent) {
        SingleWebView webView = SingleWebViewProvider.getWebView(
                mConfig.getPropExtra().get("singleWebScene"), activity, Tracer.getInstance().injectContextToMap(_tracing.getSpan().context())
        );
        webView.setOuterContext(activity);
        webView.setCurrentUrl(mUrl);
        webView.getCoreView().setBackgroundColor(Color.TRANSPARENT);
        webView.setForbidProgressBar(true);
        webView.setIsPop(true);
        webView.setWebViewClient(new MWebViewClient(activity) {
            // Start time for this client only; onPageFinished reports the elapsed milliseconds,
            // e.g. a start at 1000 and finish at 1450 gives "450".
            private long mStartTime = 0;

            @Override
            public void onPageStarted(WebView webview, String url, Bitmap bitmap) {
                super.onPageStarted(webview, url, bitmap);
                mStartTime = System.currentTimeMillis();
                // Attaching at page start lets the web view sit in the container while loading;
                // onPageFinished attaches it again after the layout is rebuilt.
                addRealContentView(webview);
                _tracing.getSpan().customStage(Stage.LOAD_H5).start(null);

                DataTrack.getInstance().customEvent(
                        "Yacht_H5",
                        "onPageStarted",
                        "",
                        url,
                        null
                );
            }

            @Override
            public void onPageFinished(WebView webview, String url) {
                super.onPageFinished(webview, url);
                // Checks progress on the web view built by this method, not on the callback
                // argument; calls below 100 skip the trace finish, the timing event and showing.
                if (webView.getProgress() != 100) {
                    return;
                }
                _tracing.getSpan().customStage(Stage.LOAD_H5).finish(null);

                DataTrack.getInstance().customEvent(
                        "Yacht_H5",
                        "onPageFinished",
                        String.valueOf(System.currentTimeMillis() - mStartTime),
                        url,
                        null
                );

                // Tracing and timing are recorded even when closing; only the layout and show
                // steps are skipped.
                if (isFinishing()) {
                    return;
                }

                createAndAttachContentLayout();
                addRealContentView(webview);
                // start showing
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onReceivedError(WebView webview, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webview, request, error);
                if (isFinishing()) {
                    return;
                }
                // Outside strict mode an error is only traced and the pop window is left open.
                if (mConfig.isStrictModel()) {
                    // dismiss
                    mHandler.sendEmptyMessage(2);
                }

                _tracing.getSpan().customStage(Stage.LOAD_H5).finish(null, "onReceivedError");
            }
        });

        return webView;
    }

    @CallSuper
    @Override
    public void onDialogCreate(final Dialog dialog) {
        super.onDialogCreate(dialog);
        // The keyboard observer is installed only when the dialog has an owner activity and the
        // softInputMode extra equals "adjust".
        if (dialog.getOwnerActivity() != null && "adjust".equals(
                mConfig.getPropExtra().get("softInputMode")
        )) {
            mKeyboardHeightChangeObserver = new KeyboardHeightChangeObserver(
                    dialog.getOwnerActivity()) {
                @Override
                public void onKeyboardHeightChanged(int height) {
                    // Negative heights are ignored; a height h moves the decor view up by h, e.g.
                    // 600 gives setY(-600), and 0 puts it back at 0.
                    if (height < 0) {
                        return;
                    }
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().getDecorView()
                              .setY(-height);
                    }
                }
            };
            // Stays subscribed until onDismiss unsubscribes and drops it.
            mKeyboardHeightChangeObserver.subscribe();
        }
    }

    @Override
    public int getEventHash() {
        // Depends on onCreate having created the web view.
        return mWebView.hashCode();
    }

    @Override
    public Object getRenderHand() {
        return mWebView;
    }

    /**
     * 可添加一些web行为，如设置权限
     */
    @CallSuper
    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        // Replaces the process-wide permission delegate; onDismiss resets it to null. Results are
        // forwarded only while mWebView is non-null.
        ActivityCompat.setPermissionCompatDelegate(new ActivityResultDispatcher() {
            @Override
            protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (mWebView != null) {
                    mWebView.onActivityResult(requestCode, resultCode, data);
                }
            }
        });
        renderContent();
    }

 //-----------------------------------------------渲染------------------------------------------
    @CallSuper
    public void renderContent() { //渲染内容，加载h5
        super.renderContent();
        // A web view that already loaded is attached as is instead of loading the URL again.
        if (mWebView.hasLoad()) {
            addRealContentView(mWebView);
        } else {
            mWebView.loadUrl(mUrl);
        }
    }

 //-----------------------------------------------回调------------------------------------------
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventModel2 eventModel) {
        // Only listenBack events from this container's own web view change mLossBack.
        if ("listenBack".equals(eventModel.getName()) && eventModel.getIWVWebView() == mWebView) {
            String dataStr = eventModel.getDataString();
            JSONObject object;
            // Null data, a null parse result or an object without "isListen" reset the flag to
            // false, e.g. {"isListen":true} sets it and "{}" clears it.
            if (dataStr != null && (object = JSONObject.parseObject(dataStr)) != null && object.containsKey(
                    "isListen")) {
                mLossBack = object.getBoolean("isListen");
            } else {
                mLossBack = false;
            }
        }
    }

    /**
     * 用户点击WebView内部返回键时，容器回调该方法，返回true则向js发送NativeBack，拦截返回键
     */
    @Override
    public boolean looseBack() {
        if (mLossBack) {
            WVStandardEventCenter.postNotificationToJS(mWebView, "NativeBack", null);
        }
        return mLossBack;
    }

    @CallSuper
    @Override
    public void onShow() {
        super.onShow();
        // Paired with the unregister in onDismiss.
        EventBus.getDefault().register(this);
    }

    @CallSuper
    @Override
    public void onDismiss() {
        ActivityCompat.setPermissionCompatDelegate(null);
        EventBus.getDefault().unregister(this);
        if (mKeyboardHeightChangeObserver != null) {
            mKeyboardHeightChangeObserver.unSubscribe();
            mKeyboardHeightChangeObserver = null;
        }

        if (mWebView != null) {
            // Tells the page it is closing before the web view is detached.
            mWebView.fireEvent("SingleWebClose", "{}");
        }
        //remove webview
        if (mWebView != null) {
            // When the web view has no parent it is neither removed nor set to null.
            ViewGroup parent = (ViewGroup)mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
                mWebView = null;
            }
        }
    }

    /**
     * Holds the tracing stage name used with customStage.
     */
    private @interface Stage {
        String LOAD_H5 = "Load H5";
    }
}
