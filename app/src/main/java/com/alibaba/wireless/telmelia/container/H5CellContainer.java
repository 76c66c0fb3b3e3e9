/*
 * Hosts a web page inside a floating container. onCreate builds a PopWebView carrying the tracing
 * span context and installs a WebViewClient. That client adds the WebView to the root when a page
 * starts and tracks the Load H5 stage. onCreate also registers an H5DismissCallBack for teardown
 * and, on a ComponentActivity, an H5LifecycleObserver. onStart binds the WebView to a
 * BridgeFragment on a FragmentActivity and then calls renderContent, which loads mUri. A full load
 * sends handler message 1 and a load error sends message 2, while HTTP errors only close the stage
 * and are logged; the dismiss callback and observer share webView and null-check it because
 * dismissal destroys and clears it.
 */
package com.alibaba.wireless.telmelia.container;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.actwindow.view.PopWebView;
import com.alibaba.wireless.telmelia.core.TelmeLiaConfig;
import com.alibaba.wireless.popwindow.BridgeFragment;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.taobao.analysis.v3.o;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import app.util3.KeyboardHeightProvider;
import app.webview2.PreloadWebView;

import java.util.HashMap;

public final class H5CellContainer extends BaseFloatContainer {
    /**
     * Each method first asks InstrumentAPI.support whether this dispatcher handles the method's
     * key; if so, the call goes to surgeon$dispatch and the body below is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    @Nullable
    public KeyboardHeightProvider subscription;
    public AliWebView webView;
    /**
     * Null unless the activity is a ComponentActivity; kept so dismissal can remove this same
     * observer instance.
     */
    public H5LifecycleObserver lifecycleObserver;

    public @interface Stage {
        String LOAD_H5 = "Load H5";
    }

    public H5CellContainer(TelmeLiaConfig config, Handler handler) {
        super(config, handler);
    }

