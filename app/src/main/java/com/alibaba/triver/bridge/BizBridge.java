/*
 * Exposes bridge actions for sharing, the action-sheet menu, title-bar menu items and a device id.
 * Each annotated method is an action whose arguments the engine binds from request parameters and
 * from the calling Page or ApiContext, and each returns a BridgeResponse. shareTinyAppMsg fills an
 * IShareProxy.ShareInfo, works out the share path and URL from the page when none is given, and
 * hands off to the share proxy, whose callbacks report back through a local broadcast.
 * setActionSheet stores menu data on the app context for other code to read, while the two hide
 * methods change the current page's title-bar actions in place.
 */
package com.alibaba.triver.bridge;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.app.TriverAppContext;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.app.TriverPageWrapper;
import com.alibaba.triver.content.TriverTitleBar;
import com.alibaba.triver.kit.api.model.ActionSheetCache;
import com.alibaba.triver.kit.api.proxy.IShareProxy;
import com.alibaba.triver.kit.api.proxy.IUserTrackProxy;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.action.IHideableAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.wireless.belrevia.Dog;

public class BizBridge implements BridgeExtension {
    static {
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
        Dog.watch(4, "com.taobao.android:triver");
    }

    /**
     * Starts a share of the current page and returns shareResult true as soon as the request is
     * handed to the share proxy, so the response does not mean the user finished sharing; the real
     * outcome arrives later through the listener's broadcasts.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.IDLE)
    public BridgeResponse shareTinyAppMsg(@BindingParam("title") String title, @BindingParam("desc") String desc, @BindingParam("imageUrl") String imageUrl,
                                          @BindingParam("path") String path, @BindingParam("content") String content, @BindingParam("bgImgUrl") String bgImgUrl,
                                          @BindingParam("url") String url, @BindingParam("targets") JSONArray targets, @BindingParam("extraParams") JSONObject extraParams,
                                          @BindingParam("type") String type, @BindingParam("from") String from, @BindingParam("page") String page,
                                          @BindingParam("bizcode") String bizcode, @BindingNode(Page.class) final Page pageD) {

        // Fails with UNKNOWN_ERROR unless the page, its app and the app context are all present,
        // because later steps read the app id, the app data and the page activity.
        if (pageD == null || pageD.getApp() == null || pageD.getApp().getAppContext() == null) {
            return BridgeResponse.UNKNOWN_ERROR;
        }

        IShareProxy.ShareInfo shareInfo = new IShareProxy.ShareInfo();
        shareInfo.title = title;
        shareInfo.desc = desc;
        shareInfo.imageUrl = imageUrl;
        shareInfo.extraParams = extraParams;
        // from is coded as 1 when the call came from the menu and as 2 for anything else,
        // including null; the raw string is kept in originFrom.
        shareInfo.from = TextUtils.equals(from, "menu") ? 1 : 2;
        shareInfo.originFrom = from;
        // A non-empty page parameter wins over path, e.g. page "pages/a" with path "pages/b" gives
        // "pages/a".
        shareInfo.path = !TextUtils.isEmpty(page) ? page : path;
        shareInfo.url = url;
        shareInfo.content = content;
        shareInfo.bgImgUrl = bgImgUrl;

        // A share type is only sent together with extraParams: with extraParams an empty type
        // becomes "default", and without them any given type is dropped to null.
        if (extraParams != null) {
            type = TextUtils.isEmpty(type) ? "default" : type;
        } else {
            type = null;
        }
        shareInfo.shareType = type;
        shareInfo.targets = targets;
        // When the app's AppModel carries a permission model, the caller's bizcode is replaced by
        // an empty string; otherwise it is passed through unchanged.
        shareInfo.bizCode = pageD.getApp().getData(AppModel.class).getPermissionModel() != null ? "" : bizcode;

        // This one wrapper serves the home and tab checks below, the URL building and the share
        // proxy call.
        final TriverPageWrapper pageWrapper = new TriverPageWrapper(pageD, new TriverAppWrapper(pageD.getApp()));

        // A URL is built from the path only when no url was given; an explicit url wins and clears
        // path, so the proxy sees a single target.
        if (TextUtils.isEmpty(shareInfo.url)) {
            if (TextUtils.isEmpty(shareInfo.path)) {
                // With no path, the fragment of the page URI becomes the path, e.g. a page URI
                // ending in #pages/list gives pages/list.
                shareInfo.path = getFragment(pageD.getPageURI());
                // The path is cleared for the home page when it is the first tab, or when it is
                // not a tab page at all, so getSharedUrl receives a null path in those cases.
                if (pageWrapper.isHomePage() && pageWrapper.isFirstTab()) {
                    shareInfo.path = null;
                }

                if (pageWrapper.isHomePage() && !pageWrapper.isTabPage()) {
                    shareInfo.path = null;
                }

            }
            // extraParams are folded into the shared URL only for shares triggered from the menu.
            shareInfo.url = CommonUtils.getSharedUrl(pageWrapper.getApp(), shareInfo.path, TextUtils.equals(from, "menu") ? shareInfo.extraParams : null).toString();
        } else {
            shareInfo.path = null;
        }

        // Both listener callbacks post the same local broadcast action carrying the app id; only
        // success adds result_code -1, so a receiver tells failure apart by its absence.
        // onShareFinish does nothing.
        RVProxy.get(IShareProxy.class).share(pageD.getPageContext().getActivity(), pageWrapper, shareInfo, new IShareProxy.IShareListener() {
            @Override
            public void onShare() {
                Intent successIntent = new Intent("com.taobao.triver.api.taobao.onShare.Broadcast");
                successIntent.putExtra("app_id", pageD.getApp().getAppId());
                successIntent.putExtra("result_code", -1);
                LocalBroadcastManager.getInstance(pageD.getPageContext().getActivity()).sendBroadcast(successIntent);
            }

            @Override
            public void onFail(int code, String errorMessage) {
                Intent failIntent = new Intent("com.taobao.triver.api.taobao.onShare.Broadcast");
                failIntent.putExtra("app_id", pageD.getApp().getAppId());
                LocalBroadcastManager.getInstance(pageD.getPageContext().getActivity()).sendBroadcast(failIntent);
            }

            @Override
            public void onShareFinish(boolean shareSuccess) {
            }

        });

        JSONObject jsonObjResp = new JSONObject();
        jsonObjResp.put("shareResult", true);
        return new BridgeResponse(jsonObjResp);
    }


    /**
     * Puts the menu list, title and extra data into the app context's ActionSheetCache, creating
     * the cache on the first call, and adds it back to the context each time so that a newly
     * created cache is kept.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.IDLE)
    public BridgeResponse setActionSheet(@BindingParam("menuList") JSONArray menuList, @BindingParam("menuTitle") String menuTitle, @BindingParam("menuExtra") JSONObject menuExtra, @BindingNode(Page.class) Page page) {
        if (page == null || page.getApp() == null || page.getApp().getAppContext() == null) {
            return BridgeResponse.UNKNOWN_ERROR;
        }
        ActionSheetCache actionSheetCache = ((TriverAppContext) page.getApp().getAppContext()).getData(ActionSheetCache.class);
        if (actionSheetCache == null) {
            actionSheetCache = new ActionSheetCache();
        }
        actionSheetCache.add("menuList", menuList);
        actionSheetCache.add("menuTitle", menuTitle);
        actionSheetCache.add("menuExtra", menuExtra);
        ((TriverAppContext) page.getApp().getAppContext()).addData(ActionSheetCache.class, actionSheetCache);
        return BridgeResponse.SUCCESS;
    }

    /**
     * Only the "backToHome" item is handled: it hides the back-to-home action and removes the HOME
     * entry from the menu. Any other name, a missing page context, a title bar that is not a
     * TriverTitleBar, or a null inner title bar gives FORBIDDEN_ERROR. Missing actions are skipped
     * and the call still succeeds.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse hideOptionMenuItem(@BindingParam("name") String name, @BindingNode(Page.class) Page page) {
        if (page.getPageContext() == null || !(page.getPageContext().getTitleBar() instanceof TriverTitleBar)) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }

        if ("backToHome".equals(name)) {
            ITitleBar mTitleBar = ((TriverTitleBar) page.getPageContext().getTitleBar()).getTitleBar();
            if (mTitleBar != null) {
                IHideableAction backHome = mTitleBar.getAction(IHideableAction.class);
                if (backHome != null) {
                    backHome.hide();
                }

                IMenuAction menuAction = mTitleBar.getAction(IMenuAction.class);
                if (menuAction != null) {
                    menuAction.removeItem(IMenuAction.MENU_TYPE.HOME);
                }
                return BridgeResponse.SUCCESS;
            }
        }
        return BridgeResponse.FORBIDDEN_ERROR;
    }

    /**
     * Removes the SHARE entry from the page's title-bar menu. It succeeds once the inner title bar
     * exists, even when that bar has no menu action, and returns FORBIDDEN_ERROR when the page
     * context, the TriverTitleBar or its inner bar is missing.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse hideShareMenu(@BindingNode(Page.class) Page page) {
        if (page.getPageContext() != null && page.getPageContext().getTitleBar() instanceof TriverTitleBar) {
            ITitleBar mTitleBar = ((TriverTitleBar) page.getPageContext().getTitleBar()).getTitleBar();
            if (mTitleBar != null) {
                IMenuAction menuAction = mTitleBar.getAction(IMenuAction.class);
                if (menuAction != null) {
                    menuAction.removeItem(IMenuAction.MENU_TYPE.SHARE);
                }
                return BridgeResponse.SUCCESS;
            }
        }
        return BridgeResponse.FORBIDDEN_ERROR;
    }


    /**
     * Returns CommonUtils.md5 over "Triver" prepended to the utdid of the calling app context, so
     * the same utdid always gives the same id; without an IUserTrackProxy it answers error 5, "api
     * not implement".
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.IDLE)
    public BridgeResponse getDeviceId(@BindingApiContext ApiContext apiContext) {
        String deviceId;
        IUserTrackProxy trackProxy = RVProxy.get(IUserTrackProxy.class);
        if (trackProxy != null) {
            deviceId = com.alibaba.triver.kit.api.utils.CommonUtils.md5("Triver" + trackProxy.getUtdid(apiContext.getAppContext()));
        } else {
            return BridgeResponse.newError(5, "api not implement");
        }
        JSONObject result = new JSONObject();
        result.put("deviceId", deviceId);
        result.put("success", true);
        return new BridgeResponse(result);
    }

    /**
     * Returns the fragment of url, or null when UrlUtils cannot parse it; shareTinyAppMsg uses it
     * to derive a share path from the page URI.
     */
    private String getFragment(String url) {
        Uri uri = UrlUtils.parseUrl(url);
        if (uri != null) {
            return uri.getFragment();
        }
        return null;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {
    }

    @Override
    public Permission permit() {
        return null;
    }


}
