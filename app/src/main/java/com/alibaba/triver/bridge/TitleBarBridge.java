/*
 * Exposes title-bar controls to mini-app pages through bridge calls. Each call runs on the UI
 * thread, looks up the calling page's title bar, and works only when that bar is a TriverTitleBar
 * wrapping a non-null ITitleBar; it then applies one change and returns a BridgeResponse. Icons
 * and backgrounds are checked by ResourceUtils against the app's "onlineHost" start parameter.
 * Non-internal values go to the title bar as strings. Internal ones are turned into a URL under
 * that host, loaded through a ResourceLoadPoint bound to the app, and decoded into a Bitmap. Click
 * handlers forward a page-supplied event name to the page's render, and the class holds no
 * per-call state.
 */
package com.alibaba.triver.bridge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.content.TriverTitleBar;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.action.IFavorAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.utils.ResourceUtils;
import com.alibaba.wireless.belrevia.Dog;

/**
 * Has no instance fields, so every action works only from its bound parameters and the App or Page
 * the bridge injects.
 */
public class TitleBarBridge implements BridgeExtension {
    static {
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
        Dog.watch(4, "com.taobao.android:triver");
    }

    /**
     * Reads the height through the app context rather than the page, so it needs no title bar. It
     * returns the value under the key "data", and returns UNKNOWN_ERROR, not FORBIDDEN_ERROR, when
     * the app or its context is missing.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse getStatusBarHeight(@BindingNode(App.class) App app) {
        if (app == null || app.getAppContext() == null) {
            return BridgeResponse.UNKNOWN_ERROR;
        }
        return new BridgeResponse.NamedValue("data",
            CommonUtils.getStatusBarHeight(app.getAppContext().getContext()));
    }

    /**
     * Adds a left-side item whose click fires the given event on the page's render. An icon takes
     * precedence over text. If both are empty, nothing is added but SUCCESS is still returned.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse setLeftItem(@BindingParam("icon") String icon, @BindingParam("text") String text,
                                                 @BindingParam("event") final String event, @BindingNode(Page.class)
                                                             final Page page) {
        // Rejects a missing page, a page without an app, or a title bar of another kind. The app
        // is needed below for its start parameters and for the resource loader.
        if (page == null || page.getApp() == null || !(page.getPageContext().getTitleBar() instanceof TriverTitleBar)) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
        ITitleBar titleBar = ((TriverTitleBar)page.getPageContext().getTitleBar()).getTitleBar();
        if (titleBar != null) {
            // Captures the page and event name. Each click sends that event to the page's current
            // render with no payload.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EngineUtils.sendToRender(page.getRender(), event, null, null);
                }
            };
            if (!TextUtils.isEmpty(icon)) {
                // The host from the start parameters is the base that internal icon paths are
                // resolved against.
                String onlineHost = BundleUtils.getString(page.getApp().getStartParams(), "onlineHost");
                // Non-internal icons are passed as the raw string and the title bar loads them
                // itself, so this branch returns at once.
                if (ResourceUtils.getResourceType(icon, onlineHost) != ResourceUtils.ResourceType.INTERNAL) {
                    titleBar.addLeftButton(icon, onClickListener);
                    return BridgeResponse.SUCCESS;
                } else {
                    // An icon that already begins with the host string is used unchanged.
                    // Otherwise a relative path such as "img/back.png" is appended to the host
                    // with FileUtils.combinePath.
                    String iconUrl = icon.startsWith(onlineHost) ? icon : FileUtils.combinePath(onlineHost, icon);
                    // 获取资源文件
                    ResourceLoadPoint resourceLoadPoint = ExtensionPoint.as(ResourceLoadPoint.class).node(page.getApp())
                        .create();
                    // Loads the bytes synchronously on the UI thread through the app-bound loader.
                    // A null resource means no button is added, yet control still falls through to
                    // SUCCESS below.
                    Resource resource = resourceLoadPoint.load(ResourceLoadContext.newBuilder().originUrl(iconUrl).build());
                    if (resource != null) {
                        byte[] content = resource.getBytes();
                        // Decodes the whole byte array, from offset 0 to its full length, into one
                        // bitmap used as the button image.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(content, 0, content.length);
                        titleBar.addLeftButton(new BitmapDrawable(bitmap), onClickListener);
                    }
                }
            } else if (!TextUtils.isEmpty(text)) {
                // Text is used only when no icon was given. The same click listener is attached
                // either way.
                titleBar.addLeftText(text, onClickListener);
            }
            return BridgeResponse.SUCCESS;
        }
        return BridgeResponse.FORBIDDEN_ERROR;
    }

    /**
     * Mirrors setLeftItem for the right side of the bar, with the same icon-over-text precedence,
     * host resolution and event forwarding.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse setRightItem(@BindingParam("icon") String icon, @BindingParam("text") String text,
                                                 @BindingParam("event") final String event, @BindingNode(Page.class)
                                                             final Page page) {
        // Same guard as the left-item action: the page, its app and a TriverTitleBar are all
        // required.
        if (page == null || page.getApp() == null || !(page.getPageContext().getTitleBar() instanceof TriverTitleBar)) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
        ITitleBar titleBar = ((TriverTitleBar)page.getPageContext().getTitleBar()).getTitleBar();
        if (titleBar != null) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EngineUtils.sendToRender(page.getRender(), event, null, null);
                }
            };
            if (!TextUtils.isEmpty(icon)) {
                // Internal right-side icons resolve against this host, exactly as the left-side
                // path does.
                String onlineHost = BundleUtils.getString(page.getApp().getStartParams(), "onlineHost");
                if (ResourceUtils.getResourceType(icon, onlineHost) != ResourceUtils.ResourceType.INTERNAL) {
                    titleBar.addRightButton(icon, onClickListener);
                    return BridgeResponse.SUCCESS;
                } else {
                    String iconUrl = icon.startsWith(onlineHost) ? icon : FileUtils.combinePath(onlineHost, icon);
                    // 获取资源文件
                    ResourceLoadPoint resourceLoadPoint = ExtensionPoint.as(ResourceLoadPoint.class).node(page.getApp())
                        .create();
                    // A missing resource leaves the right side unchanged, but the method still
                    // returns SUCCESS.
                    Resource resource = resourceLoadPoint.load(ResourceLoadContext.newBuilder().originUrl(iconUrl).build());
                    if (resource != null) {
                        byte[] content = resource.getBytes();
                        Bitmap bitmap = BitmapFactory.decodeByteArray(content, 0, content.length);
                        titleBar.addRightButton(new BitmapDrawable(bitmap), onClickListener);
                    }
                }
            } else if (!TextUtils.isEmpty(text)) {
                // Reached only when the icon is empty, so text never replaces an icon given in the
                // same call.
                titleBar.addRightText(text, onClickListener);
            }
            return BridgeResponse.SUCCESS;
        }
        return BridgeResponse.FORBIDDEN_ERROR;
    }

    /**
     * Applies several style fields in a fixed order: background, bottom border, title with
     * optional image, optional reset, then text style. The title defaults to the sentinel
     * "notSetTitle", so a call without a title leaves the current title untouched.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse setNavigationBarStyle(@BindingParam("backgroundColor") String backgroundColor,
                                 @BindingParam("backgroundBg") String backgroundBg,
                                 @BindingParam("barTextStyle") String barTextStyle,
                                 @BindingParam(value = "title", stringDefault = "notSetTitle") String title,
                                 @BindingParam("image") String image,
                                 @BindingParam("borderBottomColor") String borderBottomColor,
                                 @BindingParam("reset") boolean reset,
                                 @BindingNode(Page.class) Page page) {
        if (page == null || page.getApp() == null || !(page.getPageContext().getTitleBar() instanceof TriverTitleBar)) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
        ITitleBar titleBar = ((TriverTitleBar)page.getPageContext().getTitleBar()).getTitleBar();
        if (titleBar != null) {
            // One host lookup serves both the background and the title image resolution below.
            String onlineHost = BundleUtils.getString(page.getApp().getStartParams(), "onlineHost");
            // A background image wins over a background color. The color is applied only when no
            // image was given.
            if (!TextUtils.isEmpty(backgroundBg)) {
                if (ResourceUtils.getResourceType(backgroundBg, onlineHost) != ResourceUtils.ResourceType.INTERNAL) {
                    titleBar.setTitleBarBgDrawable(backgroundBg);
                } else {
                    // Same resolution rule as the icons: a value already starting with the host is
                    // kept, and any other is joined onto it.
                    String bgUrl = backgroundBg.startsWith(onlineHost) ? backgroundBg : FileUtils.combinePath(onlineHost, backgroundBg);
                    // 获取资源文件
                    ResourceLoadPoint resourceLoadPoint = ExtensionPoint.as(ResourceLoadPoint.class).node(page.getApp())
                        .create();
                    Resource resource = resourceLoadPoint.load(ResourceLoadContext.newBuilder().originUrl(bgUrl).build());
                    if (resource != null) {
                        byte[] content = resource.getBytes();
                        Bitmap bitmap = BitmapFactory.decodeByteArray(content, 0, content.length);
                        // Applied only if the resource loaded. Otherwise the existing background
                        // stays.
                        titleBar.setTitleBarBgDrawable(new BitmapDrawable(bitmap));
                    }
                }
            } else if (!TextUtils.isEmpty(backgroundColor)) {
                titleBar.setTitleBarBgColor(backgroundColor);
            }
            // The border color is independent of the background branch and is applied whenever it
            // is non-empty.
            if (!TextUtils.isEmpty(borderBottomColor)) {
                titleBar.setBorderBottomColor(borderBottomColor);
            }
            // With an image, the title is changed only if the caller also passed a title. An image
            // without a title changes nothing here.
            if (!TextUtils.isEmpty(image)) {
                if (ResourceUtils.getResourceType(image, onlineHost) != ResourceUtils.ResourceType.INTERNAL) {
                    if (!TextUtils.equals(title, "notSetTitle")) {
                        titleBar.setTitle(title, null, image, null);
                    }
                } else {
                    String imageUrl = image.startsWith(onlineHost) ? image : FileUtils.combinePath(onlineHost, image);
                    // 获取资源文件
                    ResourceLoadPoint resourceLoadPoint = ExtensionPoint.as(ResourceLoadPoint.class).node(page.getApp())
                        .create();
                    // Internal title images are loaded and decoded the same way as backgrounds. A
                    // null resource skips the title update entirely.
                    Resource resource = resourceLoadPoint.load(ResourceLoadContext.newBuilder().originUrl(imageUrl).build());
                    if (resource != null) {
                        byte[] content = resource.getBytes();
                        Bitmap bitmap = BitmapFactory.decodeByteArray(content, 0, content.length);
                        if (!TextUtils.equals(title, "notSetTitle")) {
                            titleBar.setTitle(title, null, new BitmapDrawable(bitmap), null);
                        }
                    }
                }
            } else if (!TextUtils.equals(title, "notSetTitle")) {
                titleBar.setTitle(title, null, image, null);
            }
            // Normalises the text style: "white" or "light" become "light", and "black" or "dark"
            // become "dark". Any other value, including null, is passed to setStyle unchanged; for
            // example "white" reaches setStyle as "light".
            String style = barTextStyle;
            if ("white".equals(barTextStyle) || "light".equals(barTextStyle)) {
                style = "light";
            } else if ("black".equals(barTextStyle) || "dark".equals(barTextStyle)) {
                style = "dark";
            }
            // Reset runs after the background, border and title changes above and before setStyle,
            // so the style is always applied last.
            if (reset) {
                titleBar.reset();
            }
            titleBar.setStyle(style);
            return BridgeResponse.SUCCESS;
        }
        return BridgeResponse.FORBIDDEN_ERROR;
    }

    /**
     * Shows the title bar and reports the title bar's own yes or no as SUCCESS or FORBIDDEN_ERROR.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse showNavigatorBar(@BindingParam("animationType") String animationType,
                                                       @BindingParam("animation") String animation,
                                                       @BindingNode(Page.class) Page page) {
        if (page.getPageContext().getTitleBar() instanceof TriverTitleBar) {
            ITitleBar titleBar = ((TriverTitleBar)page.getPageContext().getTitleBar()).getTitleBar();
            if (titleBar != null) {
                // Animation is enabled only when "animation" is exactly the string "true". Then
                // "alpha" maps to ALPHA, "translate" to TRANS, and anything else to OTHER. For
                // example, animation "false" with type "alpha" still yields NULL.
                NavigatorBarAnimType type = NavigatorBarAnimType.NULL;
                if("true".equals(animation)){
                    if("alpha".equals(animationType)){
                        type = NavigatorBarAnimType.ALPHA;
                    }else if("translate".equals(animationType)){
                        type = NavigatorBarAnimType.TRANS;
                    }else{
                        type = NavigatorBarAnimType.OTHER;
                    }
                }
                if(titleBar.showTitleBar(type)){
                    // Turns off transparent-title mode only after the bar reports it was shown.
                    // hideNavigatorBar does the reverse.
                    page.getPageContext().applyTransparentTitle(false);
                    return BridgeResponse.SUCCESS;
                }else{
                    return BridgeResponse.FORBIDDEN_ERROR;
                }
            }
        }
        return BridgeResponse.FORBIDDEN_ERROR;
    }

    /**
     * Mirrors showNavigatorBar: it uses the same animation mapping, hides the bar, and turns
     * transparent-title mode on only when hiding succeeds.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse hideNavigatorBar(@BindingParam("animationType") String animationType,
                                           @BindingParam("animation") String animation,
                                           @BindingNode(Page.class) Page page) {
        if (page.getPageContext().getTitleBar() instanceof TriverTitleBar) {
            ITitleBar titleBar = ((TriverTitleBar)page.getPageContext().getTitleBar()).getTitleBar();
            if (titleBar != null) {
                NavigatorBarAnimType type = NavigatorBarAnimType.NULL;
                if("true".equals(animation)){
                    if("alpha".equals(animationType)){
                        type = NavigatorBarAnimType.ALPHA;
                    }else if("translate".equals(animationType)){
                        type = NavigatorBarAnimType.TRANS;
                    }else{
                        type = NavigatorBarAnimType.OTHER;
                    }
                }
                // A false result leaves the transparent-title setting untouched and reports
                // FORBIDDEN_ERROR.
                if(titleBar.hideTitleBar(type)){
                    page.getPageContext().applyTransparentTitle(true);
                    return BridgeResponse.SUCCESS;
                }else{
                    return BridgeResponse.FORBIDDEN_ERROR;
                }
            }
        }
        return BridgeResponse.FORBIDDEN_ERROR;
    }

    /**
     * Delegates entirely to the title bar. Its boolean result becomes SUCCESS or FORBIDDEN_ERROR.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse hideBackHome( @BindingNode(Page.class) Page page) {
        if (page.getPageContext().getTitleBar() instanceof TriverTitleBar) {
            ITitleBar titleBar = ((TriverTitleBar)page.getPageContext().getTitleBar()).getTitleBar();
            if (titleBar != null) {
                if(titleBar.hideBackHome()){
                    return BridgeResponse.SUCCESS;
                }else{
                    return BridgeResponse.FORBIDDEN_ERROR;
                }
            }
        }
        return BridgeResponse.FORBIDDEN_ERROR;
    }

    /**
     * Same delegation pattern as hideBackHome, for showing the back-to-homepage control.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse showBackToHomepage( @BindingNode(Page.class) Page page) {
        if (page.getPageContext().getTitleBar() instanceof TriverTitleBar) {
            ITitleBar titleBar = ((TriverTitleBar)page.getPageContext().getTitleBar()).getTitleBar();
            if (titleBar != null) {
                if(titleBar.showBackToHomepage()){
                    return BridgeResponse.SUCCESS;
                }else{
                    return BridgeResponse.FORBIDDEN_ERROR;
                }
            }
        }
        return BridgeResponse.FORBIDDEN_ERROR;
    }

    /**
     * Passes the color string as given. The title bar decides whether it accepts it, and a refusal
     * is reported as FORBIDDEN_ERROR.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse setBackButton(@BindingParam("color") String color,
                                                  @BindingNode(Page.class) Page page) {
        if (page.getPageContext().getTitleBar() instanceof TriverTitleBar) {
            ITitleBar titleBar = ((TriverTitleBar)page.getPageContext().getTitleBar()).getTitleBar();
            if (titleBar != null) {
                if(titleBar.setBackButton(color)){
                    return BridgeResponse.SUCCESS;
                }else{
                    return BridgeResponse.FORBIDDEN_ERROR;
                }
            }
        }
        return BridgeResponse.FORBIDDEN_ERROR;
    }

    /**
     * Ensures a favor action exists, enabling it on demand, then installs a click handler that
     * sends the event with the given data. Each call replaces the previous handler.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse registerFavorEvent(@BindingParam("event") final String event,
                                                           @BindingParam("data") final JSONObject data,
                                                           @BindingNode(Page.class) final Page page) {
        if (page.getPageContext().getTitleBar() instanceof TriverTitleBar) {
            ITitleBar titleBar = ((TriverTitleBar)page.getPageContext().getTitleBar()).getTitleBar();
            if (titleBar != null) {
                IFavorAction action = titleBar.getAction(IFavorAction.class);
                // When no favor action exists, enableFavor is called and the action is fetched
                // again. If it is still absent, the call ends in FORBIDDEN_ERROR.
                if (action == null) {
                    titleBar.enableFavor();
                    action = titleBar.getAction(IFavorAction.class);
                }
                if (action != null) {
                    action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Wraps the caller's data under the key "data". For example, data
                            // {"id":1} reaches the render as {"data":{"id":1}}.
                            JSONObject params = new JSONObject();
                            params.put("data", data);
                            EngineUtils.sendToRender(page.getRender(), event, params, null);
                        }
                    });
                    return BridgeResponse.SUCCESS;
                }
            }
        }
        return BridgeResponse.FORBIDDEN_ERROR;
    }

    /**
     * Only switches an existing favor action. Unlike registerFavorEvent it never enables one, so
     * without a prior favor action it returns FORBIDDEN_ERROR.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse changeFavorStatus(@BindingParam("status") boolean status,
                                                          @BindingNode(Page.class) Page page) {
        if (page.getPageContext().getTitleBar() instanceof TriverTitleBar) {
            ITitleBar titleBar = ((TriverTitleBar)page.getPageContext().getTitleBar()).getTitleBar();
            if (titleBar != null) {
                IFavorAction action = titleBar.getAction(IFavorAction.class);
                if (action != null) {
                    action.switchFavorStatus(status);
                    return BridgeResponse.SUCCESS;
                }
            }
        }
        return BridgeResponse.FORBIDDEN_ERROR;
    }

     /**
      * Adds a right-side menu entry from an event name and data. It is refused whenever a favor
      * action is present, so on this path the two never coexist.
      */
     @ActionFilter
     @AutoCallback
     @ThreadType(ExecutorType.UI)
     public BridgeResponse addMenu(@BindingParam("event")  String event,
                              @BindingParam("data") JSONObject data,
                              @BindingNode(Page.class) Page page) {
         // This guard checks for a page context rather than an app, since no start parameters or
         // resources are needed here.
         if (page == null || page.getPageContext() == null || !(page.getPageContext().getTitleBar() instanceof TriverTitleBar)) {
             return BridgeResponse.FORBIDDEN_ERROR;
         }
         ITitleBar titleBar = ((TriverTitleBar)page.getPageContext().getTitleBar()).getTitleBar();
         if (titleBar != null) {
             IFavorAction action = titleBar.getAction(IFavorAction.class);
             if (action != null) {
                 return BridgeResponse.FORBIDDEN_ERROR;
             }
             // Uses the addRightText overload that takes the event and JSON data. Its boolean
             // result decides between SUCCESS and FORBIDDEN_ERROR.
             if (titleBar.addRightText(event, data)) {
                 return BridgeResponse.SUCCESS;
             }
         }
         return BridgeResponse.FORBIDDEN_ERROR;
     }