    @Override
    public final int getEventHash() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "6")) {
            return (int)ipChange.surgeon$dispatch("6", new Object[]{this});
        }

        // Valid only while webView is set, that is after onCreate and before dismissal nulls it.
        return webView.hashCode();
    }

    @Override
    public Object getRenderHand() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "3")) {
            return ipChange.surgeon$dispatch("3", new Object[]{this});
        }

        return webView;
    }

    @Override
    public void onCreate(Activity activity) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "1")) {
            ipChange.surgeon$dispatch("1", new Object[]{this, activity});
            return;
        }

        super.onCreate(activity);
        //初始化webView
        String className = activity.getClass().getSimpleName();
        // The span context, passed through o.a_2.a.injectContextToMap, is handed to the PopWebView
        // at construction.
        webView = new PopWebView(activity, o.a_2.a.injectContextToMap(_tracing.getSpan().context()));
        webView.getCoreView().setBackgroundColor(Color.TRANSPARENT);
        webView.setForbidProgressBar(true);
        webView.setIsPop(true);
        webView.setTag("TelmeLiaPopWebView");
        webView.setWebViewClient(new PreloadWebView(activity) {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                ISurgeon ipChange = $surgeonFlag;
                if (InstrumentAPI.support(ipChange, "4")) {
                    ipChange.surgeon$dispatch("4", new Object[]{this, webView, s, bitmap});
                    return;
                }

                super.onPageStarted(webView, s, bitmap);
                // The WebView joins the root only once a page starts loading, and the Load H5
                // stage opens at that same point.
                addContentViewToRoot(webView);
                _tracing.getSpan().customStage(Stage.LOAD_H5).start(null);
            }


            @Override
            public void onPageFinished(WebView webView, String s) {
                ISurgeon ipChange = $surgeonFlag;
                if (InstrumentAPI.support(ipChange, "1")) {
                    ipChange.surgeon$dispatch("1", new Object[]{this, webView, s});
                    return;
                }

                super.onPageFinished(webView, s);
                // onPageFinished can arrive while progress is below 100; only a call at 100 sends
                // message 1 and finishes the stage.
                if (!(webView.getProgress() == 100)) {
                    return;
                }

                mHandler.sendEmptyMessage(1);
                _tracing.getSpan().customStage(Stage.LOAD_H5).finish(null);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                ISurgeon ipChange = $surgeonFlag;
                if (InstrumentAPI.support(ipChange, "3")) {
                    ipChange.surgeon$dispatch("3", new Object[]{this, webView, request, errorResponse});
                    return;
                }

                super.onReceivedHttpError(webView, request, errorResponse);
                // HTTP errors close the stage with result onReceivedError but send no handler
                // message, unlike onReceivedError below.
                _tracing.getSpan().customStage(Stage.LOAD_H5).finish(null, "onReceivedError");
                HashMap<String, String> log = new HashMap<>();
                log.put("pageName", className);
                // The reason phrase is logged when present, otherwise the status code; for example
                // a 404 with an empty phrase logs "404".
                if (TextUtils.isEmpty(errorResponse.getReasonPhrase())) {
                    log.put("errorMessage", String.valueOf(errorResponse.getStatusCode()));
                } else {
                    log.put("errorMessage", String.valueOf(errorResponse.getReasonPhrase()));
                }
                // Both error paths report under the same event name, so only the log contents tell
                // them apart.
                DataTrack.getInstance().customEvent("Yacht_TelmeLia_H5", "onReceivedError", "", webView.getUrl(), log);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError
                    webResourceError) {
                ISurgeon ipChange = $surgeonFlag;
                if (InstrumentAPI.support(ipChange, "2")) {
                    ipChange.surgeon$dispatch("2", new Object[]{this, webView, webResourceRequest, webResourceError});
                    return;
                }

                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Message 2 is sent before the stage closes; the log holds the error description,
                // or the error code when the description is empty.
                mHandler.sendEmptyMessage(2);
                _tracing.getSpan().customStage(Stage.LOAD_H5).finish(null, "onReceivedError");
                HashMap<String, String> log = new HashMap<>();
                log.put("pageName", className);
                if (TextUtils.isEmpty(webResourceError.getDescription())) {
                    log.put("errorMessage", String.valueOf(webResourceError.getErrorCode()));
                } else {
                    log.put("errorMessage", String.valueOf(webResourceError.getDescription()));
                }
                DataTrack.getInstance().customEvent("Yacht_TelmeLia_H5", "onReceivedError", "", webView.getUrl(), log);
            }
        });
        // The dismiss callback gets both the container and the activity so it can undo the
        // keyboard shift and remove the lifecycle observer.
        addContainerLifeCallBack(new H5DismissCallBack(this, activity));
        setupLifecycle(activity);
    }

    private void setupLifecycle(Activity activity) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "2")) {
            ipChange.surgeon$dispatch("2", new Object[]{this, activity});
            return;
        }

        // Only a ComponentActivity exposes a Lifecycle to observe; for other activities
        // lifecycleObserver stays null.
        if (activity instanceof ComponentActivity) {
            ComponentActivity componentActivity = (ComponentActivity) activity;
            lifecycleObserver = new H5LifecycleObserver(this);
            componentActivity.getLifecycle().addObserver(lifecycleObserver);
        }
    }

    @Override
    public void onStart(Activity activity) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "4")) {
            ipChange.surgeon$dispatch("4", new Object[]{this, activity});
            return;
        }

        super.onStart(activity);
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            FragmentManager fm = fragmentActivity.getSupportFragmentManager();
            String tag = BridgeFragment.getTag(activity);
            // A fragment already under the activity's tag is reused, so repeated starts add at
            // most one per tag; commitAllowingStateLoss lets the add go through even after the
            // activity's state is saved.
            BridgeFragment fragment = (BridgeFragment) fm.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = new BridgeFragment();
                fm.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
            }

            // takeCare receives the current webView on every start, whether the fragment is new or
            // reused.
            fragment.takeCare(webView);
        }
        renderContent();
    }

    @Override
    public void renderContent() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "5")) {
            ipChange.surgeon$dispatch("5", new Object[]{this});
            return;
        }

        super.renderContent();
        // A null URI loads nothing, so no page callbacks run and the WebView never joins the root.
        if (mUri != null) {
            webView.loadUrl(mUri.toString());
        }
    }
}
