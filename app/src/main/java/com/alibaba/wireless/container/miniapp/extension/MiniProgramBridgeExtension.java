/*
 * Exposes four bridge actions to mini-app pages: following and unfollowing the current app, and
 * showing or hiding a follow bar. Each action delegates to the IFollowProxy obtained from RVProxy
 * and turns that proxy's listener callback into a bridge response. Success maps to
 * BridgeResponse.SUCCESS, and a failure carries the proxy's code parsed as an integer, or 5 when
 * the code is not numeric. The ThreadType annotations put follow and unfollow on the network
 * executor and the two bar actions on the UI executor.
 */
package com.alibaba.wireless.container.miniapp.extension;

import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.tabbar.TabBar;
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
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.content.TriverTitleBar;
import com.alibaba.triver.kit.api.proxy.IFollowProxy;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;

public class MiniProgramBridgeExtension implements BridgeExtension {

    static {
        Dog.watch(69, "com.alibaba.wireless:divine_miniapp");
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
    }

    /**
     * Follows the app that owns the calling page; the response is sent later from the proxy's
     * listener, not when this method returns.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void followAMMiniProgram(@BindingNode(Page.class) Page page,
                                    @BindingApiContext ApiContext apiContext,
                                    @BindingCallback final BridgeCallback bridgeCallback) {

        // Without an owning app there is no app id to act on, so the call fails at once with
        // UNKNOWN_ERROR.
        if (page.getApp() == null) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        // The title bar is optional: when the page's title bar is a TriverTitleBar wrapper, its
        // inner ITitleBar is unwrapped and handed to the proxy, and otherwise the proxy gets null.
        ITitleBar titleBar = null;
        if (page != null && page.getPageContext() != null &&
                page.getPageContext().getTitleBar() instanceof TriverTitleBar) {
            titleBar = ((TriverTitleBar) page.getPageContext().getTitleBar()).getTitleBar();
        }

        RVProxy.get(IFollowProxy.class).doFollow(page.getApp().getAppId(), "", titleBar, new IFollowProxy.IFollowListener() {
            @Override
            public void onSuccess(Object params) {
                if (bridgeCallback != null) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                }
            }

            @Override
            public void onFailed(String code, String message) {
                // A code such as "1002" becomes error 1002 with the proxy's message; a code such
                // as "FAIL", or a null code, makes parseInt throw NumberFormatException, and error
                // 5 is sent instead.
                try {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newError(Integer.parseInt(code), message));
                } catch (NumberFormatException e) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newError(5, message));
                }
            }
        });
    }


    /**
     * Same flow as followAMMiniProgram, but it calls unFollow, which takes no second string
     * argument; the app check, the title bar lookup and the error mapping are the same.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void unFollowAMMiniProgram(@BindingNode(Page.class) Page page,
                                    @BindingApiContext ApiContext apiContext,
                                    @BindingCallback final BridgeCallback bridgeCallback) {

        if (page.getApp() == null) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        ITitleBar titleBar = null;
        if (page != null && page.getPageContext() != null &&
                page.getPageContext().getTitleBar() instanceof TriverTitleBar) {
            titleBar = ((TriverTitleBar) page.getPageContext().getTitleBar()).getTitleBar();
        }

        RVProxy.get(IFollowProxy.class).unFollow(page.getApp().getAppId(), titleBar, new IFollowProxy.IFollowListener() {
            @Override
            public void onSuccess(Object params) {
                if (bridgeCallback != null) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                }
            }

            @Override
            public void onFailed(String code, String message) {
                try {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newError(Integer.parseInt(code), message));
                } catch (NumberFormatException e) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newError(5, message));
                }
            }
        });
    }

    /**
     * Builds a map that describes the follow bar and asks the proxy to show it over the API
     * context's activity and internal view.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void showFollowBar(@BindingParam("text") String text,
                              @BindingNode(Page.class) Page page,
                              @BindingApiContext ApiContext apiContext,
                              @BindingCallback final BridgeCallback bridgeCallback) {
        if (page.getApp() == null) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // Keys set: text from the call's "text" parameter, appLogo from the app model's info,
        // isFavored from the proxy's current state for this app id, and appId.
        params.put("text", text);
        params.put("appLogo", page.getApp().getData(AppModel.class).getAppInfoModel().getLogo());
        params.put("isFavored", RVProxy.get(IFollowProxy.class).isFavored(apiContext.getAppId()));
        params.put("appId", apiContext.getAppId());
        // The tab bar keys are added only while a tab bar is showing; otherwise both are absent
        // rather than false or zero.
        TabBar tabBar = page.getApp().getAppContext().getTabBar();
        if (tabBar != null && tabBar.isShowing()) {
            params.put("isTabBarShow", true);
            // The tab bar height is stored as a packed MeasureSpec; getSize strips the mode bits
            // and leaves the size alone.
            params.put("tabBarHeight",
                    View.MeasureSpec.getSize(page.getApp().getAppContext().getViewSpecProvider().getTabBarHeightSpec()));
        }
        RVProxy.get(IFollowProxy.class).showFollowBar(apiContext.getActivity(), apiContext.getInternalView(),
                params, new IFollowProxy.IFollowListener() {
                    @Override
                    public void onSuccess(Object params) {
                        if (bridgeCallback != null) {
                            bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                        }
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        try {
                            // Failures use the same mapping as the follow actions: a numeric code
                            // is passed through, and any other code becomes error 5.
                            bridgeCallback.sendBridgeResponse(BridgeResponse.newError(Integer.parseInt(code), message));
                        } catch (NumberFormatException e) {
                            bridgeCallback.sendBridgeResponse(BridgeResponse.newError(5, message));
                        }
                    }
                });
    }

    /**
     * Unlike the other actions it needs no owning app: it hands an empty parameter map to the
     * proxy's hideFollowBar and reports the result the same way.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void hideFollowBar(
                              @BindingNode(Page.class) Page page,
                              @BindingApiContext ApiContext apiContext,
                              @BindingCallback final BridgeCallback bridgeCallback) {
        HashMap<String, Object> params = new HashMap<>();

        RVProxy.get(IFollowProxy.class).hideFollowBar(params, new IFollowProxy.IFollowListener() {
            @Override
            public void onSuccess(Object params) {
                if (bridgeCallback != null) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                }
            }

            @Override
            public void onFailed(String code, String message) {
                try {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newError(Integer.parseInt(code), message));
                } catch (NumberFormatException e) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newError(5, message));
                }
            }
        });
    }


    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }


}