    /**
     * Opens the global menu through the title bar's menu action. It reports NOT_FOUND rather than
     * FORBIDDEN_ERROR when the title bar or the menu action is missing.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse showGlobalMenu(@BindingNode(Page.class) Page page) {
        if (page == null || page.getApp() == null || !(page.getPageContext().getTitleBar() instanceof TriverTitleBar)) {
            return BridgeResponse.NOT_FOUND;
        }
        ITitleBar titleBar = ((TriverTitleBar)page.getPageContext().getTitleBar()).getTitleBar();
        if (titleBar != null) {
            // The menu action may be absent on some title bars. In that case control falls through
            // to NOT_FOUND.
            IMenuAction action = titleBar.getAction(IMenuAction.class);
            if (action != null) {
                action.showMenu();
                return BridgeResponse.SUCCESS;
            }
        }

        return BridgeResponse.NOT_FOUND;
    }

    /**
     * Mirrors showGlobalMenu, closing the menu instead, with the same NOT_FOUND reporting.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse hideGlobalMenu(@BindingNode(Page.class) Page page) {
        if (page == null || page.getApp() == null || !(page.getPageContext().getTitleBar() instanceof TriverTitleBar)) {
            return BridgeResponse.NOT_FOUND;
        }
        ITitleBar titleBar = ((TriverTitleBar)page.getPageContext().getTitleBar()).getTitleBar();
        if (titleBar != null) {
            IMenuAction action = titleBar.getAction(IMenuAction.class);
            if (action != null) {
                action.hideMenu();
                return BridgeResponse.SUCCESS;
            }
        }

        return BridgeResponse.NOT_FOUND;
    }

    /**
     * Empty because the bridge keeps no resources between calls that would need setting up.
     */
    @Override
    public void onInitialized() {

    }

    /**
     * Nothing to release, for the same reason.
     */
    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }
}
