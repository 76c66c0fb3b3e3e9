/*
 * Hosts a web page inside a bottom sheet. create builds the web view and its client, pendingShow
 * calls renderContent to load the URL, and the client attaches the view, animates the sheet in and
 * posts message 1 to the handler once a load reaches full progress. While the dialog shows, the
 * instance listens on EventBus for events from its own page and routes activity results to the web
 * view. onDialogDismiss undoes both, destroys the web view and leaves mWebView null, which later
 * callbacks check for. Sheet status and offset changes are sent to the page as events and used to
 * resize the error view.
 */
package com.alibaba.wireless.bottomsheet.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.actwindow.dispatch.ActivityResultDispatcher;
import com.alibaba.wireless.actwindow.view.MWebViewClient;
import com.alibaba.wireless.actwindow.view.sheet.SheetWebView;
import com.alibaba.wireless.bottomsheet.core.SheetConfig;
import com.alibaba.wireless.bottomsheet.core.status.PeakStatus;
import com.alibaba.wireless.bottomsheet.core.status.PeakStatusHelper;
import com.alibaba.wireless.ut.DataTrack;
import webview.event.EventModel2;
import com.alibaba.wireless.zenlarex.web.AliWebErrorViewV2;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

public class H5SheetContent extends DefaultSheetContent {
    /**
     * Created in create and set to null in onDialogDismiss, hence the null checks in the sheet
     * callbacks.
     */
    protected AliWebView mWebView;
    /**
     * Set only by the page's listenBack event; while true, looseBack sends NativeBack to the page
     * and returns true.
     */
    protected boolean mLossBack;
    /**
     * Built lazily by getLoadFailedView; setErrorViewHeight does nothing until it exists.
     */
    private AliWebErrorViewV2 loadFailedView;

    public H5SheetContent(String contentUrl, Handler handler, SheetConfig config) {
        super(contentUrl, handler, config);
    }

    @Override
    public void create(Activity activity) {
        super.create(activity);
        mWebView = createWebView(activity);
    }

