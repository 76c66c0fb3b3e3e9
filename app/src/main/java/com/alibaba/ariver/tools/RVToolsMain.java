/*
 * Sets up the RVTools tooling for a launched app when the config enabled from its start parameters
 * allows it. The static flag blocks repeat setup, and a thrown error clears it again. Setup copies
 * the start bundle and fetches a WebSocket server URL through a fetcher chosen from the copied
 * parameters. It then adds the URL to the copy and passes the copy to the RVToolsManager that
 * RVProxy supplies, after binding the app and activity.
 */
package com.alibaba.ariver.tools;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.connect.WebSocketInfoFetcher;
import com.alibaba.ariver.tools.connect.WebSocketInfoFetcherFactory;

public class RVToolsMain {

    private static final String TAG = RVToolsConstant.LOG_TAG_PREFIX + "RVToolsMain";

    /**
     * Volatile so every thread sees the latest flag. The check-then-set in initIfNeeded is not
     * atomic, though.
     */
    private static volatile boolean sInitFinished = false;

    public static void markInitFinished(boolean status) {
        sInitFinished = status;
    }

    public static boolean hasInitFinished() {
        return sInitFinished;
    }

    /**
     * Runs at most once per process while the flag is set. The flag is set before the work starts,
     * and cleared only when something throws.
     */
    public static void initIfNeeded(final App app, final FragmentActivity activity, StartClientBundle startClientBundle) {
        // The enable check runs before the flag is read, so a disabled launch returns without
        // touching the flag.
        boolean enableRVTools = RVProxy.get(RVToolsConfig.class)
                .isEnable(startClientBundle.startParams);
        if (enableRVTools) {
            if (hasInitFinished()) {
                RVLogger.d(TAG, "duplicate init tools");
                return;
            } else {
                // The flag is set before the URL fetch, so a call that arrives while or after this
                // one runs logs a duplicate and returns.
                markInitFinished(true);
            }
        } else {
            return;
        }
        // copy一份新的启动参数
        final StartClientBundle startClientBundleCopy = deepCopy(startClientBundle);
        RVLogger.d(TAG, startClientBundleCopy.toString());

        // Which fetcher is used depends on the copied start params, not the caller's original
        // bundle.
        WebSocketInfoFetcher webSocketInfoFetcher = WebSocketInfoFetcherFactory
                .createWebSocketInfoFetcher(startClientBundleCopy.startParams);
        try {
            RVLogger.d(TAG, "request WebSocket Server Url begin");
            // Any exception from the fetch or the install below is caught at the bottom.
            String webSocketUrl = webSocketInfoFetcher.fetchWebSocketInfo().getWebSocketUrl();
            // An empty URL shows a toast, but the init flag stays set, so later calls will not
            // retry.
            if (TextUtils.isEmpty(webSocketUrl)) {
                Toast.makeText(activity, "获取Websocket Server Url失败", Toast.LENGTH_LONG).show();
            } else {
                RVLogger.d(TAG, "request WebSocket Server Url finished");
                RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);

                // 此处放RVTools需要的参数
                startClientBundleCopy.startParams.putString(RVToolsConstant.WEB_SOCKET_URL, webSocketUrl);

                // The app and activity are bound before install, so the manager has both when it
                // installs the copy that now carries the URL.
                rvToolsManager.bindApp(app)
                        .bindActivity(activity)
                        .install(startClientBundleCopy);
            }
        } catch (Throwable throwable) {
            RVLogger.e(TAG, "init failed: ", throwable);
            // Clearing the flag lets a later launch try the whole setup again.
            markInitFinished(false);
        }
    }

    /**
     * 深拷贝 StartClientBundle实例，因为有部分成员变量可能是可变的
     */
    private static StartClientBundle deepCopy(StartClientBundle originBundle) {
        StartClientBundle copy = new StartClientBundle();
        copy.appId = originBundle.appId;
        copy.appType = originBundle.appType;
        copy.startToken = originBundle.startToken;
        copy.needWaitIpc = originBundle.needWaitIpc;
        copy.startAction = originBundle.startAction;
        // Bundle.clone copies the mapping table, so putting the URL into the copy leaves the
        // caller's startParams unchanged.
        copy.startParams = (Bundle) originBundle.startParams.clone();
        copy.sceneParams = (Bundle) originBundle.sceneParams.clone();
        return copy;
    }

}
