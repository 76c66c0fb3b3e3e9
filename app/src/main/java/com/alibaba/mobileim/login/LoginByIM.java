/*
 * Bridges a chat link in a web page to the IM SDK. WXChatOverrideHandler catches supported URLs
 * and stores them in sWebViewUrl. If the account session is logged in it calls startLogin;
 * otherwise it opens WaitProgresssActivity, which calls startLogin once login succeeds. startLogin
 * fetches and parses a token over RPC on a worker thread, and doLoginIM logs into the IM core. On
 * success the chat screen is built from the stored URL; on failure that URL is reopened in a web
 * view. init must run first, since every path reads mAppContext.
 */
package com.alibaba.mobileim.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWChannelAdapter;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.YWUIAPI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMSyncRunInMainThread;
import com.alibaba.sdk.android.app.AppContext;
import com.alibaba.sdk.android.rpc.RpcService;
import com.alibaba.sdk.android.rpc.model.RpcRequest;
import com.alibaba.sdk.android.session.SessionListener;
import com.alibaba.sdk.android.session.SessionService;
import com.alibaba.sdk.android.session.model.Session;
import com.alibaba.sdk.android.webview.handler.AbstractOverrideUrlHandler;
import com.alibaba.sdk.android.webview.handler.OverrideURLHandler;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过登录手淘账号登录IM
 */
public class LoginByIM {

    static {
        ReportUtil.addClassCallTime(-1787752746);
    }

    private static final String TAG = "LoginByIM";
    /**
     * A single instance is created eagerly, so WaitProgresssActivity reaches the same object and
     * sees the context that init set.
     */
    private static LoginByIM sInstance = new LoginByIM();

    private AppContext mAppContext;
    /**
     * Static and null until the first doLoginIM call, which replaces it on each login. The logout
     * listener in init and the login success callback both read it.
     */
    private static YWIMKit mIMKit;
    /**
     * Bound to the main looper, so toasts and starting activities from the login callbacks run on
     * the main thread, whatever thread posts them.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the last URL intercepted by handleWithoutException. It is read later by showLogin's
     * fallback and by both login callbacks, so those see a non-empty value only after an
     * interception.
     */
    private static String sWebViewUrl = "";
    /**
     * parseItemIdFromUrl reads the item id from the text after this marker.
     */
    private String indexStartStr = "#!dialog-";

    /**
     * This immutable map is passed as the filter argument when the session listener is registered
     * below.
     */
    private static final Map<String, String> TB_ACCOUNT_SCOPE_FILTER = Collections.singletonMap("scope", "Taobao");

    /**
     * With a null context this only logs and registers nothing. getTBAccountSessionService then
     * returns null, so startLogin does nothing.
     */
    public void init(AppContext appContext) {
        mAppContext = appContext;
        if (mAppContext == null) {
            WxLog.d(TAG, "init mAppContext is null");
            return;
        }
        // Registers the URL handler so that supported links reach WXChatOverrideHandler.
        mAppContext.registerService(new Class[]{OverrideURLHandler.class}, new WXChatOverrideHandler(), null);
        mAppContext.registerService(new Class[]{SessionListener.class}, new SessionListener() {
            @Override
            public void onStateChanged(Session token) {
                //监听到TBAccountSdk有账号退出，关闭IM
                if (token.isLogin() == false && mIMKit != null) {
                    YWIMCore core = mIMKit.getIMCore();
                    // Logs out only when an IM core exists and is not idle, so a sign-out before
                    // any IM login changes nothing.
                    if (core != null && core.getLoginState() != YWLoginState.idle) {
                        core.logout(null);
                    }
                }
            }
        }, TB_ACCOUNT_SCOPE_FILTER);
    }

    public static LoginByIM getInstance() {
        return sInstance;
    }

    /**
     * Posts to the main handler because startLogin calls this from a worker thread, and Toast
     * needs a Looper thread.
     */
    private void showToast(final String info) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mAppContext.getAndroidContext(), info, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 手淘用户未登录，需要登录手淘
     */
    public void showLogin(Activity activity) {
        final Activity act = activity;
        try {
            // If starting the login host screen throws, the stored URL is opened in a web view
            // instead.
            Intent intent = new Intent(act.getApplicationContext(), WaitProgresssActivity.class);
            activity.startActivity(intent);
        } catch (Exception e) {
            openURL(activity, sWebViewUrl);
        }
    }

