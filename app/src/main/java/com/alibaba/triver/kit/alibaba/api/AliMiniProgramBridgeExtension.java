/*
 * Exposes follow-related JavaScript bridge actions for a mini program: follow, unfollow, show and
 * hide a follow bar, and check follow status. Each action gathers the app id, title bar or page
 * data from the calling Page and ApiContext. It then delegates to the IFollowProxy resolved
 * through RVProxy, passing a listener that turns the proxy's outcome into a bridge response. The
 * follow, unfollow and status actions run on the NETWORK executor and the bar actions on UI. On
 * failure the numeric error-code string becomes the response code, with code 5 used when the
 * string is not an integer.
 */
package com.alibaba.triver.kit.alibaba.api;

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
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;

public class AliMiniProgramBridgeExtension implements BridgeExtension {

    static {
        Dog.watch(195, "com.taobao.android:triver_kit_alibaba");
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public Permission permit() {
        // No permission object is returned, so these actions declare no permission requirement of
        // their own.
        return null;
    }

    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void followMiniProgram(@BindingNode(Page.class)Page page,
                                                    @BindingApiContext ApiContext context,
                                                    @BindingCallback final BridgeCallback bridgeCallback) {
        // A page without an app gets UNKNOWN_ERROR immediately, and the follow proxy is never
        // reached.
        if (page.getApp() == null) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        ITitleBar iTitleBar = null;
        // The inner title bar is passed on only when the page's title bar is a TriverTitleBar;
        // otherwise null goes to the proxy, which must accept a missing title bar.
        if (page != null && page.getPageContext() != null && page.getPageContext().getTitleBar() instanceof TriverTitleBar) {
            iTitleBar = ((TriverTitleBar) page.getPageContext().getTitleBar()).getTitleBar();
        }
        String oriUrl = null;
        // ori_url from the start params, when present, feeds the spm computation; without start
        // params, oriUrl stays null and getSpm receives null.
        if(page.getApp().getStartParams() != null) {
            oriUrl = page.getApp().getStartParams().getString("ori_url");
        }
        String spm = CommonUtils.getSpm(context.getActivity(), oriUrl);
        // The follow request is keyed by app id; onSuccess replies SUCCESS and ignores rawData.
        RVProxy.get(IFollowProxy.class).doFollow(page.getApp().getAppId(), spm,  iTitleBar, new IFollowProxy.IFollowListener() {
            @Override
            public void onSuccess(Object rawData) {
                if (bridgeCallback != null) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                try {
                    if (bridgeCallback != null) {
                        // Example: errorCode "1001" yields error 1001 with the proxy's message;
                        // "FAIL" or null makes parseInt throw NumberFormatException, so the reply
                        // falls back to code 5 with the same message.
                        bridgeCallback.sendBridgeResponse(BridgeResponse.newError(Integer.parseInt(errorCode), errorMessage));
                    }
                } catch (NumberFormatException e) {
                    if (bridgeCallback != null) {
                        bridgeCallback.sendBridgeResponse(BridgeResponse.newError(5, errorMessage));
                    }
                }
            }
        });
    }

    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void unFollowMiniProgram(@BindingNode(Page.class)Page page,
                                                    @BindingApiContext ApiContext context,
                                                    @BindingCallback final BridgeCallback bridgeCallback) {
        if (page.getApp() == null) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        ITitleBar iTitleBar = null;
        if (page != null && page.getPageContext() != null && page.getPageContext().getTitleBar() instanceof TriverTitleBar) {
            iTitleBar = ((TriverTitleBar) page.getPageContext().getTitleBar()).getTitleBar();
        }
        // Same flow as follow, but unfollow passes no spm, so start params are not read.
        RVProxy.get(IFollowProxy.class).unFollow(page.getApp().getAppId(), iTitleBar, new IFollowProxy.IFollowListener() {
            @Override
            public void onSuccess(Object rawData) {
                if (bridgeCallback != null) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                try {
                    if (bridgeCallback != null) {
                        bridgeCallback.sendBridgeResponse(BridgeResponse.newError(Integer.parseInt(errorCode), errorMessage));
                    }
                } catch (NumberFormatException e) {
                    if (bridgeCallback != null) {
                        bridgeCallback.sendBridgeResponse(BridgeResponse.newError(5, errorMessage));
                    }
                }
            }
        });
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void showFollowBar(@BindingParam("text") String fllowBarText,
                                                    @BindingNode(Page.class)Page page,
                                                    @BindingApiContext ApiContext context,
                                                    @BindingCallback final BridgeCallback bridgeCallback) {
        if (page.getApp() == null) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        // Each show request is counted before the bar is built, tagged with the app id when a
        // context exists.
        RVProxy.get(ITriverAppMonitorProxy.class).trackCounter("TRVFollowBarPage", "showFollowBar", 1, context != null ? context.getAppId() : null);

        // The proxy reads the bar's data from this map: text, appLogo, isFavored, appId, optional
        // tab bar entries and spm.
        HashMap<String,Object> params = new HashMap<>();
        params.put("text", fllowBarText);
        // The logo comes from the app's AppModel info.
        params.put("appLogo", page.getApp().getData(AppModel.class).getAppInfoModel().getLogo());
        // The favored state is asked from the proxy synchronously on the UI path, before the bar
        // is shown.
        params.put("isFavored", RVProxy.get(IFollowProxy.class).isFavored(context.getAppId()));
        params.put("appId", context.getAppId());
        TabBar tabBar = page.getApp().getAppContext().getTabBar();
        // The tab bar keys are added only when a tab bar exists and is showing; otherwise the map
        // has no isTabBarShow key at all, not a false value. MeasureSpec.getSize strips the mode
        // bits, so tabBarHeight is a plain pixel size.
        if (tabBar != null && tabBar.isShowing()) {
            params.put("isTabBarShow", true);
            params.put("tabBarHeight",
                View.MeasureSpec.getSize(page.getApp().getAppContext().getViewSpecProvider().getTabBarHeightSpec()));
        }
        String oriUrl = null;
        if(page.getApp().getStartParams() != null) {
            oriUrl = page.getApp().getStartParams().getString("ori_url");
        }
        params.put("spm", CommonUtils.getSpm(context.getActivity(), oriUrl));
        // The bar is attached using the calling activity and the page's internal view.
        RVProxy.get(IFollowProxy.class).showFollowBar(context.getActivity(), context.getInternalView(), params, new IFollowProxy.IFollowListener() {
            @Override
            public void onSuccess(Object rawData) {
                if (bridgeCallback != null) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                try {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newError(Integer.parseInt(errorCode), errorMessage));
                } catch (NumberFormatException e) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newError(5, errorMessage));
                }

            }
        });
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void hideFollowBar(@BindingNode(Page.class)Page page,
                                                    @BindingApiContext ApiContext context,
                                                    @BindingCallback final BridgeCallback bridgeCallback) {
        // Hides with an empty params map and without checking the page or app, so it proceeds even
        // when the page has no app.
        RVProxy.get(IFollowProxy.class).hideFollowBar(new HashMap<String, Object>(), new IFollowProxy.IFollowListener() {
            @Override
            public void onSuccess(Object rawData) {
                if (bridgeCallback != null) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                try {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newError(Integer.parseInt(errorCode), errorMessage));
                } catch (NumberFormatException e) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newError(5, errorMessage));
                }
            }
        });
    }

    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void checkMiniProgramFollowStatus(@BindingNode(Page.class)Page page,
                                                    @BindingApiContext ApiContext context,
                                                    @BindingCallback final BridgeCallback bridgeCallback) {
        if (page.getApp() == null) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        // This listener is typed to Boolean, so onSuccess receives the follow state directly.
        RVProxy.get(IFollowProxy.class).checkFollowStatus(page.getApp().getAppId(), new IFollowProxy.IFollowListener<Boolean>() {
            @Override
            public void onSuccess(Boolean isFollowed) {
                if (bridgeCallback != null) {
                    // The reply is a single-entry value keyed isFollowed, e.g. isFollowed=true
                    // when the proxy reports the app as followed.
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newValue("isFollowed", isFollowed));
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                try {
                    if (bridgeCallback != null) {
                        bridgeCallback.sendBridgeResponse(BridgeResponse.newError(Integer.parseInt(errorCode), errorMessage));
                    }
                } catch (NumberFormatException e) {
                    if (bridgeCallback != null) {
                        bridgeCallback.sendBridgeResponse(BridgeResponse.newError(5, errorMessage));
                    }
                }
            }
        });
    }
}
