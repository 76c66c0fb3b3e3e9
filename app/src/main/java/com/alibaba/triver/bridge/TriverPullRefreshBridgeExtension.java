/*
 * Exposes page-level pull-to-refresh and background styling actions to the bridge, each handler
 * annotated to run on the UI thread. Every handler walks page, page context and page container,
 * checks the container's type, and delegates the real work to TriverPageContainer or, for
 * background colour, to an embedded page's view. Each replies through the optional callback with
 * SUCCESS or an error code and localized message: 5 for refresh failures, 1, 3 or 6 for styling.
 * The handlers share no state beyond the log tag, and none depends on another having been called
 * first.
 */
package com.alibaba.triver.bridge;

import android.graphics.Color;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.view.EmbedPageContext;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.container.TriverPageContainer;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;

public class TriverPullRefreshBridgeExtension implements BridgeExtension {

    /**
     * Log tag used only by setBackgroundColor when colour parsing or delegation throws.
     */
    private static final String TAG = "TriverPullRefreshBridge";

    static {
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
        Dog.watch(4, "com.taobao.android:triver");
    }

    /**
     * Checks two start-param flags in order, then the container type, and stops at the first
     * failure. All failures use error code 5 with different messages. For example, pullRefresh
     * true and canPullDown false returns the canpulldown error without touching the container.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void startPullDownRefresh(@BindingApiContext ApiContext apiContext, @BindingNode(Page.class) Page page, @BindingCallback BridgeCallback callback) {

        // Both flags are read under the same null check. A missing page or missing start params
        // leaves isPullRefresh false, so the call ends at the first error below.
        boolean isPullRefresh = false;
        if (page != null && page.getStartParams() != null) {
            isPullRefresh = (Boolean) page.getStartParams().get("pullRefresh");
        }

        boolean canpulldown = true;
        if (page != null && page.getStartParams() != null) {
            canpulldown = (Boolean) page.getStartParams().get("canPullDown");
        }

        // pullRefresh is tested before canPullDown, so a page with both off reports the
        // pull-refresh error, not the canpulldown one.
        if (!isPullRefresh) {
            if (callback != null) {
                callback.sendBridgeResponse(BridgeResponse.newError(5, InternationalUtil.getString(apiContext,
                    R.string.triver_bridge_pull_refresh_error)));
            }
            return;
        }
        if (!canpulldown) {
            if (callback != null) {
                callback.sendBridgeResponse(BridgeResponse.newError(5,
                    InternationalUtil.getString(apiContext, R.string.triver_bridge_canpulldown_error)));
            }
            return;
        }

        // Only a TriverPageContainer can start a refresh. A missing link in the chain and any
        // other container type both get the same pulldown error.
        if (page != null && page.getPageContext() != null && page.getPageContext().getPageContainer() != null) {
            if (page.getPageContext().getPageContainer() instanceof TriverPageContainer) {
                ((TriverPageContainer)page.getPageContext().getPageContainer()).startPullDownRefresh();
                if (callback != null) {
                    callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                }
            } else {
                if (callback != null) {
                    callback.sendBridgeResponse(BridgeResponse.newError(5,
                        InternationalUtil.getString(apiContext, R.string.triver_bridge_pulldown_error)));
                }
            }
        } else {
            if (callback != null) {
                callback.sendBridgeResponse(BridgeResponse.newError(5,
                    InternationalUtil.getString(apiContext, R.string.triver_bridge_pulldown_error)));
            }
        }
    }

    /**
     * Unlike startPullDownRefresh, this checks no start-param flags and only needs a
     * TriverPageContainer to call restorePullToRefresh on. Every other case replies with code 5
     * and the no-support message.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void restorePullToRefresh(@BindingApiContext ApiContext apiContext, @BindingParam("canPullDown") Boolean param, @BindingNode(Page.class) Page page, @BindingCallback BridgeCallback callback) {
        if (page != null && page.getPageContext() != null && page.getPageContext().getPageContainer() != null) {
            if (page.getPageContext().getPageContainer() instanceof TriverPageContainer) {
                ((TriverPageContainer)page.getPageContext().getPageContainer()).restorePullToRefresh();
                if (callback != null) {
                    callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                }
            } else {
                if (callback != null) {
                    callback.sendBridgeResponse(BridgeResponse.newError(5, InternationalUtil.getString(apiContext,
                        R.string.triver_bridge_pulldown_no_support)));
                }
            }
        } else {
            if (callback != null) {
                callback.sendBridgeResponse(BridgeResponse.newError(5,
                    InternationalUtil.getString(apiContext, R.string.triver_bridge_pulldown_no_support)));
            }
        }
    }

    /**
     * Passes the flag together with the page itself to the container. A missing link or another
     * container type gives code 5 with the setting error.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void setCanPullDown(@BindingApiContext ApiContext apiContext, @BindingParam("canPullDown") boolean param, @BindingNode(Page.class) Page page, @BindingCallback BridgeCallback callback) {
        if (page != null && page.getPageContext() != null && page.getPageContext().getPageContainer() != null && page.getPageContext().getPageContainer() instanceof TriverPageContainer) {
            ((TriverPageContainer)page.getPageContext().getPageContainer()).setCanPullDown(param, page);

            if (callback != null) {
                callback.sendBridgeResponse(BridgeResponse.SUCCESS);
            }
        } else {
            if (callback != null) {
                callback.sendBridgeResponse(BridgeResponse.newError(5,
                    InternationalUtil.getString(apiContext, R.string.triver_bridge_setting_error)));
            }
        }
    }

    /**
     * Picks its path by container type. TriverPageContainer tints the web view and then delegates.
     * EmbedPageContext colours the container view directly. Anything else fails with code 1. The
     * outer try turns any unexpected exception into code 1, with the prefix message followed by
     * the exception text.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void setBackgroundColor(@BindingApiContext ApiContext apiContext, @BindingParam("backgroundColor") String backgroundColor, @BindingNode(Page.class) Page page, @BindingCallback BridgeCallback callback) {
        // Only the TriverPageContainer branch overwrites this, with the container's own result.
        boolean success = true;
        try {
            if (page == null || page.getPageContext() == null || page.getPageContext().getPageContainer() == null) {
                if (callback != null) {
                    callback.sendBridgeResponse(BridgeResponse.newError(1, InternationalUtil.getString(apiContext,
                        R.string.triver_bridge_bgcolor_setting_error)));
                }
            } else {
                if (page.getPageContext().getPageContainer() instanceof TriverPageContainer) {
                    // Looks up the web view by id inside the container's view. A parse failure
                    // here is only logged, so the reply depends solely on what the container
                    // returns below.
                    View view = page.getPageContext().getPageContainer().getView().findViewById(R.id.triver_webview_id);
                    if (view instanceof WMLTRWebView && ((WMLTRWebView)view).getCoreView() != null) {
                        try {
                            ((WMLTRWebView)view).getCoreView().setBackgroundColor(Color.parseColor(backgroundColor));
                        } catch (IllegalArgumentException | NullPointerException e) {
                            RVLogger.e(TAG, e);
                        }
                    }
                    // A false result, or a null callback, falls to the else. That else sends code
                    // 6 only when a callback exists.
                    success = ((TriverPageContainer)page.getPageContext().getPageContainer()).setBackgroundColor(backgroundColor);
                    if (callback != null && success) {
                        callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                    } else {
                        if (callback != null) {
                            callback.sendBridgeResponse(BridgeResponse.newError(6, InternationalUtil.getString(apiContext,
                                R.string.triver_bridge_java_error)));
                        }
                    }
                } else if (page.getPageContext().getPageContainer() instanceof EmbedPageContext) {
                    // Color.parseColor accepts forms such as "#FF0000", which yields opaque red
                    // 0xFFFF0000. An unknown string throws IllegalArgumentException and a null
                    // string throws NullPointerException. Both reply with code 6 and the fixed
                    // message.
                    try {
                        int color = Color.parseColor(backgroundColor);
                        page.getPageContext().getPageContainer().getView().setBackgroundColor(color);
                        if (callback != null) {
                            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                        }
                    } catch (IllegalArgumentException e) {
                        RVLogger.e(TAG, e);
                        if (callback != null) {
                            callback.sendBridgeResponse(BridgeResponse.newError(6, "设置异常，请检查入参"));
                        }
                    } catch (NullPointerException e) {
                        RVLogger.e(TAG, e);
                        if (callback != null) {
                            callback.sendBridgeResponse(BridgeResponse.newError(6, "设置异常，请检查入参"));
                        }
                    }
                } else {
                    // Containers that are neither of the two handled types cannot be coloured and
                    // get code 1.
                    if (callback != null) {
                        callback.sendBridgeResponse(BridgeResponse.newError(1, InternationalUtil.getString(apiContext,
                            R.string.triver_bridge_bgcolor_setting_error)));
                    }
                }
            }
        } catch (Exception e) {
            // Catches anything thrown outside the inner catches, such as a null view from
            // getView().
            RVLogger.e(TAG, e);
            if (callback != null) {
                callback.sendBridgeResponse(BridgeResponse.newError(1,
                    InternationalUtil.getString(apiContext, R.string.triver_bridge_error_prefix) + e));
            }
        }
    }

    /**
     * The container returns a map whose "success" entry decides the reply. On failure, its
     * optional "errorMsg" entry becomes the code 3 message, with the localized message as
     * fallback. A missing link or another container type gives code 1 instead.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void setBackgroundTextStyle(@BindingApiContext ApiContext apiContext, @BindingParam("textStyle") String textStyle, @BindingNode(Page.class) Page page, @BindingCallback BridgeCallback callback) {
        if (page != null && page.getPageContext() != null && page.getPageContext().getPageContainer() != null && page.getPageContext().getPageContainer() instanceof TriverPageContainer) {
            HashMap resultMap = ((TriverPageContainer)page.getPageContext().getPageContainer()).setBackgroundTextStyle(textStyle);
            // Unboxes the container's "success" entry; true is the only value that leads to
            // SUCCESS.
            boolean success = (Boolean) resultMap.get("success");
            if (callback != null && success) {
                callback.sendBridgeResponse(BridgeResponse.SUCCESS);
            } else if (callback != null) {
                callback.sendBridgeResponse(BridgeResponse.newError(3, resultMap.containsKey("errorMsg") ? String.valueOf(resultMap.get("errorMsg")) : InternationalUtil.getString(apiContext,
                    R.string.triver_bridge_loading_page_bgcolor_setting_error)));
            }
        } else {
            if (callback != null) {
                callback.sendBridgeResponse(BridgeResponse.newError(1,
                    InternationalUtil.getString(apiContext, R.string.triver_bridge_loading_page_bgcolor_setting_error)));
            }
        }
    }

    /**
     * Supplies no Permission object for these actions.
     */
    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Nothing to set up: the extension holds no instance state.
     */
    @Override
    public void onInitialized() {

    }

    /**
     * Nothing to release for the same reason.
     */
    @Override
    public void onFinalized() {

    }
}
