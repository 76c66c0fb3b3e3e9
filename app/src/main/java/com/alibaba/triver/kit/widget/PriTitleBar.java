/*
 * Builds and drives the title bar for one mini-app page: a TRiverTitleView holding left, center,
 * right and bottom actions, wrapped in a FrameLayout that the host places in its layout.
 * Construction adds the base actions. attachPage then binds the page, adds the actions that depend
 * on the page type (home page, about page, auth page or ordinary page), wires close and back
 * clicks, and applies title, logo, text style, background and translucency from the page's window
 * info. Most later calls read mPage, so attachPage must run before them. Background changes are
 * only applied on home pages, when no page is bound, or when the page forces a navigation bar.
 */
package com.alibaba.triver.kit.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.app.IDebugConsole;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IDarkModeProxy;
import com.alibaba.triver.kit.api.proxy.IEBizProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.SPUtils;
import com.alibaba.triver.kit.api.utils.StatusBarUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.ITransparentTitleView;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.IBackableAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.kit.widget.action.PriBackAction;
import com.alibaba.triver.kit.widget.action.PriBackToHomeAction;
import com.alibaba.triver.kit.widget.action.PriCenterNameAction;
import com.alibaba.triver.kit.widget.action.PriCloseMoreAction;
import com.alibaba.triver.kit.widget.action.PriFavorAction;
import com.alibaba.triver.kit.widget.action.PriHomeAction;
import com.alibaba.triver.kit.widget.action.PriRightTextAction;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

/**
 * 小程序标题栏
 */
public class PriTitleBar implements ITitleBar, ITransparentTitleView {
    /**
     * Context of the title view; an Activity is needed for the push-in check and for the status
     * bar style calls.
     */
    protected Context mContext;

    protected TRiverTitleView mTitleView;

    /**
     * Outer container returned by getContentView; setTranslucent sets its background drawable,
     * separate from the title view's own background.
     */
    protected FrameLayout mWrapTitleLayout;

    /**
     * Null until attachPage runs; most methods read it without a check, so they depend on that
     * order.
     */
    protected Page mPage;

    /**
     * Last translucency state chosen by setTranslucent; it can differ from the value that was
     * passed in.
     */
    protected boolean isTranslucent;

    /**
     * Main-thread handler, used to apply menu changes after a background check finishes.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    static {
        // Runs once when the class is loaded, before any constructor.
        Dog.watch(459, "com.taobao.android:triver_kit");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    /**
     * Creates a new title view, adds the base actions, then wraps the view in a new container.
     * Force-dark is turned off on that container only when dark mode is enabled.
     */
    public PriTitleBar(Context context) {
        mContext = context;
        mTitleView = new TRiverTitleView(mContext);
        initTitleBar();
        addBackgroundView();
        IDarkModeProxy darkModeProxy = RVProxy.get(IDarkModeProxy.class);
        if (darkModeProxy != null && darkModeProxy.isDarkModeEnable(context)) {
            //标题栏禁止暗色模式
            darkModeProxy.disableForceDark(mWrapTitleLayout);
        }
    }

    /**
     * 小程序包含的titlebar
     */
    public PriTitleBar(View titleBarView) {
        // Reuses an existing layout, which must be a FrameLayout holding a TRiverTitleView with
        // this id. The view may already hold actions, so all four groups are cleared first and
        // initTitleBar does not add duplicates. No wrapper is created here: the passed view is the
        // container.
        mWrapTitleLayout = (FrameLayout) titleBarView;
        mTitleView = (TRiverTitleView) titleBarView.findViewById(R.id.triver_title_bar_view);
        mContext = titleBarView.getContext();
        mTitleView.clearLeftActions();
        mTitleView.clearBottomAction();
        mTitleView.clearCenterActions();
        mTitleView.clearRightActions();
        initTitleBar();
    }

    /**
     * Detaches the title view from any earlier parent first, because a view with a parent cannot
     * be added to another ViewGroup.
     */
    private void addBackgroundView() {
        if (mTitleView.getParent() != null) {
            ViewGroup parent = (ViewGroup) mTitleView.getParent();
            parent.removeView(mTitleView);
        }
        mWrapTitleLayout = new FrameLayout(mContext);
        mWrapTitleLayout.setId(R.id.triver_title_bar_view_container);
        mWrapTitleLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWrapTitleLayout.addView(mTitleView);
    }

