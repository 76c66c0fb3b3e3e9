/*
 * Sets up and tears down the developer-tools session for one mini app. install builds the context,
 * swaps the app's JS bridge and installs mocking. In NETWORK mode it first fetches a WebSocket
 * URL, connects synchronously and starts the heartbeat, then runs a handshake. bindApp and
 * bindActivity supply the App and Activity that install, toasts and page lookups read, so they
 * come first. uninstall reverses the core setup and, in network mode, closes the socket, heartbeat
 * and dispatcher. Messages to the IDE go through the RequestDispatcher, which exists only after
 * network setup succeeds.
 */
package com.alibaba.ariver.tools.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.biz.MockTools;
import com.alibaba.ariver.tools.connect.ConnectHelper;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketInfoFetcher;
import com.alibaba.ariver.tools.connect.WebSocketInfoFetcherFactory;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.jsapiintercept.RVToolsBridgeHelper;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alibaba.ariver.tools.extension.RVToolsAppLifeCycleExtension;
import com.alibaba.ariver.tools.extension.RVToolsBlankScreenExtension;
import com.alibaba.ariver.tools.extension.RVToolsPageLifeCycleExtension;
import com.alibaba.ariver.tools.message.HandshakeRequest;
import com.alibaba.ariver.tools.message.HandshakeResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.wireless.belrevia.Dog;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

/**
 * RVTools 核心管理类。负责桥接管理和网络连接管理
 *
 */
