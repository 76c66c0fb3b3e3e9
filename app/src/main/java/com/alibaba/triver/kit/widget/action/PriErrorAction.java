/*
 * Builds and fills a full-page error view for a mini app page. getView creates one TBErrorView and
 * attatchPage records the page, then showErrorInfo writes the title, subtitle, icon and app extras
 * into that view. The left button becomes one of four things: a link when the error carries both a
 * button text and a URL, a close-page action when the error asks for back, a remote error-guide
 * button, or a retry button. The guide path queries a server and moves back to the main thread
 * before touching the view, and it falls back to enableRefresh when no guide applies. getView must
 * run before showErrorInfo, because showErrorInfo uses the view and context that getView stores.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.model.RetryCache;
import com.alibaba.triver.kit.api.network.CommonListener;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.error.ErrorGuideParams;
import com.alibaba.triver.kit.error.ErrorGuideRequest;
import com.alibaba.triver.kit.error.ErrorGuideRspData;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.uikit.extend.component.TBErrorView;
import com.taobao.uikit.extend.component.error.Error;

import java.util.HashMap;
import java.util.Map;

public class PriErrorAction extends Action {

    /**
     * Context from the most recent getView call; it is used for localized strings, network checks
     * and routing.
     */
    Context mContext;
    /**
     * Created on the first getView call and reused afterwards, so every later getView returns the
     * same view with whatever error state it already holds.
     */
    TBErrorView mErrorView;
    private Page mPage;

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
    }

    @Override
    public View getView(Context context) {
        this.mContext = context;

        if (mErrorView == null) {
            mErrorView = new TBErrorView(context);
            mErrorView.setBackgroundColor(Color.parseColor("#f4f4f4"));
        }
        return mErrorView;
    }

    @Override
    public void attatchPage(Page page) {
        super.attatchPage(page);
        // Kept in a private field because showErrorInfo and every click handler read the app from
        // it.
        this.mPage = page;
    }

    /**
     * isAppError marks a failure of the whole app rather than of one page. It decides whether a
     * retry restarts the app or reloads the page, and whether the error guide may be fetched.
     * errorInfo.subTitle and errorInfo.buttonText are written back into the passed object.
     */
    public void showErrorInfo(final ErrorInfo errorInfo, final boolean isAppError) {

        mErrorView.setTitle(errorInfo.errorTitle);
        // The subtitle is set only while a network is connected; when offline the view keeps its
        // own subtitle. An empty subtitle is replaced by the localized refresh tip.
        if(isNetworkConnected(mContext)){
            errorInfo.subTitle = TextUtils.isEmpty(errorInfo.subTitle) ?
                    InternationalUtil.getString(mContext, R.string.triver_kit_refresh_tip) : errorInfo.subTitle;
            mErrorView.setSubTitle(errorInfo.subTitle);
        }

        // An explicit logo wins. Otherwise tool-frame apps get a fixed default icon, except those
        // with sub type "14" or "16", and all other apps keep the view's own icon.
        if (!TextUtils.isEmpty(errorInfo.errorLogo)) {
            mErrorView.setIconUrl(errorInfo.errorLogo);
        } else if (FrameType.isTool(mPage.getApp().getAppFrameType())
                && !"14".equals(mPage.getApp().getAppSubType())
                && !"16".equals(mPage.getApp().getAppSubType())) {
            mErrorView.setIconUrl("https://gw.alicdn.com/tfs/TB1a.purYr1gK0jSZFDXXb9yVXa-416-416.png");
        }

        // The app's identity fields are attached to the Error's extras before setError hands the
        // Error to the view.
        Error ex = Error.Factory.newError(errorInfo.errorCode, errorInfo.errorMsg);

        Map extras = new HashMap<>();
        extras.put("appId", mPage.getApp().getAppId());
        extras.put("appName", mPage.getApp().getAppName());
        extras.put("appLogo", mPage.getApp().getAppLogo());
        extras.put("appVersion", mPage.getApp().getAppVersion());
        extras.put("frameType", mPage.getApp().getAppFrameType());
        extras.put("appType", mPage.getApp().isWindmillApp() ? "wml" : "rv");
        extras.put("templateId", mPage.getApp().getTemplateId());
        ex.extras = extras;

        mErrorView.setError(ex);

        // The left button starts hidden and is revealed only by one of the branches below; the
        // right button is always made visible.
        mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
        mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_RIGHT, View.VISIBLE);

        // A text and URL pair supplied with the error takes priority over buttonAction, and the
        // left button opens that URL through the router.
        if (!TextUtils.isEmpty(errorInfo.buttonText) && !TextUtils.isEmpty(errorInfo.buttonUrl)) {
            mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.VISIBLE);
            mErrorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT, errorInfo.buttonText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RVProxy.get(IRouterProxy.class).openURL(mContext, mPage, errorInfo.buttonUrl, null, null);
                }
            });
        } else if (mPage != null && mPage.getApp() != null) {
            // For the back action, the left button shows the localized close-page label and
            // triggers the app's back handling.
            if (errorInfo.buttonAction == ErrorInfo.buttonActionType.back) {
                errorInfo.buttonText = InternationalUtil.getString(mContext, R.string.triver_kit_close_page);
                mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.VISIBLE);
                mErrorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT, errorInfo.buttonText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TinyApp app = mPage.getApp();
                        if (app != null) {
                            app.backPressed();
                        }
                    }
                });
            } else {
                try {
                    // The guide is enabled by the triverErrorGuide flag in the
                    // triver_important_config group. A missing group, a flag other than "true", or
                    // any thrown error all fall through to enableRefresh.
                    Map<String, String> IConfigProxyMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_important_config");
                    if (IConfigProxyMap != null) {
                        String triverErrorGuide = IConfigProxyMap.get("triverErrorGuide");
                        String nbsn = BundleUtils.getString(mPage.getApp().getStartParams(), "nbsn");
                        // An nbsn start parameter of DEBUG, TRIAL or REVIEW, matched
                        // case-insensitively, disables the guide fetch; for example, nbsn=trial
                        // goes straight to the retry button.
                        boolean isNbsnCheck = true;
                        //白名单不触发拉取文案
                        if (!TextUtils.isEmpty(nbsn) && (("DEBUG").equalsIgnoreCase(nbsn) || ("TRIAL").equalsIgnoreCase(nbsn) || ("REVIEW").equalsIgnoreCase(nbsn))) {
                            isNbsnCheck = false;
                        }
                        //true 开启错误引导，网络可用，是小程序错误，非DEBUG模式，尝试拉取错误引导
                        if ("true".equals(triverErrorGuide) && isNetworkConnected(mContext) && isAppError && isNbsnCheck) {
                            ErrorGuideParams errorGuideParams = new ErrorGuideParams();
                            errorGuideParams.appId = mPage.getApp().getAppId();
                            errorGuideParams.errorCode = errorInfo.errorCode;
                            // Both callbacks post their view changes through runOnMain, so the
                            // view is only touched on the main thread, whichever thread the
                            // callback arrives on.
                            new ErrorGuideRequest(errorGuideParams, new CommonListener<ErrorGuideRspData, JSONObject>() {

                                @Override
                                public void onSuccess(final ErrorGuideRspData response) {
                                    // Only actionType "1" applies the guide. The button is
                                    // replaced only when both a name and a URL are present, and
                                    // the title and subtitle are each overridden only when
                                    // non-empty. Any other reply, including null, falls back to
                                    // the retry button.
                                    if (response != null && TextUtils.equals("1", response.actionType)) {
                                        ExecutorUtils.runOnMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!TextUtils.isEmpty(response.buttonName) && !TextUtils.isEmpty(response.buttonUrl)) {
                                                    enableErrorGuide(response.buttonName, response.buttonUrl);
                                                }
                                                if (!TextUtils.isEmpty(response.errorInfo)) {
                                                    mErrorView.setTitle(response.errorInfo);
                                                }
                                                if (!TextUtils.isEmpty(response.subErrorInfo)) {
                                                    mErrorView.setSubTitle(response.subErrorInfo);
                                                }
                                            }
                                        });
                                    } else {
                                        ExecutorUtils.runOnMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                enableRefresh(isAppError);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFailure(String errorCode, String errorMessage, JSONObject jsonObject) {
                                    ExecutorUtils.runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            enableRefresh(isAppError);
                                        }
                                    });
                                }
                            }).executeAysnc();
                            // Returning here skips the synchronous enableRefresh below; when the
                            // guide is not used, the callbacks set the retry button instead.
                            return;
                        }
                    }
                } catch (Throwable e) {
                    RVLogger.w("Triver", e.getMessage());
                }
                // Reached when the guide flag is off, the device is offline, the error is not an
                // app error, nbsn disables the guide, or the config lookup threw.
                enableRefresh(isAppError);
            }
        }
    }

    /**
     * Sets the left button to a localized refresh label, but only for windmill apps and
     * non-embedded apps; an embedded non-windmill app gets no button change. A page error hides
     * the error view and reloads the page. An app error restarts the app and counts the attempt in
     * the app's RetryCache.
     */
    private void enableRefresh(final boolean isAppError) {
        if (mPage.getApp().isWindmillApp()) {
            // The RetryCache is read once here and captured by the click handler, so increments
            // from repeated clicks accumulate in the same object.
            final RetryCache retryCache = mPage.getApp().getData(RetryCache.class);
            mErrorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT, InternationalUtil.getString(mContext, R.string.triver_kit_refresh_page), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isAppError) {
                        mErrorView.setVisibility(View.INVISIBLE);
                        mPage.reload();
                    } else {
                        // With start params, the count is also stored as triverErrorRetryTime
                        // before the restart, and the button hides once the count reaches 3:
                        // counts 1 and 2 keep it visible, 3 hides it. Without start params, the
                        // app restarts and the button hides at once.
                        if (mPage.getApp().getStartParams() != null) {
                            retryCache.retryTime++;
                            mPage.getApp().getStartParams().putInt("triverErrorRetryTime", retryCache.retryTime);
                            // 有启动参数时记录重试次数并重新启动小程序
                            mPage.getApp().restart();
                            if (retryCache.retryTime >= 3) {
                                mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
                            }
                        } else {
                            //小程序异常，重走小程序启动流程
                            mPage.getApp().restart();
                            mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
                        }
                    }
                }
            });
            // The button is shown only while fewer than three retries are recorded; a missing
            // RetryCache hides it.
            if (retryCache != null && retryCache.retryTime < 3) {
                mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.VISIBLE);
            } else {
                mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
            }
        } else if (!mPage.getApp().isEmbedApp()) {
            final RetryCache retryCache = mPage.getApp().getData(RetryCache.class);
            mErrorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT, InternationalUtil.getString(mContext, R.string.triver_kit_refresh_page), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isAppError) {
                        mErrorView.setVisibility(View.INVISIBLE);
                        mPage.reload();
                    } else {
                        // Unlike the windmill path, this path reports an appStart launch point
                        // before restarting, and it counts the retry whether or not start params
                        // exist.
                        monitorAppStart(mPage.getApp());
                        retryCache.retryTime++;
                        if (mPage.getApp().getStartParams() != null) {
                            mPage.getApp().getStartParams().putInt("triverErrorRetryTime", retryCache.retryTime);
                        }
                        mPage.getApp().restart();
                        if (retryCache.retryTime >= 3) {
                            mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
                        }
                    }
                }
            });
            if (retryCache != null && retryCache.retryTime < 3) {
                mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.VISIBLE);
            } else {
                mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
            }
        }
    }

    /**
     * Commits an appStart stage with status 1.0, carrying the app id and start params, to the app
     * monitor proxy.
     */
    private void monitorAppStart(TinyApp app) {

        TriverLaunchPointer pointer = TriverLaunchPointer.build()
                .setAppId(app.getAppId())
                .setStartParams(app.getStartParams())
                .setStage("appStart").setStatus(1.0d)
                .create();

        RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);
    }

    /**
     * The left button opens the guide URL with an empty Bundle, then exits the app 1000 ms later
     * on the main thread, after the guide page has been requested.
     */
    private void enableErrorGuide(final String buttonName, final String errorUrl) {
        mErrorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT, buttonName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RVProxy.get(IRouterProxy.class).openURL(mContext, mPage, errorUrl, new Bundle(), null);
                //打开引导页后延迟退出小程序
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        mPage.getApp().exit();
                    }
                }, 1000);
            }
        });
        mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.VISIBLE);
    }

    /**
     * Returns true only when an active network exists and reports itself connected; having no
     * active network counts as offline.
     */
    private static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        return (mNetworkInfo != null && mNetworkInfo.isConnected());
    }

}
