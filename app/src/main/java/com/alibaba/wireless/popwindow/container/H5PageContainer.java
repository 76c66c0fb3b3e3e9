/*
 * Shows an H5 page in a pop window container. onCreate builds a PopWebView whose client traces and
 * reports load start, finish and errors. onStart installs a permission delegate that forwards
 * activity results to the web view, then calls renderContent, which loads either HTML from the
 * activity's init data or mUrl. onDialogCreate may attach a keyboard adjuster. Between onShow and
 * onDismiss the container is registered on the EventBus, where web view events switch back
 * listening or show the error page, and onDismiss tears all of this down. Every method first asks
 * InstrumentAPI.support about its id; if supported, it passes this and its arguments to
 * surgeon$dispatch and skips its body.
 */
package com.alibaba.wireless.popwindow.container;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.actwindow.view.PopWebView;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.zenlarex.web.AliWebErrorViewV2;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.taobao.analysis.v3.o;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import webview.event.EventModel2;
import app.misc2.InitDataHelper;
import app.permission2.PermissionResultDelegate;
import app.webview2.PreloadWebView;

import java.util.HashMap;
import java.util.Map;

public class H5PageContainer extends DefaultPageContainer {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Name of the tracing stage that onPageStarted opens and that onPageFinished or either error
     * callback closes.
     */
    public @interface Stage {
        String LOAD_H5 = "Load H5";
    }

    /**
     * Set by a listenBack event. While it is true, looseBack posts NativeBack to the page and
     * returns true.
     */
    public boolean backListening;

    /**
     * Set in onCreate and cleared in onDismiss. renderContent reads init data from its intent only
     * while it is set.
     */
    @Nullable
    public Activity activity;

    /**
     * Created in onCreate, then destroyed and nulled in onDismiss. getEventHash, getRenderHand and
     * renderContent rely on it, so they belong between those two calls.
     */
    public AliWebView webView;

    /**
     * Exists only when the dialog has an owner activity and softInputMode is "adjust". onDismiss
     * unsubscribes it and nulls it.
     */
    @Nullable
    public DialogKeyboardAdjuster keyboardAdjuster;

    /**
     * Built lazily by getErrorPage and reused on later calls.
     */
    public AliWebErrorViewV2 errorView;

    public H5PageContainer(String url, Handler handler, PopWindowConfig config) {
        super(url, handler, config);
    }