    /**
     * 根据url获取客服itemid，只有#!dialog-这种格式才能解析出来
     *
     * @return 客服id，解析不到则返回空字符串
     */
    private String parseItemIdFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // For "x#!dialog-a-123--b", the text after the marker is "a-123--b". The first '-' is at 1
        // and becomes 2, and "--" sits at 5, so the result is "123".
        int startIndex = url.indexOf(indexStartStr);
        if (startIndex == -1) {
            return "";
        }
        url = url.substring(startIndex + indexStartStr.length(), url.length());
        int firstIndex = url.indexOf('-');
        firstIndex++;
        if (firstIndex == -1) {
            return "";
        }
        int secondIndex = url.indexOf("--");
        // The "--" must start after the character that follows the first '-'. So "ab--c" (first
        // '-' at 2, start 3, "--" at 2) gives "".
        if (secondIndex != -1 && secondIndex > firstIndex) {
            return url.substring(firstIndex, secondIndex);
        } else {
            return "";
        }
    }

    /**
     * 手淘用户已登录，获取用户名、WWToken登录IM
     */
    public void startLogin(Activity activity) {

        SessionService sessionService = getTBAccountSessionService();
        if (sessionService == null) {
            // Returns before starting the thread when init never set a context.
            return;
        }
        final Activity act = activity;
        final SessionService sService = sessionService;
        // A new thread is used because the RPC token fetch returns its reply synchronously, so
        // doLoginIM also runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Session session = sService.getSession().data;
                boolean hasLogined = session.isLogin();
                // When the session reports logged out at this moment, nothing happens, not even a
                // toast.
                if (hasLogined) {
                    showToast(act.getString(R.string.ww_logining));
                    String wwToken = getWWToken();
                    // A failed fetch or parse yields "", and the login is still attempted with
                    // that empty token.
                    wwToken = parseToken(wwToken);
                    // The user id comes from a fresh session lookup, not from the session read
                    // above.
                    doLoginIM(getTBAccountSessionService().getSession().data.getUser().id, wwToken, act);
                }
            }
        }).start();
    }

    /**
     * @param username 登录IM的帐户名，这里用手淘帐户名
     * @param token    用于登录IM，这里为WWToken
     */
    private void doLoginIM(String username, String token, final Activity activity) {
        int serverType = 0;
        YWAPI.getInstance();
        // Initialises the SDK with this app key only when the channel has none yet. The init goes
        // through IMSyncRunInMainThread because this method runs on a worker thread.
        if (TextUtils.isEmpty(YWChannel.getAppKey())) {
            new IMSyncRunInMainThread().syncRun(new Runnable() {
                @Override
                public void run() {
                    YWAPI.init((Application) mAppContext.getAndroidContext().getApplicationContext(), mAppContext.getAppKey());
                }
            });
        }
        // Gives AccountInfoTools the app's own key, paired with a fixed string, before login.
        Map<String, String> appkeys = new HashMap<String, String>();
        appkeys.put(mAppContext.getAppKey(), "cntaobao");
        AccountInfoTools.initLocalAppKeysInfo(appkeys, 65);

        // The session user id serves as both account name and user id, and the token is passed as
        // the password under type openimid.
        YWLoginParam loginParam = YWLoginParam.createLoginParam(username, token);
        loginParam.setUserId(username);
        loginParam.setPwdType(YWPwdType.openimid);
        loginParam.setServerType(serverType);
        // Replaces the static kit with one for this user; the success callback and the logout
        // listener then use it.
        mIMKit = YWAPI.getIMKitInstance(username, mAppContext.getAppKey());
        mIMKit.getIMCore().getLoginService().login(loginParam, new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                WxLog.d(TAG, "doLoginIM onSuccess");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = mIMKit.getChattingActivityIntentFromUrl(sWebViewUrl);

                        // If the kit cannot turn the URL into a chat intent, the flow ends with
                        // only a log line.
                        if (intent == null) {
                            WxLog.d(TAG, "get intent is null url=" + sWebViewUrl);
                            return;
                        }
                        //需要get或者put一个key叫“itemid”，用于解析后打开客服界面
                        intent.putExtra("itemid", parseItemIdFromUrl(sWebViewUrl));
                        intent.putExtra("caller", "tae_caller_flag");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });
            }

            @Override
            public void onProgress(int arg0) {

            }

            @Override
            public void onError(int arg0, String arg1) {
                WxLog.e(TAG, "登录失败 doLoginIM onError =" + arg0 + " info=" + arg1);
                // On login failure, the stored URL is opened in the web view instead, from the
                // main thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        openURL(activity, sWebViewUrl);
                    }
                });
            }
        });
    }

    /**
     * 获取WWToken
     */
    private String getWWToken() {
        // Any Throwable, including a missing RpcService, yields "", so startLogin carries on with
        // an empty token.
        try {

            RpcRequest request = new RpcRequest();
            // Calls this RPC target at version 1.0.0 with no parameters; the raw reply string goes
            // to parseToken.
            request.target = "thirdpartloginww";
            request.version = "1.0.0";
            request.params = new HashMap();
            RpcService rpcS = mAppContext.getService(RpcService.class, null);
            return rpcS.invoke(request);
        } catch (Throwable e) {
            WxLog.e(TAG, "获取WWToken失败 e=" + e.getMessage());
            return "";
        }
    }

    /**
     * 解析WWToken的返回值，获取token值
     */
    private String parseToken(String wwToken) {
        try {
            if (TextUtils.isEmpty(wwToken)) {
                return "";
            }

            // Expects a reply shaped like {"data":{"token":"..."}}. Malformed JSON or a missing
            // key throws JSONException and yields "".
            JSONObject json = new JSONObject(wwToken);
            JSONObject data = json.getJSONObject("data");
            return data.getString("token");
        } catch (JSONException e) {
            WxLog.e(TAG, "解析WWToken失败，token=" + wwToken);
            return "";
        }
    }

    /**
     * Returns null before init or when the context has no session service; callers check for null
     * and stop.
     */
    private SessionService getTBAccountSessionService() {
        if (mAppContext == null) {
            return null;
        }
        return mAppContext.getService(SessionService.class, null);
    }

    private class WXChatOverrideHandler extends AbstractOverrideUrlHandler {
        static {
            ReportUtil.addClassCallTime(-821031049);
        }

        /**
         * 判断传入的url是否可以进行拦截。
         */
        @Override
        public boolean isURLSupported(String url) {
            // While the adapter's icon-click switch is off, no URL is intercepted.
            if (!YWChannelAdapter.getInstance().getEnableOpenWWFromIconClick()) {
                return false;
            }
            return YWUIAPI.shouldHandleUrlForChatting(url);
        }

        @Override
        public boolean handleWithoutException(WebView webView, String url) {
            // The URL is stored before anything else so the later asynchronous steps can read it.
            sWebViewUrl = url;
            SessionService sessionService = getTBAccountSessionService();
            if (sessionService == null) {
                // False is returned only when no session service exists; in every other case the
                // URL is reported as handled.
                return false;
            }
            Session session = sessionService.getSession().data;
            boolean hasLogined = session.isLogin();
            if (hasLogined) {
                // The cast means the WebView must have been created with an Activity context.
                startLogin((Activity) webView.getContext());
            } else {//手淘未登录则进入登录界面
                showLogin((Activity) webView.getContext());
            }
            return true;
        }
    }

    /**
     * 用交易WebView打开url，找不到该Activity时改用action启动
     */
    private boolean openURL(Activity activity, String uri) {
        // Returns false without starting anything when the activity is null or the URL is empty.
        if (activity == null || TextUtils.isEmpty(uri)) {
            WxLog.e(TAG, "param is illegal activity=" + activity + " url=" + uri);
            return false;
        }
        try {
            // Looks the trade web view class up by name at runtime. If it is not present, the URL
            // goes out as an implicit intent with the action string below.
            Class<?> nextActivityClazz = Class.forName("com.alibaba.sdk.android.trade.ui.TradeWebViewActivity");
            Intent intent = new Intent(activity, nextActivityClazz);
            intent.putExtra("url", uri);
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            Intent intent = new Intent("COM_TAOBAO_TAE_SDK_TRADE_WEB_VIEW_ACTION");
            intent.putExtra("url", uri);
            activity.startActivity(intent);
        }
        return false;
    }
}