    /**
     * Each call adds a new close/more action, so callers clear the right actions first, as the
     * second constructor and resetTitle do. configTitleBar later looks up an IMenuAction and uses
     * it without a null check in most branches, so it relies on an action of that type being
     * present.
     */
    protected void initTitleBar() {
        mTitleView.addRightAction(new PriCloseMoreAction(mTitleView));

        if (isPushIn()) {
            mTitleView.addLeftAction(new PriBackAction());
        }
    }

    /**
     * 是否push进来的
     */
    private boolean isPushIn() {
        // Only an Activity context carries an intent; any other context counts as not pushed in.
        if (mContext instanceof Activity) {
            Activity activity = (Activity)mContext;
            return activity.getIntent().getBooleanExtra("_wml_push_in", false);
        } else {
            return false;
        }
    }

    /**
     * 是否开启收藏功能
     */
    private boolean favorEnable() {
        // Needs mPage to be set, because the check reads the page's app and tab. All four
        // conditions must hold: a non-empty config group, the flag equal to exactly "true", favor
        // enabled for the app, and the page being the first tab. For example, a flag of "TRUE"
        // fails the TextUtils.equals test.
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("group_windmill_common");
        return configs != null && !configs.isEmpty() &&
                (TextUtils.equals(configs.get("favor_enable"), "true")
                        && mPage.getApp().isFavorEnable()) && mPage.isFirstTab();
    }

    @Override
    public void attachPage(Page page) {
        // The order is needed. mPage must be set before configTitleBar and loadData, which read
        // the field. The actions added by initTitleBar are bound here, while actions created later
        // in configTitleBar bind themselves as they are built.
        mPage = page;
        for(Action action : mTitleView.getActions()) {
            action.attatchPage(page);
        }
        mTitleView.attachPage(page);
        configTitleBar(page);
        loadData();
    }