    @Override
    public void onCreate(Activity activity, ViewGroup parent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[] { this, activity, parent });
            return;
        }
        super.onCreate(activity, parent);
        webView = createWebView(activity, parent);
        this.activity = activity;
    }

    @Override
    public final void onDialogCreate(Dialog dialog) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[] { this, dialog });
            return;
        }
        super.onDialogCreate(dialog);
        // Only the exact string "adjust" enables keyboard adjustment. Any other value, or a
        // missing key, leaves keyboardAdjuster null.
        if (dialog.getOwnerActivity() != null && "adjust".equals(mConfig.getParams().get("softInputMode"))) {
            keyboardAdjuster = new DialogKeyboardAdjuster(dialog.getOwnerActivity(), dialog);
            // subscribe starts height callbacks to onKeyboardHeightChanged; onDismiss pairs it
            // with unSubscribe.
            keyboardAdjuster.subscribe();
        }
    }

    public AliWebView createWebView(Activity activity, ViewGroup parent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (AliWebView) surgeon.surgeon$dispatch("2", new Object[] { this, activity, parent });
        }
        // Captured once and put into the report map by both error callbacks.
        String pageName = activity.getClass().getSimpleName();
        // The current span's context goes through o.a_2.a.injectContextToMap, and the resulting
        // map is passed to the PopWebView constructor.
        Map<String, String> params = o.a_2.a.injectContextToMap(_tracing.getSpan().context());
        final PopWebView popWebView = new PopWebView(activity, params);
        popWebView.getCoreView().setBackgroundColor(Color.TRANSPARENT);
        popWebView.setForbidProgressBar(true);
        popWebView.setIsPop(true);
        popWebView.setWebViewClient(new PreloadWebView(activity) {
            private static transient ISurgeon $surgeonFlag;
            // Set in onPageStarted. onPageFinished reports the current time minus this value: a
            // start at 1000 and a finish at 1850 give "850".
            public long pageStartTime = 0L;

            @Override
            public final void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[] { this, webView, s, bitmap });
                    return;
                }
                super.onPageStarted(webView, s, bitmap);
                pageStartTime = System.currentTimeMillis();
                // The web view is added as content as soon as loading starts. It is added again on
                // finish, after the content layout has been recreated.
                addRealContentView(webView);
                _tracing.getSpan().customStage(Stage.LOAD_H5).start(null);
                DataTrack.getInstance().customEvent("Yacht_H5", "onPageStarted", "", s, null);
            }

            @Override
            public final void onPageFinished(WebView webView, String url) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[] { this, webView, url });
                    return;
                }
                super.onPageFinished(webView, url);
                // Finish callbacks below progress 100 return without tracing or reporting. Only a
                // finish at 100 closes the stage.
                if (popWebView.getProgress() != 100) {
                    return;
                }
                _tracing.getSpan().customStage(Stage.LOAD_H5).finish(null);
                DataTrack.getInstance().customEvent("Yacht_H5", "onPageFinished", String.valueOf(System.currentTimeMillis() - pageStartTime), url, null);
                // Tracing and reporting still happen while finishing, but the layout rebuild and
                // handler message are skipped.
                if (isFinishing()) {
                    return;
                }
                // The layout is created before the web view is re-added, and message 1 is sent
                // only after the content is in place.
                createAndAttachContentLayout();
                addRealContentView(webView);
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public final void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[] { this, webView, request, error });
                    return;
                }
                super.onReceivedError(webView, request, error);
                // Once finishing, network errors are neither traced nor reported.
                if (isFinishing()) {
                    return;
                }
                // With dismiss-on-error configured, message 2 is sent before the stage is closed
                // and the error is reported.
                if (mConfig.isDismissOnError()) {
                    mHandler.sendEmptyMessage(2);
                }
                _tracing.getSpan().customStage(Stage.LOAD_H5).finish(null, "onReceivedError");
                HashMap<String, String> map = new HashMap<>();
                map.put("pageName", pageName);
                // The description is preferred. An empty or null description falls back to the
                // numeric code, so code -2 is stored as "-2".
                if (TextUtils.isEmpty(error.getDescription())) {
                    map.put("errorMessage", String.valueOf(error.getErrorCode()));
                } else {
                    map.put("errorMessage", String.valueOf(error.getDescription()));
                }
                // The reported URL is read from the web view at this moment, not taken from the
                // failing request.
                DataTrack.getInstance().customEvent("Yacht_H5", "onReceivedError", "", webView.getUrl(), map);
            }

            @Override
            public final void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    surgeon.surgeon$dispatch("4", new Object[] { this, webView, request, errorResponse });
                    return;
                }
                super.onReceivedHttpError(webView, request, errorResponse);
                if (isFinishing()) {
                    return;
                }
                // HTTP errors close the same stage with their own reason. They never send message
                // 2, whatever the dismiss-on-error setting.
                _tracing.getSpan().customStage(Stage.LOAD_H5).finish(null, "onReceivedHttpError");
                HashMap<String, String> map = new HashMap<>();
                map.put("pageName", pageName);
                // The reason phrase is preferred. With an empty phrase and status 404, "404" is
                // stored.
                if (TextUtils.isEmpty(errorResponse.getReasonPhrase())) {
                    map.put("errorMessage", String.valueOf(errorResponse.getStatusCode()));
                } else {
                    map.put("errorMessage", String.valueOf(errorResponse.getReasonPhrase()));
                }
                DataTrack.getInstance().customEvent("Yacht_H5", "onReceivedError", "", webView.getUrl(), map);
            }
        });
        return popWebView;
    }

    @Override
    public final int getEventHash() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[] { this });
        }
        // Returns the web view's hashCode, which needs webView to be non-null.
        return webView.hashCode();
    }

    @Override
    public final Object getRenderHand() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return surgeon.surgeon$dispatch("5", new Object[] { this });
        }
        return webView;
    }

    @Override
    public void onStart(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[] { this, activity });
            return;
        }
        super.onStart(activity);
        // setPermissionCompatDelegate sets one global delegate for ActivityCompat, replacing any
        // earlier one; onDismiss resets it to null.
        ActivityCompat.setPermissionCompatDelegate(new PermissionResultDelegate() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[] { this, requestCode, resultCode, data });
                    return;
                }
                // Results that arrive after onDismiss has nulled webView are dropped.
                if (webView != null) {
                    webView.onActivityResult(requestCode, resultCode, data);
                }
            }
        });

        // Rendering starts only after the delegate is in place.
        renderContent();
    }

    @Override
    public void renderContent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[] { this });
            return;
        }
        super.renderContent();
        // Inline HTML takes priority. A null activity, missing init data, or an empty html string
        // all fall back to loadUrl(mUrl).
        String html = null;
        if (activity != null) {
            JSONObject data = InitDataHelper.getInitData(activity.getIntent());
            if (data != null) {
                html = data.getString("html");
            }
        }
        if (!TextUtils.isEmpty(html)) {
            // mUrl is the base URL, so relative references in the inline HTML resolve against it.
            webView.loadDataWithBaseURL(mUrl, html, "text/html", "UTF-8", null);
        } else {
            webView.loadUrl(mUrl);
        }
    }

    @Override
    public void onShow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[] { this });
            return;
        }
        super.onShow();
        // Registration happens on show, so onEvent receives EventBus events only between onShow
        // and onDismiss.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onDismiss() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[] { this });
            return;
        }
        // Clears the global permission delegate that onStart installed.
        ActivityCompat.setPermissionCompatDelegate(null);
        // The isRegistered guard lets onDismiss run safely when onShow never registered the
        // container.
        if (de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
        // Pairs with the subscribe in onDialogCreate; nulling the field prevents a second
        // unSubscribe.
        if (keyboardAdjuster != null) {
            keyboardAdjuster.unSubscribe();
            keyboardAdjuster = null;
        }
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            // The web view is removed from its parent when still attached, then destroyed and
            // nulled.
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        activity = null;
    }

    @Override
    public final boolean looseBack() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[] { this });
        }
        // When listening, the page receives NativeBack and the result is true. Otherwise nothing
        // is posted and the result is false.
        if (backListening) {
            WVStandardEventCenter.postNotificationToJS(webView, "NativeBack", null);
        }
        return backListening;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventModel2 model) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[] { this, model });
            return;
        }
        // Events from any other web view are ignored; comparison is by reference.
        if (model.webView != webView) {
            return;
        }
        if ("listenBack".equals(model.name)) {
            String dataString = model.dataString;
            JSONObject data = null;
            if (dataString != null) {
                data = JSON.parseObject(dataString);
            }
            // Listening turns on only when the parsed data contains isListen set to true. A null
            // dataString turns it off.
            backListening = data != null && data.containsKey("isListen") && data.getBoolean("isListen");
        } else if ("AliLoadFailedHandler".equals(model.name)) {
            // A null parse result is replaced by an empty object, so the title, subtitle and flag
            // all read as null.
            JSONObject jo = JSON.parseObject(model.dataString);
            if (jo == null) {
                jo = new JSONObject();
            }
            Boolean showPrireRexEntry = jo.getBoolean("showPrireRexEntry");
            String title = jo.getString("title");
            String subtitle = jo.getString("subtitle");

            // A missing showPrireRexEntry defaults to showing the diagnosis entry.
            showErrorPage(title, subtitle, showPrireRexEntry == null ? true : showPrireRexEntry);
            // Texts and visibility are set before the UI model is asked to load the error page.
            loadErrorPage();
        }
    }


    public void showErrorPage(String title, String subtitle, boolean showPrireRexEntry) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[] { this, title, subtitle, showPrireRexEntry });
            return;
        }
        // getErrorPage returns null once webView is gone, so this does nothing after onDismiss.
        AliWebErrorViewV2 errorPage = getErrorPage();
        if (errorPage != null) {
            // Empty texts keep the texts set before
            if (!TextUtils.isEmpty(title)) {
                errorPage.titleText = title;
            }
            // The view is refreshed from the stored text whether or not it changed here. With no
            // stored text, the view keeps its current contents.
            String titleText = errorPage.titleText;
            TextView titleView = errorPage.titleView;
            if (titleView != null && titleText != null) {
                titleView.setText(titleText);
            }
            if (!TextUtils.isEmpty(subtitle)) {
                errorPage.subtitleText = subtitle;
            }
            String subtitleText = errorPage.subtitleText;
            TextView subtitleView = errorPage.subtitleView;
            if (subtitleView != null && subtitleText != null) {
                subtitleView.setText(subtitleText);
            }
            // Visibility is applied on every call, unlike the texts, which need a non-empty
            // argument to change.
            errorPage.updatePrireRexVisibility(showPrireRexEntry);
        }
    }

    public AliWebErrorViewV2 getErrorPage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (AliWebErrorViewV2) surgeon.surgeon$dispatch("15", new Object[] { this });
        }
        // No error page can exist without a web view, because its context and UI model are
        // required.
        if (webView == null) {
            return null;
        }
        if (errorView == null) {
            AliWebErrorViewV2 alivewErrorView = new AliWebErrorViewV2(webView.getContext());
            // refreshClickListener gets an H5CloseClickListener and closeClickListener gets an
            // H5DismissClickListener; both hold this container.
            alivewErrorView.refreshClickListener = new H5CloseClickListener(this);
            errorView = alivewErrorView;
            alivewErrorView.closeClickListener = new H5DismissClickListener(this);
            // Without a UI model the view is still cached but never handed over. Later calls do
            // not retry, because errorView is already set.
            if (webView.getWvUIModel() != null) {
                webView.getWvUIModel().setErrorView(errorView.getView());
            }
        }
        return errorView;
    }

    private void loadErrorPage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[] { this });
            return;
        }
        // Does nothing when there is no web view or no UI model.
        if (webView != null && webView.getWvUIModel() != null) {
            webView.getWvUIModel().loadErrorPage();
        }
    }

    public final void hideErrorPage2() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[] { this });
            return;
        }
        // webView is dereferenced without a null check, so this must run before onDismiss.
        if (webView.getWvUIModel() != null) {
            webView.getWvUIModel().hideErrorPage();
        }
    }

    public final void reloadWebView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[] { this });
            return;
        }
        // Does nothing once onDismiss has nulled webView.
        if (webView != null) {
            webView.reload();
        }
    }
}