@Keep
public class DefaultRVToolsManagerImpl implements RVToolsManager {
    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }
    private static final String TAG = "RVTools_RVToolsManager";

    /**
     * Set by bindApp and used for bridge replacement, the active-page fallback and restarts.
     */
    private App mApp;
    /**
     * Held weakly so the tools do not keep the Activity alive; it starts null, so bindActivity
     * must run before getBindActivity or showToast.
     */
    private WeakReference<Activity> mAttachedActivity;
    /**
     * Main-looper handler so that showToast can be called from a background thread.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    private WebSocketWrapper mWebSocketWrapper;
    /**
     * Stays null outside network mode, which is why both dispatch methods check it.
     */
    private RequestDispatcher mRequestDispatcher;
    // 心跳管理类
    private Heartbeat mHeartbeat;
    private RVToolsBridgeHelper mRVToolsBridgeHelper;
    private MockTools mMockTools;
    private RVToolsContext mRVToolsContext;
    /**
     * Weak so that a closed page can be collected; read and written only while holding this.
     */
    private WeakReference<Page> mCurrentPage;
    private RVToolsAppLifeCycleManager mAppLifeCycleManager;


    @Override
    public RVToolsManager install(RVToolsStartParam rvToolsStartParam) {
        RVLogger.d(TAG, "begin install");
        mAppLifeCycleManager = new RVToolsAppLifeCycleManagerImpl();
        mRVToolsContext = new RVToolsContext();
        mRVToolsContext.setRVToolsStartParam(rvToolsStartParam);
        // Network setup runs before initCore, so a failed URL fetch or connection throws before
        // the bridge is replaced; the handshake runs after initCore.
        switch (rvToolsStartParam.getStartMode()) {
            case NETWORK: {
                initNetWork(rvToolsStartParam);
                initCore();
                HandshakeResponse handshakeResponse = requestHandleShake(rvToolsStartParam);
                // The device id is stored only when the handshake echoes the current app id,
                // ignoring case: "2021abc" and "2021ABC" match. On a mismatch the network config
                // keeps no device id.
                if (rvToolsStartParam.getCurrentAppId().equalsIgnoreCase(handshakeResponse.getAppId())) {
                    mRVToolsContext.getNetWorkConfig().setDeviceId(handshakeResponse.getDeviceId());
                }
                break;
            }
            default: {
                initCore();
                break;
            }
        }
        return this;
    }

    @Override
    public RVToolsManager bindApp(App app) {
        mApp = app;
        // Blank-screen and app-lifecycle extensions are scoped to App, and the page-lifecycle
        // extension to Page.
        mApp.getExtensionManager().getExtensionRegistry().register(RVToolsBlankScreenExtension.class,App.class);
        mApp.getExtensionManager().getExtensionRegistry().register(RVToolsPageLifeCycleExtension.class, Page.class);
        mApp.getExtensionManager().getExtensionRegistry().register(RVToolsAppLifeCycleExtension.class, App.class);
        return this;
    }

    @Override
    public RVToolsManager bindActivity(Activity activity) {
        mAttachedActivity = new WeakReference<>(activity);
        return this;
    }

    @Override
    public App getBindApp() {
        return mApp;
    }

    @Override
    public Activity getBindActivity() {
        return mAttachedActivity.get();
    }

    /**
     * 反初始化, 需要先初始化开发者工具
     */
    @Override
    public void uninstall() {
        RVLogger.d(TAG, "uninstall tools");
        try {
            unInitCore();
            if (mRVToolsContext.isNetWorkMode()) {
                unInitNetWork();
            }
        } catch (Throwable e) {
            RVLogger.e(TAG, "uninstall found error", e);
        }
    }

    /**
     * 将操作消息通过网络发送给 IDE 端
     *
     * @param request 发送给 IDE 端的消息
     */
    @Override
    public void dispatchOperationMessage(OperationRequest request) {
        // Outside network mode there is no dispatcher, and the request is dropped without notice.
        if (mRequestDispatcher != null) {
            mRequestDispatcher.dispatchRequest(request);
        }
    }

    /**
     * 将操作消息通过网络发送给 IDE 端。延时一段时间后执行该操作
     *
     * @param request 发送给 IDE 端的消息
     * @param delayMillis 延时毫秒数
     */
    @Override
    public void dispatchOperationMessage(OperationRequest request, long delayMillis) {
        if (mRequestDispatcher != null) {
            mRequestDispatcher.dispatchRequest(request, delayMillis);
        }
    }


    @Override
    public RVToolsContext getContext() {
        return mRVToolsContext;
    }

    @Override
    public WebSocketWrapper getWebSocketWrapper() {
        return mWebSocketWrapper;
    }

    @Override
    public RVToolsStartMode getStartMode() {
        // This getter and the two below read the context, so they work only after install.
        return mRVToolsContext.getRVToolsStartParam().getStartMode();
    }

    @Override
    public Role getRole() {
        return mRVToolsContext.getRVToolsStartParam().getRole();
    }

    @Override
    public String getCurrentAppId() {
        return mRVToolsContext.getRVToolsStartParam().getCurrentAppId();
    }

    public @Nullable Page getCurrentPage() {
        // 优先使用 setPage 设置的页面，否则取 App 当前活跃页面
        synchronized (this) {
            // A page set by setPage that has since been collected falls back to the active page.
            Page page = mCurrentPage != null ? mCurrentPage.get() : null;
            if (page != null) {
                return page;
            }
            return mApp.getActivePage();
        }
    }

    /**
     * 获取当前页面 URI 的 hash，页面或 URI 缺失时返回以 appId 为前缀的占位值
     */
    public @NotNull String getCurrentPageUrl() {
        String currentAppId = getCurrentAppId();
        Page currPage = getCurrentPage();
        if (currPage == null) {
            RVLogger.d(TAG, "null page");
            return currentAppId + "_null_page";
        }

        String pageUri = currPage.getPageURI();
        if (TextUtils.isEmpty(pageUri)) {
            RVLogger.d(TAG, "empty page uri");
            return currentAppId + "_empty_page_uri";
        }

        return UrlUtils.getHash(pageUri);
    }

    /**
     * Passing null stores an empty reference, so getCurrentPage falls back to the App's active
     * page.
     */
    public void setPage(Page page) {
        synchronized (this) {
            mCurrentPage = new WeakReference<>(page);
        }
    }

    public void restartApp() {
        // The restart is ignored until RVTools reports that startup has finished.
        if (!RVTools.hasRun()) {
            RVLogger.d(TAG, "init processing, ignore restart command");
            return;
        }
        if (mApp != null) {
            // The app restarts with its own original start params.
            mApp.restartFromServer(mApp.getStartParams());
        }
    }

    @Override
    public RVToolsAppLifeCycleManager getAppLifeCycleManager() {
        return mAppLifeCycleManager;
    }

    private void initCore() {
        // 替换 App 的 JSBridge
        mRVToolsBridgeHelper = new RVToolsBridgeHelper();
        mRVToolsBridgeHelper.replaceNativeBridge(mApp);
        // 初始化 Mock 功能
        mMockTools = new MockTools();
        mMockTools.install();
    }

    private void unInitCore() {
        // 恢复 App 中原本的 JSbridge
        mRVToolsBridgeHelper.resetNativeBridge(mApp);
        // 移除 Mock 功能
        mMockTools.uninstall();
    }

    private void initNetWork(RVToolsStartParam rvToolsStartParam) {
        // Steps run in this order: fetch the URL, store it, connect, then create the dispatcher
        // and heartbeat, which need the open socket. Each failure throws a RuntimeException, and
        // install stops there.
        String webSocketUrl = requestWebSocketUrl(rvToolsStartParam);
        if (TextUtils.isEmpty(webSocketUrl)) {
            showToast("获取Websocket Server Url失败", Toast.LENGTH_LONG);
            throw new RuntimeException("webSocketUrl=null");
        }
        // 保存 URL
        RVToolsNetWorkConfig netWorkConfig = new RVToolsNetWorkConfig();
        netWorkConfig.setWebSocketUrl(webSocketUrl);
        mRVToolsContext.setNetWorkConfig(netWorkConfig);
        // 连接 webSocket 长连接
        mWebSocketWrapper = new WebSocketWrapper(rvToolsStartParam.getCurrentAppId());
        try {
            mWebSocketWrapper.connectSync(webSocketUrl, null);
        } catch (IOException e) {
            showToast("连接服务端失败", Toast.LENGTH_LONG);
            RVLogger.e(TAG, e.getMessage(), e);
            throw new RuntimeException("connect web socket server failed");
        }
        // connectSync can return without an IOException and still leave the socket closed; this
        // case throws without a toast.
        if (!mWebSocketWrapper.isConnectionOpened()) {
            throw new RuntimeException("connect web socket server failed");
        }
        RVLogger.d(TAG, "connectSync finish");

        mRequestDispatcher = new RequestDispatcher(mWebSocketWrapper);
        mHeartbeat = new Heartbeat(mRequestDispatcher);
        // 开始心跳，维持 webSocket 长连接
        mHeartbeat.startHeartbeat();
        mWebSocketWrapper.registerResponseHandler(MessageType.HEARTBEAT, new ResponseHandler() {
            @Override
            public void onWebSocketResponse(WebSocketWrapper wrapper, String message) {
                RVLogger.d(TAG, "receive ide heartbeat response: " + message);
            }

            @Override
            public void onWebSocketClose() {
                // When the socket closes, the heartbeat is removed so that it stops rescheduling
                // itself.
                if (mHeartbeat != null) {
                    RVLogger.d(TAG, "terminate heartbeat");
                    mHeartbeat.terminateHeartbeat();
                }
            }

            @Override
            public boolean needKeep() {
                return true;
            }
        });
    }

    /**
     * 断开 webSocket 连接，停止心跳和消息分发
     */
    private void unInitNetWork() {
        // Each field is null-checked because network setup may have thrown partway through.
        if (mWebSocketWrapper != null) {
            mWebSocketWrapper.disconnect();
        }

        if (mHeartbeat != null) {
            mHeartbeat.terminateHeartbeat();
        }

        if (mRequestDispatcher != null) {
            mRequestDispatcher.quit();
        }
    }

    private HandshakeResponse requestHandleShake(RVToolsStartParam rvToolsStartParam) {
        HandshakeResponse response;
        // Waits up to 3000 ms for the handshake; a null result, including a timeout, is treated as
        // failure.
        response = ConnectHelper.requestHandshakeSync(mWebSocketWrapper, new HandshakeRequest(rvToolsStartParam.getCurrentAppId()), 3000L);
        if (response == null) {
            showToast("握手失败", Toast.LENGTH_LONG);
            // Tears down what install has built so far before throwing.
            uninstall();
            throw new RuntimeException("handshakeResponse = null");
        }
        return response;
    }

    private String requestWebSocketUrl(RVToolsStartParam rvToolsStartParam) {
        String ideUrl = "";
        WebSocketInfoFetcher webSocketInfoFetcher = WebSocketInfoFetcherFactory.createWebSocketInfoFetcher(rvToolsStartParam.getTinyAppStartClientBundle().startParams);
        try {
            RVLogger.d(TAG, "request WebSocket Server Url begin");
            // Any Throwable here, including a null info object, yields an empty URL, which
            // initNetWork turns into a failure.
            ideUrl = webSocketInfoFetcher.fetchWebSocketInfo().getWebSocketUrl();
            RVLogger.d(TAG, "request WebSocket Server Url finished, url= " + ideUrl);
        } catch (Throwable e) {
            RVLogger.e(TAG,"init failed: ", e);
            ideUrl = "";
        }
        return ideUrl;
    }

    private void showToast(final String message, final int duration) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // The Activity is checked when the runnable runs, so no toast appears if it was
                // collected in the meantime.
                if (mAttachedActivity.get() != null) {
                    Toast.makeText(mAttachedActivity.get(), message, duration).show();
                }
            }
        };
        if (RVToolsCommonUtil.isUiThread()) {
            r.run();
        } else {
            mUiHandler.post(r);
        }
    }

}