    /**
     * 配置TitleBar
     */
    protected void configTitleBar(Page page) {
        // Home pages that were not pushed in get a home action, not a back action, and share and
        // about menu items. Without favor support, the home action is reset with false.
        if (page.isHomePage() && !isPushIn()) {
            PriHomeAction homeAction = new PriHomeAction();
            homeAction.attatchPage(page);
            mTitleView.addLeftAction(homeAction);
            IMenuAction menuAction = mTitleView.getAction(IMenuAction.class);
            menuAction.addItem(IMenuAction.MENU_TYPE.SHARE);
            menuAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
            if (favorEnable()) {
                mTitleView.addRightAction(new PriFavorAction(page));
            } else {
                homeAction.resetWith(false);
            }
            //左侧面板排在右侧面板的左边
            View leftPanel = mTitleView.findViewById(R.id.left_panel);
            View rightPanel = mTitleView.findViewById(R.id.right_panel);
            RelativeLayout.LayoutParams leftPanelParams = (RelativeLayout.LayoutParams) leftPanel.getLayoutParams();
            leftPanelParams.addRule(RelativeLayout.LEFT_OF, rightPanel.getId());
            leftPanel.setLayoutParams(leftPanelParams);
        } else {
            // The center name action is created for every non-home page but only added to the view
            // on the auth page or when navigationBarForceEnable is set.
            final PriCenterNameAction centerNameAction = new PriCenterNameAction();
            centerNameAction.attatchPage(page);
            if(page.canGoback() && !isPushIn()) {
                PriBackAction backAction = new PriBackAction();
                backAction.attatchPage(page);
                mTitleView.addLeftAction(backAction);
            }
            // Menu setup depends on the page path: the about page may get an authorize-settings
            // item, the auth page gets only HOME, and every other page gets HOME, SHARE and ABOUT.
            final IMenuAction closeMoreAction = mTitleView.getAction(IMenuAction.class);
            if (TRiverUtils.isAboutPage(mPage.getPagePath())) {
                if(!CommonUtils.closeMenuAuthSettingEntrance()) {
                    // hasAuth is checked on the NORMAL executor, off the UI thread. The menu
                    // change is posted back through the main-thread handler, so the item can
                    // appear after configTitleBar has returned.
                    RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NORMAL).execute(new Runnable() {
                        @Override
                        public void run() {
                            if (mPage.getApp().hasAuth()) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (closeMoreAction != null) {
                                            closeMoreAction.addItem(IMenuAction.MENU_TYPE.AUTHORIZE_SETTING);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            } else if (TRiverUtils.isAuthPage(mPage.getPagePath())) {
                closeMoreAction.addItem(IMenuAction.MENU_TYPE.HOME);
                mTitleView.addCenterAction(centerNameAction, 0);
            } else {
                // Both branches add the same menu items. The only difference is that pages with no
                // back history hide the menu's extra view.
                if (!page.canGoback()) {
                    closeMoreAction.hideExtraView();
                    closeMoreAction.addItem(IMenuAction.MENU_TYPE.HOME);
                    closeMoreAction.addItem(IMenuAction.MENU_TYPE.SHARE);
                    closeMoreAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
                    if (page.getWindowInfo() != null && page.getWindowInfo().navigationBarForceEnable) {
                        mTitleView.addCenterAction(centerNameAction, 0);
                    }
                } else {
                    closeMoreAction.addItem(IMenuAction.MENU_TYPE.HOME);
                    closeMoreAction.addItem(IMenuAction.MENU_TYPE.SHARE);
                    closeMoreAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
                    if (page.getWindowInfo() != null && page.getWindowInfo().navigationBarForceEnable) {
                        mTitleView.addCenterAction(centerNameAction, 0);
                    }
                }
            }
        }


        // The debug menu item needs three things: a non-null app, debug start params and the
        // VConsole switch. The panel also opens at once if the stored preference is true and the
        // app implements IDebugConsole.
        if(page.getApp() != null && com.alibaba.triver.kit.api.utils.CommonUtils.isMiniAppDebug(page.getApp().getStartParams()) && TROrangeController.enableVConsole()) {
            mTitleView.getAction(IMenuAction.class).addItem(IMenuAction.MENU_TYPE.DEBUG);
            //是否默认开启调试面板
            if(SPUtils.readBoolean("show_debug_panel", false)) {
                if (mPage.getApp() instanceof IDebugConsole) {
                    ((IDebugConsole) mPage.getApp()).showDebugPanel(true);
                }
            }
        }
    }

    private void loadData() {
        // Closing exits the whole app, not only the current page.
        mTitleView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPage.getApp().exit();
            }
        });
        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * 返回时，检查输入法是否显示，如果显示就关掉
                 */
                try {
                    // The keyboard is hidden before navigating back. Any failure here is
                    // swallowed, so the back navigation below still runs.
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                } catch (Throwable e) {

                }
                mPage.getApp().backPressed();
            }
        });
        // The app name and logo are set first. A non-home page's default title may replace the
        // name further down.
        if (this.mPage.getApp() != null) {
            mTitleView.setTitle(this.mPage.getApp().getAppName());
            mTitleView.setLogo(this.mPage.getApp().getAppLogo());
        }
        String barStyle = null;
        if (this.mPage != null && this.mPage.getWindowInfo() != null) {
            barStyle = this.mPage.getWindowInfo().navigationBarTextStyle;
            //如果支持暗色模式，如果设置了barStyle=dark,那么反转绘制成亮色
            IDarkModeProxy darkModeProxy = RVProxy.get(IDarkModeProxy.class);
            // In dark mode, a "dark" text style is flipped to "light" before the status bar is
            // styled. The status bar only gets dark icons when the final style is exactly "dark".
            if(darkModeProxy != null && darkModeProxy.isDarkModeEnable(mContext) && TextUtils.equals(barStyle, "dark")) {
                barStyle = "light";
            }
            StatusBarUtils.changeStyle((Activity) mTitleView.getContext(), "dark".equals(barStyle));
            // An empty style becomes "light" only after the status bar call, so an empty style
            // still gives the status bar its non-dark setting and gives the title view "light".
            if (TextUtils.isEmpty(barStyle)) {
                barStyle = "light";
            }
            mTitleView.setStyle(barStyle);
        } else {
            // Without window info, the status bar gets the non-dark setting and the title view
            // gets a null style.
            StatusBarUtils.changeStyle((Activity) mTitleView.getContext(), false);
            mTitleView.setStyle(null);
        }

        if (this.mPage.getWindowInfo() != null && this.mPage.getWindowInfo().defaultTitle != null && !this.mPage.isHomePage()) {
            mTitleView.setTitle(this.mPage.getWindowInfo().defaultTitle);
        }

        IAppNameAction appNameAction = mTitleView.getAction(IAppNameAction.class);
        if (appNameAction != null) {
            // The app name shows only when showNavigationBarTitle is true. Missing window info
            // hides it.
            appNameAction.setAppNameVisible(this.mPage.getWindowInfo() != null && this.mPage.getWindowInfo().showNavigationBarTitle ? View.VISIBLE : View.GONE);
        }
        IAppLogoAction appLogoAction = mTitleView.getAction(IAppLogoAction.class);
        if (appLogoAction != null) {
            // The logo flag can be unset. Unset or false both hide the logo; only an explicit true
            // shows it.
            if (this.mPage.getWindowInfo() != null && this.mPage.getWindowInfo().showNavigationBarLogo != null) {
                appLogoAction.setAppLogoVisible(this.mPage.getWindowInfo().showNavigationBarLogo ? View.VISIBLE : View.GONE);
            } else {
                appLogoAction.setAppLogoVisible(View.GONE);
            }
        }

        mTitleView.setTag(this.mPage.getWindowInfo() != null ? this.mPage.getWindowInfo().navigationBarTag : null);

        // The background is applied before translucency, so setTranslucent can then override the
        // title view and container backgrounds.
        configBackground();

        //处理透明度
        setTranslucent(this.mPage.getWindowInfo() != null && this.mPage.getWindowInfo().translucent);
    }

    /**
     * 配置标题栏背景颜色或背景图
     */
    private void configBackground() {
        // A background image takes priority over a color. With no window info, both stay null and
        // setTitleBarBgColor falls back to its default color.
        String bgColor = null;
        String imageUrl = null;
        if (null != mPage.getWindowInfo()) {
            bgColor = mPage.getWindowInfo().titleBarColor;
            imageUrl = mPage.getWindowInfo().navigationBarBackgroundBg;
            //如果支持暗色模式，如果设置了白色背景，那么反转绘制成黑色背景下白色
            IDarkModeProxy darkModeProxy = RVProxy.get(IDarkModeProxy.class);
            // Dark mode only inverts a pure white color. For example, "#FFFFFF" parses to
            // Color.WHITE and becomes "#000000", while a near-white value like "#FEFEFE" is left
            // unchanged.
            if(darkModeProxy != null && darkModeProxy.isDarkModeEnable(mContext)
                    && com.alibaba.triver.kit.api.utils.CommonUtils.parseColor(bgColor) == Color.WHITE) {
                bgColor = "#000000";
            }
        }
        if (TextUtils.isEmpty(imageUrl)) {
            setTitleBarBgColor(bgColor);
        } else {
            setTitleBarBgDrawable(imageUrl);
        }
    }

    @Override
    public boolean addRightText(String type, final Map<String, Object> data) {
        if (mPage != null) {
            if (TextUtils.equals(type, "share")) {
                PriRightTextAction shareAction = mTitleView.getAction(PriRightTextAction.class);
                if (shareAction == null) {
                    shareAction = new PriRightTextAction();
                    mTitleView.addRightAction(shareAction);
                }
                shareAction.setButton(R.string.triver_share, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mPage != null) {
                            // Share only raises an "onShare" event to the app; what happens next
                            // is up to the app's handler.
                            mPage.getApp().sendGlobalEvent("onShare", new JSONObject());
                        }
                    }
                });
                return true;
            } else if (TextUtils.equals(type, "cart")) {
                PriRightTextAction cartAction = mTitleView.getAction(PriRightTextAction.class);
                if (cartAction == null) {
                    cartAction = new PriRightTextAction();
                    mTitleView.addRightAction(cartAction);
                }
                cartAction.setButton(R.string.triver_cart, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When the caller passes a data map, "fromAppId" is written into that same
                        // map. Otherwise a new JSONObject is used. The success and failure
                        // callbacks ignore the outcome.
                        Map<String, Object> params = data != null ? data : new JSONObject();
                        params.put("fromAppId", mPage.getApp().getAppId());
                        ExtensionPoint.as(IEBizProxy.class).create().openCart(mContext, mPage, params, new IEBizProxy.IEBizCallback() {
                            @Override
                            public void onSuccess(JSONObject result){
                            }

                            @Override
                            public void onFail(String error, String errorMessage, JSONObject result) {
                            }
                        });
                    }
                });
                return true;
            } else if (TextUtils.equals(type, "service")) {
                PriRightTextAction serviceAction = mTitleView.getAction(PriRightTextAction.class);
                if (serviceAction == null) {
                    serviceAction = new PriRightTextAction();
                    mTitleView.addRightAction(serviceAction);
                }
                serviceAction.setButton(R.string.triver_service, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same parameter handling as the cart button, but it opens a chat.
                        Map<String, Object> params = data != null ? data : new JSONObject();
                        params.put("fromAppId", mPage.getApp().getAppId());
                        ExtensionPoint.as(IEBizProxy.class).create().openChat(mContext, mPage, params, new IEBizProxy.IEBizCallback() {
                            @Override
                            public void onSuccess(JSONObject result){
                            }

                            @Override
                            public void onFail(String error, String errorMessage, JSONObject result) {
                            }
                        });
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * This and the other custom button methods below always return false, which tells the caller
     * the request was not handled.
     */
    @Override
    public boolean addLeftText(String text, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addLeftButton(String image, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addLeftButton(Drawable drawable, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightText(String text, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightButton(String image, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightButton(Drawable drawable, View.OnClickListener listener) {
        return false;
    }

    @Override
    public void setTitleBarBgDrawable(final String imageUrl) {
        // The same gate is used by every background setter: no bound page, a home page, or a page
        // that forces the navigation bar. On other pages the call does nothing.
        if (mPage == null || mPage.isHomePage() || (mPage.getWindowInfo() != null && mPage.getWindowInfo().navigationBarForceEnable)) {
            IImageProxy.ImageStrategy imageStrategy = new IImageProxy.ImageStrategy();
            // A blur radius of 1 is requested for the loaded image.
            imageStrategy.blurRadius = 1;
            RVProxy.get(IImageProxy.class).loadImage(imageUrl, imageStrategy, new IImageProxy.ImageListener() {
                @Override
                public void onImageFinish(Drawable drawable) {
                    // A failed load leaves the earlier background in place.
                    if(drawable == null) {
                        return;
                    }
                    mTitleView.setTitleBarBgDrawable(drawable);
                }
            });
        }
    }

    @Override
    public void setTitleBarBgDrawable(Drawable drawable) {
        if (mPage == null || mPage.isHomePage() || (mPage.getWindowInfo() != null && mPage.getWindowInfo().navigationBarForceEnable)) {
            mTitleView.setTitleBarBgDrawable(drawable);
        }
    }

    @Override
    public void setTitleBarBgColor(String color) {
        // An empty or null color becomes "#111111" before parsing. For example, configBackground
        // with no window info ends up here with null and paints that color.
        if (mPage == null || mPage.isHomePage() || (mPage.getWindowInfo() != null && mPage.getWindowInfo().navigationBarForceEnable)) {
            String colorStr = color;
            if (TextUtils.isEmpty(colorStr)) {
                colorStr = "#111111";
            }
            int mColor = com.alibaba.triver.kit.api.utils.CommonUtils.parseColor(colorStr);
            mTitleView.setTitleBarBgColor(mColor);
        }
    }

    @Override
    public View getDivider() {
        // This title bar has no divider view.
        return null;
    }

    @Override
    public void resetBackground() {
        configBackground();
    }

    @Override
    public void reset() {
        // Reapplies the background and then translucency, in the same order as loadData. It needs
        // a bound page.
        configBackground();
        setTranslucent(mPage.getWindowInfo()==null? false : mPage.getWindowInfo().translucent);
    }

    @Override
    public int getBarHeight() {
        return mTitleView.getBarHeight();
    }

    /**
     * Only "dark" switches the status bar to dark icons; any other value, null included, selects
     * the other style. Always reports success.
     */
    @Override
    public boolean setStyle(String style) {
        StatusBarUtils.changeStyle((Activity) mTitleView.getContext(), "dark".equals(style));
        mTitleView.setStyle(style);
        return true;
    }

    @Override
    public boolean setTitle(String title, String type, String desc, String color) {
        if(mPage.isFirstTab()) {
            return false;
        }
        mTitleView.setTitle(title);
        return true;
    }

    @Override
    public boolean setTitle(String title, String type, Drawable desc, String color) {
        if (null == title) {
            return false;
        }
        if(mPage.isFirstTab()) {
            return false;
        }

        mTitleView.setTitle(title);
        return true;
    }

    @Override
    public boolean hideBackButton() {
        return false;
    }


    @Override
    public boolean hideShareMenu() {
        return false;
    }

    @Override
    public long getTitleColor() {
        // Returns the ARGB value only when the content background is a plain color. Any other
        // drawable gives 0, the same value as fully transparent.
        if (mTitleView.getContentBgDrawable() instanceof ColorDrawable) {
            return ((ColorDrawable) mTitleView.getContentBgDrawable()).getColor();
        }
        return 0;
    }

    @Override
    public boolean setLogo(String image) {
        mTitleView.setLogo(image);
        return true;
    }

    @Override
    public boolean setLogo(Drawable drawable) {
        mTitleView.setLogo(drawable);
        return true;
    }

    @Override
    public boolean setBorderBottomColor(String s) {
        return false;
    }



    @Override
    public void onShow() {
        mTitleView.onShow();
    }

    @Override
    public boolean setBackButton(String icon) {
        return false;
    }

    @Override
    public boolean showBackButton() {
        return false;
    }

    @Override
    public boolean hideBackHome() {
        return false;
    }

    @Override
    public boolean hideTitleBar(NavigatorBarAnimType animType) {
        return false;
    }

    @Override
    public boolean showTitleBar(NavigatorBarAnimType animType) {
        return false;
    }


    @Override
    public boolean setTranslucent(boolean translucent) {
        if(mPage.isHomePage()) {
            isTranslucent = translucent;
            if(isTranslucent) {
                mTitleView.setTitleBarAlpha(0);
                mTitleView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                // An opaque title bar uses full alpha, 255, with a white background; the
                // translucent branches use alpha 0 and a transparent color.
                mTitleView.setBackgroundResource(android.R.color.white);
                mTitleView.setTitleBarAlpha(255);
            }
        } else if(mPage.getWindowInfo() != null && mPage.getWindowInfo().navigationBarForceEnable && !translucent){
            mTitleView.setBackgroundResource(android.R.color.white);
            mTitleView.setTitleBarAlpha(255);
            isTranslucent = false;
        } else {
            mTitleView.setTitleBarAlpha(0);
            mTitleView.setBackgroundColor(Color.TRANSPARENT);
            isTranslucent = true;
        }
        // A translucent bar gets a container drawable picked from the text style, and sometimes a
        // fallback color. The fallback color still goes through setTitleBarBgColor's gate, so
        // non-home pages without the force flag keep their current color.
        if(isTranslucent) {
            if (mPage != null && mPage.getWindowInfo() != null && TextUtils.equals(mPage.getWindowInfo().navigationBarTextStyle, "light")) {
                mWrapTitleLayout.setBackgroundResource(R.drawable.triver_miniapp_pri_titlebar_bg_dark);
                // A home page with neither a title color nor a title background gets black behind
                // light text.
                if(mPage.isHomePage() && TextUtils.isEmpty(mPage.getWindowInfo().titleBarColor) && TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg)) {
                    setTitleBarBgColor("#000000");
                }
            } else if (mPage != null && mPage.getWindowInfo() != null && TextUtils.equals(mPage.getWindowInfo().navigationBarTextStyle, "dark")) {
                IDarkModeProxy darkModeProxy = RVProxy.get(IDarkModeProxy.class);
                if (darkModeProxy != null && darkModeProxy.isDarkModeEnable(mContext)) {
                    mWrapTitleLayout.setBackgroundResource(R.drawable.triver_miniapp_pri_titlebar_bg_dark);
                    // In dark mode a configured pure white color is inverted to black. For
                    // example, titleBarColor "#ffffff" with no navigationBarTitleBg gives
                    // "#000000".
                    if (!TextUtils.isEmpty(mPage.getWindowInfo().titleBarColor) && TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg) && com.alibaba.triver.kit.api.utils.CommonUtils.parseColor(mPage.getWindowInfo().titleBarColor) == Color.WHITE) {
                        //如果设置了白色背景色，那么反转成黑色
                        setTitleBarBgColor("#000000");
                    } else if(mPage.isHomePage() && TextUtils.isEmpty(mPage.getWindowInfo().titleBarColor) && TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg)) {
                        setTitleBarBgColor("#000000");
                    }
                } else {
                    // Outside dark mode, dark text on an unconfigured home page gets a white
                    // background.
                    mWrapTitleLayout.setBackgroundResource(R.drawable.triver_miniapp_pri_titlebar_bg_light);
                    if(mPage.isHomePage() && TextUtils.isEmpty(mPage.getWindowInfo().titleBarColor) && TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg)) {
                        setTitleBarBgColor("#FFFFFF");
                    }
                }
            } else {
                // Any other or missing text style is treated like "light". Here the window info is
                // checked again, because this branch can run without it.
                mWrapTitleLayout.setBackgroundResource(R.drawable.triver_miniapp_pri_titlebar_bg_dark);
                if(mPage.isHomePage() && mPage.getWindowInfo() != null &&  TextUtils.isEmpty(mPage.getWindowInfo().titleBarColor) && TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg)) {
                    setTitleBarBgColor("#000000");
                }
            }
        }
        return true;
    }

    @Override
    public boolean setAlpha(int alpha) {
        // Alpha is only applied while the title view background is a transparent ColorDrawable,
        // the state setTranslucent(true) leaves. An opaque bar ignores it, but true is still
        // returned.
        if(mTitleView.getBackground() instanceof ColorDrawable) {
            if(((ColorDrawable)mTitleView.getBackground()).getColor() == Color.TRANSPARENT) {
                mTitleView.setTitleBarAlpha(alpha);
            } else {
                //如果表头为非透明色不处理透明度
            }
        }
        return true;
    }

    @Override
    public boolean showBackToHomepage() {
        // Only for non-home pages with no back history. The back action is removed, and an
        // existing back-to-home action is reused, so repeated calls show the same one.
        if (mPage != null && !mPage.isHomePage() && !mPage.canGoback()) {
            IBackableAction backAction = mTitleView.getAction(IBackableAction.class);
            if (backAction != null) {
                mTitleView.removeAction((Action)backAction);
            }
            PriBackToHomeAction backToHomeAction = mTitleView.getAction(PriBackToHomeAction.class);
            if (backToHomeAction == null) {
                backToHomeAction = new PriBackToHomeAction();
                backToHomeAction.attatchPage(mPage);
                mTitleView.addLeftAction(backToHomeAction);
            }
            backToHomeAction.show();
            return true;
        }
        return false;
    }

    @Override
    public void onHide() {
        mTitleView.onHide();
    }

    @Override
    public boolean isTranslucent() {
        return isTranslucent;
    }

    @Override
    public View getContentView() {
        // Returns the wrapper rather than the title view itself; this is the view to attach to a
        // layout.
        return mWrapTitleLayout;
    }

    @Override
    public void clearLeftButtons() {
        if(mTitleView != null) {
            mTitleView.clearLeftActions();
        }
    }

    @Override
    public void clearRightButtons() {
        if(mTitleView != null) {
            mTitleView.clearRightActions();
        }
    }

    @Override
    public void clearCenterButtons() {
        if(mTitleView != null) {
            mTitleView.clearCenterActions();
        }
    }

    @Override
    public void clearBottomButtons() {
        if(mTitleView != null) {
            mTitleView.clearBottomAction();
        }
    }

    @Override
    public void resetTitle(Page page) {
        clearBottomButtons();
        clearCenterButtons();
        clearLeftButtons();
        clearRightButtons();
        initTitleBar();
        attachPage(page);
    }

    @Override
    public void enableFavor() {
        // The same check as favorEnable except that the app's own favor flag is not consulted. It
        // needs a bound page and adds a favor action only on the first tab.
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("group_windmill_common");
        if (configs != null && !configs.isEmpty() && mPage != null &&
                TextUtils.equals(configs.get("favor_enable"), "true") && mPage.isFirstTab()) {
            mTitleView.addRightAction(new PriFavorAction(mPage));
        }
    }

    @Override
    public <T> T getAction(Class<T> clazz) {
        // Returns null when there is no title view or no action of that type.
        T action = null;
        if(mTitleView != null) {
            action = mTitleView.getAction(clazz);
        }
        return action;
    }

    @Override
    public void removeAction(Action action) {
        if(mTitleView != null) {
            mTitleView.removeAction(action);
        }
    }

    @Override
    public void onDestroy() {
        if(mTitleView != null) {
            mTitleView.onDestroy();
        }
    }

    @Override
    public String getTransparentTitle() {
        // A home page never reports "always": it becomes "auto". Any other mode is returned
        // unchanged.
        String titleMode = BundleUtils.getString(mPage.getStartParams(), "transparentTitle");
        if(mPage.isHomePage() && TextUtils.equals(titleMode, "always")) {
            titleMode = "auto";
        }
        return titleMode;
    }
}