    protected AliWebView createWebView(Activity activity) {
        // Captured here so the error callbacks can report which activity hosted the sheet.
        final String activityName = activity.getClass().getSimpleName();
        AliWebView webView = newWebView(activity);
        // A color of 0 is fully transparent, so the sheet shows through behind the page.
        webView.getCoreView().setBackgroundColor(0);
        //set your webView's ui model without the progress bar.
        webView.setForbidProgressBar(true);
        webView.setIsPop(true);

        webView.setWebViewClient(new MWebViewClient(activity) {
            // Kept per client: set on each page start, and the time elapsed since then is reported
            // as the load time on finish.
            private long mStartTime = 0;

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                mStartTime = System.currentTimeMillis();
                // Attaches the view as soon as loading begins, before the page is complete.
                attachContent(webView);
                DataTrack.getInstance().customEvent("Yacht_SemiFloat_H5", "onPageStarted", "", s, null);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Uses the wrapper's progress rather than the callback's view; finish callbacks
                // before progress reaches 100 are ignored, so show and message 1 happen only for a
                // complete load.
                if (webView.getProgress() != 100) {
                    return;
                }

                DataTrack.getInstance().customEvent("Yacht_SemiFloat_H5", "onPageFinished", String.valueOf(System.currentTimeMillis() - mStartTime), url, null);

                if (isFinishing()) {
                    return;
                }

                showWithAnimation();
                attachContent(view);
                // What message 1 triggers is decided by the owner of the handler.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);

                if (isFinishing()) {
                    return;
                }

                // Only strict mode reports the failure to the handler; tracking below happens
                // either way.
                if (config.isStrictMode()) {
                    handler.sendEmptyMessage(2);
                }

                Map<String, String> ut = new HashMap<>();
                ut.put("pageName", activityName);
                // The description is preferred, and the numeric code is used when it is empty,
                // e.g. an empty description with code -2 is reported as "-2".
                if (!TextUtils.isEmpty(webResourceError.getDescription())) {
                    ut.put("errorMessage", String.valueOf(webResourceError.getDescription()));
                } else {
                    ut.put("errorMessage", String.valueOf(webResourceError.getErrorCode()));
                }
                DataTrack.getInstance().customEvent("Yacht_SemiFloat_H5", "onReceivedError", "", webView.getUrl(), ut);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, errorResponse);

                if (isFinishing()) {
                    return;
                }

                Map<String, String> ut = new HashMap<>();
                ut.put("pageName", activityName);
                // Same fallback for HTTP errors, e.g. an empty reason phrase with status 404 gives
                // "404". HTTP errors share the onReceivedError tracking name but never post
                // message 2, even in strict mode.
                if (!TextUtils.isEmpty(errorResponse.getReasonPhrase())) {
                    ut.put("errorMessage", String.valueOf(errorResponse.getReasonPhrase()));
                } else {
                    ut.put("errorMessage", String.valueOf(errorResponse.getStatusCode()));
                }
                DataTrack.getInstance().customEvent("Yacht_SemiFloat_H5", "onReceivedError", "", webView.getUrl(), ut);
            }
        });
        return webView;
    }

    @Override
    public void renderContent() {
        super.renderContent();
        // Loads the inherited tag as the page URL.
        mWebView.loadUrl(tag);
    }

    @Override
    public void onDialogShow() {
        super.onDialogShow();
        // The check keeps a second show from registering twice, which the bus would otherwise
        // reject or duplicate.
        if (!EventBus.getDefault().isRegistered(H5SheetContent.this)) {
            EventBus.getDefault().register(H5SheetContent.this);
        }

        // The delegate is global to ActivityCompat, so it is cleared on dismiss; mWebView is
        // checked when a result arrives because it may already be destroyed.
        ActivityCompat.setPermissionCompatDelegate(new ActivityResultDispatcher() {
            @Override
            protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (mWebView != null) {
                    mWebView.onActivityResult(requestCode, resultCode, data);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventModel2 eventModel) {
        // Every web view's events arrive on the bus; only those from this sheet's page are
        // handled.
        if (eventModel.getIWVWebView() != mWebView) {
            return;
        }
        if ("listenBack".equals(eventModel.getName())) {
            String data = eventModel.getDataString();
            boolean listen = false;
            // Missing data or a missing isListen leaves listen false; {"isListen":true} turns it
            // on.
            if (data != null) {
                JSONObject object = JSONObject.parseObject(data);
                listen = object != null && object.containsKey("isListen") && object.getBoolean("isListen");
            }
            mLossBack = listen;
        } else if ("AliLoadFailedHandler".equals(eventModel.getName())) {
            // Unparseable or empty data becomes an empty object, so title and subtitle are null
            // and the diagnosis entry defaults to shown.
            JSONObject data = JSONObject.parseObject(eventModel.getDataString());
            if (data == null) {
                data = new JSONObject();
            }
            Boolean showDiagnosisEntrance = data.getBoolean("showPrireRexEntry");
            if (showDiagnosisEntrance == null) {
                showDiagnosisEntrance = true;
            }
            configErrorView(data.getString("title"), data.getString("subtitle"), showDiagnosisEntrance);
            // configErrorView builds and installs the error view first, so the UI model shows this
            // one.
            showErrorView();
        }
    }

    @Override
    public void pendingShow(Activity activity) {
        super.pendingShow(activity);
        // Loading starts while the show is pending; the sheet appears on page finish via
        // showWithAnimation.
        renderContent();
    }

    @Override
    public void onDialogDismiss() {
        super.onDialogDismiss();
        if (EventBus.getDefault().isRegistered(H5SheetContent.this)) {
            EventBus.getDefault().unregister(H5SheetContent.this);
        }
        ActivityCompat.setPermissionCompatDelegate(null);
        if (mWebView == null) {
            return;
        }
        // Detached from its parent before destroy so the hierarchy no longer references it; the
        // field is then cleared for later callbacks.
        ViewGroup parent = (ViewGroup) mWebView.getParent();
        if (parent != null) {
            parent.removeView(mWebView);
        }
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
    }

    @Override
    public void onPeakStatusChanged(PeakStatus status) {
        super.onPeakStatusChanged(status);
        if (mWebView != null) {
            JSONObject object = new JSONObject();
            // The page receives "Yacht.Semifloat.StatusChanged" with a body like
            // {"status":"<name>"}.
            object.put("status", status.getName());
            mWebView.fireEvent("Yacht.Semifloat.StatusChanged", object.toJSONString());
        }
    }

    @Override
    public void onPeakOffsetChange(View bottomSheet, float slideOffset, BottomSheetBehavior<?> behavior) {
        super.onPeakOffsetChange(bottomSheet, slideOffset, behavior);
        if (mWebView != null) {
            setErrorViewHeight(bottomSheet, slideOffset, behavior);
        }
    }

    @Override
    public int getEventHash() {
        // Ties the event hash to the live web view's identity, falling back to the superclass
        // after dismiss.
        if (mWebView != null) {
            return mWebView.hashCode();
        }
        return super.getEventHash();
    }

    @Override
    public boolean looseBack() {
        if (mLossBack) {
            WVStandardEventCenter.postNotificationToJS(mWebView, "NativeBack", null);
        }
        return mLossBack;
    }

    /**
     * Subclasses can override this to supply a different web view type.
     */
    protected AliWebView newWebView(Context context) {
        return new SheetWebView(context);
    }

    private AliWebErrorViewV2 getLoadFailedView() {
        if (loadFailedView == null) {
            // Refresh hides the error page and reloads the current page in the same web view.
            loadFailedView = new AliWebErrorViewV2(activity).setOnRefreshListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideErrorView();
                    mWebView.reload();
                }
            });
            // Installed as the UI model's error page, so loadErrorPage in showErrorView displays
            // it.
            if (mWebView.getWvUIModel() != null) {
                mWebView.getWvUIModel().setErrorView(loadFailedView.getView());
            }
            View view = loadFailedView.getView();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Starting height comes from the current peak status; setErrorViewHeight updates it as
            // the sheet slides.
            layoutParams.height = PeakStatusHelper.getPeakHeight(getPeakStatus());
            view.setLayoutParams(layoutParams);
            view.requestLayout();
        }

        return loadFailedView;
    }

    public void showErrorView() {
        if (mWebView.getWvUIModel() != null) {
            // Without a UI model nothing is shown.
            mWebView.getWvUIModel().loadErrorPage();
        }
    }

    public void hideErrorView() {
        if (mWebView.getWvUIModel() != null) {
            mWebView.getWvUIModel().hideErrorPage();
        }
    }

    public void configErrorView(String title, String subTitle, boolean showDiagnosisEntrance) {
        getLoadFailedView()
                .setTitle(title)
                .setSubtitle(subTitle)
                .showDiagnosisEntrance(showDiagnosisEntrance);
    }

    public void setErrorViewHeight(View bottomSheet, float slideOffset, BottomSheetBehavior<?> behavior) {
        if (loadFailedView != null) {
            View errorView = loadFailedView.getView();
            int parentHeight = bottomSheet.getHeight();
            int peekHeight = behavior.getPeekHeight();
            ViewGroup.LayoutParams layoutParams = errorView.getLayoutParams();
            // Interpolates from peek height to full sheet height, e.g. peek 400, sheet 1200,
            // offset 0.5 gives 400 + 800 * 0.5 = 800; offset 0 gives 400 and 1 gives 1200.
            layoutParams.height = (int) (peekHeight + (parentHeight - peekHeight) * slideOffset);
            errorView.setLayoutParams(layoutParams);
            errorView.requestLayout();
        }
    }
}
