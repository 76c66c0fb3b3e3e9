/*
 * Contract for the developer-tools manager that the proxy resolves to DefaultRVToolsManagerImpl by
 * default, as the DefaultImpl annotation names. install, bindApp and bindActivity return the
 * manager for chaining. A session runs bind, install, then use, and ends with uninstall.
 */
package com.alibaba.ariver.tools.core;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alibaba.ariver.tools.message.OperationRequest;

import org.jetbrains.annotations.NotNull;

/**
 * RVTools 管理器
 *
 */
@Keep
@DefaultImpl("com.alibaba.ariver.tools.core.DefaultRVToolsManagerImpl")
public interface RVToolsManager extends Proxiable {

    RVToolsManager install(RVToolsStartParam rvToolsStartParam);

    RVToolsManager bindApp(App app);

    RVToolsManager bindActivity(Activity activity);

    App getBindApp();

    Activity getBindActivity();

    void uninstall();

    /**
     * With no network connection the request is dropped without notice.
     */
    void dispatchOperationMessage(OperationRequest operationMessage);

    void dispatchOperationMessage(OperationRequest operationMessage, long delayMillis);

    RVToolsContext getContext();

    WebSocketWrapper getWebSocketWrapper();

    RVToolsStartMode getStartMode();

    Role getRole();

    String getCurrentAppId();

    /**
     * Null when no page was set and the app has no active page.
     */
    @Nullable Page getCurrentPage();

    /**
     * Never null: it falls back to an app-id-based placeholder when there is no page or URI.
     */
    @NotNull String getCurrentPageUrl();

    void setPage(Page page);

    void restartApp();

    RVToolsAppLifeCycleManager getAppLifeCycleManager();
}
