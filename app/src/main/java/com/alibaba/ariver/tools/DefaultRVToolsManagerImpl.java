/*
 * Connects the tools to a remote server over a WebSocket and routes operation messages to it.
 * Callers bind an app and an activity first: install hands the bound app to the JS API interceptor
 * and uses the bound activity for failure toasts. install then saves the start bundle and connects
 * synchronously. It installs the mock tools and completes a handshake, then sets the manual enable
 * flag and creates the dispatcher. Dispatch calls are dropped until that dispatcher exists and the
 * config reports the tools enabled, and uninstall tears the pieces down.
 */
package com.alibaba.ariver.tools;

import androidx.fragment.app.FragmentActivity;
import android.widget.Toast;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.MockTools;
import com.alibaba.ariver.tools.connect.ConnectHelper;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.jsapiintercept.RVToolsJsApiInterceptorManager;
import com.alibaba.ariver.tools.core.jsapiintercept.RVToolsJsApiInterceptorManagerImpl;
import com.alibaba.ariver.tools.extension.RVToolsAppExitExtension;
import com.alibaba.ariver.tools.message.HandshakeRequest;
import com.alibaba.ariver.tools.message.HandshakeResponse;
import com.alibaba.ariver.tools.message.OperationRequest;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class DefaultRVToolsManagerImpl implements RVToolsManager {

    private static final String TAG = RVToolsConstant.LOG_TAG_PREFIX + "RVToolsManager";

    private RVToolsContext mRVToolsContext;
    private RequestDispatcher mRequestDispatcher;
    /**
     * Held weakly so the manager does not keep the activity alive; get() returns null once it has
     * been collected.
     */
    private WeakReference<FragmentActivity> mAttachedActivity;
    private App mApp;

    private WebSocketWrapper mWebSocketWrapper;
    private MockTools mMockTools;

    /**
     * Assigned only after a successful handshake; isEnableRVTools and enableRVTools read it
     * directly.
     */
    private RVToolsConfig mRVToolsConfig;
    private RVToolsJsApiInterceptorManager mRVToolsJsApiInterceptorManager;

    @Override
    public RVToolsManager install(StartClientBundle startClientBundle) {
        RVLogger.d(TAG, "begin install");
        mRVToolsJsApiInterceptorManager = new RVToolsJsApiInterceptorManagerImpl();
        mRVToolsJsApiInterceptorManager.install(mApp);
        // 初始化上下文，保存启动参数
        mRVToolsContext = new RVToolsContext();
        mRVToolsContext.setStartClientBundle(startClientBundle);
        // 创建WebSocket连接
        String url = startClientBundle.startParams.getString(RVToolsConstant.WEB_SOCKET_URL);

        mRVToolsContext.setWebSocketUrl(url);
        // getAppId reads the app id from the start bundle saved just above, so
        // setStartClientBundle must come first.
        mWebSocketWrapper = new WebSocketWrapper(mRVToolsContext.getAppId());
        try {
            mWebSocketWrapper.connectSync(url, null);
        } catch (IOException e) {
            Toast.makeText(mAttachedActivity.get(), "连接PC服务端失败", Toast.LENGTH_LONG).show();
            // Each failure path asks the registered config whether to throw. The default config
            // returns true, so a failed connect throws RVToolsException wrapping the IOException.
            // Otherwise the error is logged and install returns early without creating a
            // dispatcher.
            if (RVProxy.get(RVToolsConfig.class).rethrowWhenInitFailed()) {
                throw new RVToolsException("connectSync websocket failed", e);
            } else {
                RVLogger.e(TAG, e.getMessage(), e);
                return this;
            }
        }
        RVLogger.d(TAG, "connectSync finish");

        // A connect that did not throw is still checked for an open connection, with the same
        // throw-or-return choice.
        if (!mWebSocketWrapper.isConnectionOpened()) {
            Toast.makeText(mAttachedActivity.get(), "连接PC服务端失败", Toast.LENGTH_LONG).show();
            if (RVProxy.get(RVToolsConfig.class).rethrowWhenInitFailed()) {
                throw new RVToolsException("connectSync websocket failed");
            } else {
                return this;
            }
        }

        RVLogger.d(TAG, "init RVToolsServerConfigManagerImpl");
        mMockTools = new MockTools();
        mMockTools.install();

        // 5000 is passed as the handshake timeout; a null response is treated as a failed
        // handshake.
        HandshakeResponse handshakeResponse = ConnectHelper.requestHandshakeSync(mWebSocketWrapper,
                new HandshakeRequest(mRVToolsContext.getAppId()), 5000);
        if (handshakeResponse == null) {
            Toast.makeText(mAttachedActivity.get(), "握手失败", Toast.LENGTH_LONG).show();
            if (RVProxy.get(RVToolsConfig.class).rethrowWhenInitFailed()) {
                throw new RVToolsException("handshakeResponse == null");
            } else {
                return this;
            }
        }

        mRVToolsConfig = RVProxy.get(RVToolsConfig.class);
        // Setting the manual flag makes isEnable return true whatever the global switch and scene
        // say, so dispatching works right after install.
        mRVToolsConfig.enableRVTool(true);

        mRVToolsContext.setDeviceId(handshakeResponse.getDeviceId());
        RVLogger.d(TAG, "devices id: " + handshakeResponse.getDeviceId());

        // Created last, so any install that returns early leaves it null and dispatch calls are
        // then dropped by the null check.
        mRequestDispatcher = new RequestDispatcher(mWebSocketWrapper);
        RVLogger.d(TAG, "install finished");
        return this;
    }

    @Override
    public RVToolsManager bindApp(App app) {
        mApp = app;
        // Registers RVToolsAppExitExtension under App in this app's extension registry.
        mApp.getExtensionManager().getExtensionRegistry().register(RVToolsAppExitExtension.class, App.class);
        return this;
    }

    @Override
    public RVToolsManager bindActivity(FragmentActivity activity) {
        mAttachedActivity = new WeakReference<FragmentActivity>(activity);
        return this;
    }

    @Override
    public App getBindApp() {
        return mApp;
    }

    @Override
    public FragmentActivity getBindActivity() {
        return mAttachedActivity.get();
    }

    @Override
    public void uninstall() {
        // The dispatcher and mock tools are null-checked because an early return from install
        // leaves them unset. The interceptor and socket wrapper are created before the first
        // failure point.
        mRVToolsJsApiInterceptorManager.uninstall();
        mWebSocketWrapper.disconnect();
        if (mRequestDispatcher != null) {
            mRequestDispatcher.quit();
        }
        if (mMockTools != null) {
            mMockTools.uninstall();
        }
    }

    @Override
    public boolean isEnableRVTools() {
        // Re-evaluated on every call from the saved start parameters, so after
        // enableRVTools(false) the result falls back to the switch-and-scene check.
        return mRVToolsConfig.isEnable(mRVToolsContext.getStartClientBundle().startParams);
    }

    @Override
    public void enableRVTools(boolean enable) {
        mRVToolsConfig.enableRVTool(enable);
    }

    @Override
    public void dispatchOperationMessage(OperationRequest operationRequest) {
        // With no dispatcher, or with the tools disabled, the message is silently dropped;
        // otherwise it is queued to the dispatcher's background thread.
        if (this.mRequestDispatcher != null && isEnableRVTools()) {
            this.mRequestDispatcher.dispatchRequest(operationRequest);
        }
    }

    @Override
    public void dispatchOperationMessage(OperationRequest operationRequest, long delayTimeInMills) {
        // Same checks as the undelayed overload; the delay is passed through to the dispatcher's
        // postDelayed.
        if (this.mRequestDispatcher != null && isEnableRVTools()) {
            this.mRequestDispatcher.dispatchRequest(operationRequest, delayTimeInMills);
        }
    }

    @Override
    public RVToolsContext getContext() {
        return this.mRVToolsContext;
    }

    @Override
    public RVToolsJsApiInterceptorManager getJsApiInterceptorManager() {
        return this.mRVToolsJsApiInterceptorManager;
    }

    @Override
    public WebSocketWrapper getWebSocketWrapper() {
        return mWebSocketWrapper;
    }
}
