/*
 * Builds and runs the public-style mini-app title bar: a TRiverTitleView inside a FrameLayout,
 * starting with a back action on the left and a more-menu action on the right. attachPage must
 * come before the page-dependent calls, because loadData, configBackground, reset, onShow and
 * onHide all read the page it stores in mPage. attachPage first hands the page to the existing
 * actions. configTitleBar then picks the left actions and menu items, and loadData binds clicks,
 * title, logo, style, background and translucency from the page's window info. A static set of app
 * ids, shared by every instance, decides whether later pages of the same app show a home button;
 * onHide and onShow move an id out of that set and back in.
 */
package com.alibaba.triver.kit.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.triver.app.IDebugConsole;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.SPUtils;
import com.alibaba.triver.kit.api.utils.StatusBarUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.action.IImageTitleAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.kit.widget.action.ButtonAction;
import com.alibaba.triver.kit.widget.action.PubAppNameAction;
import com.alibaba.triver.kit.widget.action.PubBackAction;
import com.alibaba.triver.kit.widget.action.PubHomeAction;
import com.alibaba.triver.kit.widget.action.PubMoreAction;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PubTitleBar implements ITitleBar {
    /**
     * App ids whose non-home pages get a home button. The set is static, so every title bar in the
     * process shares it. configTitleBar adds an id when a page cannot go back. The id then makes
     * later pages of that app add the home button too, until a home page or onHide removes it.
     */
    protected static Set<String> sNeedHomeBtn = new HashSet<>();
    /**
     * Container returned by getContentView. It is either created by addBackgroundView or is the
     * inflated view passed to the view-based constructor.
     */
    private FrameLayout mWrapTitleLayout;
    protected TRiverTitleView mTitleView;
    protected Page mPage;
    /**
     * Snapshot, taken in onHide, of whether this bar's app id was in sNeedHomeBtn. onHide removes
     * the id, and onShow uses this flag to put it back.
     */
    protected boolean isNeedHomeBtn;
    /**
     * Last value given to setTranslucent; isTranslucent reports it.
     */
    protected boolean isTranslucent;

    protected Context mContext;
    /**
     * Bound to the main looper so menu changes decided on a background executor are applied on the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
    }

    /**
     * Creates a new title view, adds the default actions, then wraps the view in a new container.
     */
    public PubTitleBar(Context context) {
        this.mContext = context;
        mTitleView = new TRiverTitleView(mContext);
        initTitleBar();
        addBackgroundView();
    }

    /**
     * Reuses an inflated layout. The view must be a FrameLayout containing a TRiverTitleView with
     * id triver_title_bar_view, or the casts fail. Actions left on the reused view are cleared
     * first, so initTitleBar does not add a second back or more action.
     */
    public PubTitleBar(View view) {
        mWrapTitleLayout = (FrameLayout) view;
        mTitleView = (TRiverTitleView) view.findViewById(R.id.triver_title_bar_view);

        mContext = view.getContext();
        mTitleView.clearLeftActions();
        mTitleView.clearRightActions();
        mTitleView.clearBottomAction();
        mTitleView.clearCenterActions();
        initTitleBar();
    }

    private void addBackgroundView() {
        // A view can have only one parent, so the title view is detached before being added to the
        // new container; addView would throw otherwise.
        if (mTitleView.getParent() != null) {
            ((ViewGroup) mTitleView.getParent()).removeView(mTitleView);
        }
        mWrapTitleLayout = new FrameLayout(mContext);
        mWrapTitleLayout.setId(R.id.triver_title_bar_view_container);
        mWrapTitleLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWrapTitleLayout.addView(mTitleView);
    }

    /**
     * Default actions for every bar. resetTitle calls this again after clearing all action groups,
     * and subclasses may override it.
     */
    protected void initTitleBar() {
        mTitleView.addLeftAction(new PubBackAction());
        mTitleView.addRightAction(new PubMoreAction(mTitleView));
    }

    @Override
    public void attachPage(Page page) {
        mPage = page;
        for (Action action : mTitleView.getActions()) {
            action.attatchPage(page);
        }

        configTitleBar(page);
        loadData();
    }

    /**
     * Home page: an app-name action on the left, plus share and about in the menu. Other pages: a
     * home button when the page cannot go back or the app id is already flagged, then menu items
     * chosen by page path. The about page adds authorize-setting asynchronously, the auth page
     * gets no items, and all other pages get share and about.
     */
    protected void configTitleBar(Page page) {
        if (page.isHomePage()) {
            PubAppNameAction appNameAction = new PubAppNameAction(mTitleView);
            appNameAction.attatchPage(page);
            mTitleView.addLeftAction(appNameAction);

            // 如果是首页的话，页面栈可能仍然有残留数据，因此需要移除
            sNeedHomeBtn.remove(page.getApp().getAppId());

            // 右上角添加服务分享按钮
            IMenuAction menuAction = mTitleView.getAction(IMenuAction.class);
            menuAction.addItem(IMenuAction.MENU_TYPE.SHARE);
            menuAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
        } else {
            // 如果页面无法回退或者是页面栈并没有被销毁，则直接添加返回首页按钮
            if (!page.canGoback() || sNeedHomeBtn.contains(page.getApp().getAppId())) {
                // Adding the id is what carries the home button forward. Example: a page of app A
                // with no back history puts A's id in the set. A later page of A that can go back
                // still finds the id and shows the home button.
                sNeedHomeBtn.add(page.getApp().getAppId());
                PubHomeAction action = new PubHomeAction();
                mTitleView.addLeftAction(action);
                action.attatchPage(page);
            }

            // 右上角添加服务分享按钮
            final IMenuAction menuAction = mTitleView.getAction(IMenuAction.class);

            // 如果是“关于”页面，则增加授权设置条目
            if (TRiverUtils.isAboutPage(mPage.getPagePath())) {
                // The hasAuth check runs on the normal executor. The menu item is then added
                // through the main-thread handler, because view changes must happen on the UI
                // thread.
                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NORMAL).execute(new Runnable() {
                    @Override
                    public void run() {
                        if (mPage.getApp().hasAuth()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // menuAction is looked up before the task starts and captured
                                    // as final; the check skips the item when the bar has no
                                    // IMenuAction.
                                    if (menuAction != null) {
                                        menuAction.addItem(IMenuAction.MENU_TYPE.AUTHORIZE_SETTING);
                                    }
                                }
                            });
                        }
                    }
                });

            }
            // 如果是授权页面，则右上角什么都不显示
            else if (TRiverUtils.isAuthPage(mPage.getPagePath())) {

            } else {
                // Both branches add the same two items; only a page without back history also
                // hides the menu's extra view.
                if (!page.canGoback()) {
                    menuAction.hideExtraView();
                    menuAction.addItem(IMenuAction.MENU_TYPE.SHARE);
                    menuAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
                } else {
                    menuAction.addItem(IMenuAction.MENU_TYPE.SHARE);
                    menuAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
                }
            }
        }

        // Runs for home and non-home pages alike. The debug item is added only when the start
        // params mark a debug mini-app and the vConsole switch is on. A stored show_debug_panel
        // flag then reopens the panel if the app implements IDebugConsole.
        IMenuAction menuAction = mTitleView.getAction(IMenuAction.class);
        if (page.getApp() != null && CommonUtils.isMiniAppDebug(page.getApp().getStartParams())
                && TROrangeController.enableVConsole()) {
            menuAction.addItem(IMenuAction.MENU_TYPE.DEBUG);

            // 缓存了调试面板状态的话，初始化的时候需要把调试面板显示出来
            if (SPUtils.readBoolean("show_debug_panel", false)
                    && mPage.getApp() instanceof IDebugConsole) {
                ((IDebugConsole) mPage.getApp()).showDebugPanel(true);
            }
        }
    }

    /**
     * Connects the close and back clicks to the app, then applies window info in this order: app
     * name and logo, status bar and text style, custom title, image title, bar visibility,
     * background, translucency. Translucency must come last: configBackground sets alpha to 255,
     * and a translucent page then drops it to 0. In the reverse order the bar would end up opaque.
     */
    protected void loadData() {
        mTitleView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPage.getApp().exit();
            }
        });

        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the keyboard is best effort. Any throwable is swallowed so that
                // backPressed still runs.
                try {
                    // 返回的时候如果软键盘没有收回，则栈回退时，需要把软键盘收回。否则显示隐藏都不起作用
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(),0);
                } catch (Throwable throwable) {

                }
                mPage.getApp().backPressed();
            }
        });

        if (mPage.getApp() != null) {
            mTitleView.setTitle(mPage.getApp().getAppName());
            mTitleView.setLogo(mPage.getApp().getAppLogo());
        }
        if (mPage != null && mPage.getWindowInfo() != null) {
            // The flag passed to changeStyle is true for every navigationBarTextStyle except
            // exactly "light", null included.
            StatusBarUtils.changeStyle(getActivity(), !"light".equals(mPage.getWindowInfo().navigationBarTextStyle));
            this.mTitleView.setStyle(mPage.getWindowInfo().navigationBarTextStyle);
        } else {
            StatusBarUtils.changeStyle(getActivity(), true);
            this.mTitleView.setStyle(null);
        }

        // 设置自定的title
        if (mPage.getWindowInfo() != null && !TextUtils.isEmpty(mPage.getWindowInfo().defaultTitle)) {
            mTitleView.setTitle(mPage.getWindowInfo().defaultTitle);
        }

        // 设置图片的title
        if (mPage.getWindowInfo() != null && !TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg)) {
            // The image title applies only if the bar has an IImageTitleAction; otherwise the
            // setting is dropped without effect.
            IImageTitleAction action = getAction(IImageTitleAction.class);
            if (action != null) {
                action.setTitleIcon(mPage.getWindowInfo().navigationBarTitleBg);
            }
        }

        // 设置是否显示默认的title bar
        if (mPage.getWindowInfo() != null && !mPage.getWindowInfo().showNavigationBar) {
            mTitleView.hideTitleBar(NavigatorBarAnimType.NULL);
        }

        configBackground();

        // 设置透明效果
        setTranslucent(mPage.getWindowInfo() != null && mPage.getWindowInfo().translucent);
    }

    /**
     * Chooses the background. A non-empty navigationBarBackgroundBg image URL wins, then a
     * non-empty titleBarColor, then white "#FFFFFF". Example: titleBarColor "#FF0033" with no
     * image gives that colour at alpha 255. With no window info at all, the result is white.
     */
    private void configBackground() {
        String bgColor = null;
        String navigationBarBackgroundBg = null;
        WindowInfoModel windowInfo = mPage.getWindowInfo();
        if (windowInfo != null) {
            bgColor = mPage.getWindowInfo().titleBarColor;
            navigationBarBackgroundBg = mPage.getWindowInfo().navigationBarBackgroundBg;
        }
        if (TextUtils.isEmpty(navigationBarBackgroundBg)) {
            if (!TextUtils.isEmpty(bgColor)) {
                setTitleBarBgColor(bgColor);
            } else {
                setTitleBarBgColor("#FFFFFF");
            }

        } else {
            setTitleBarBgDrawable(navigationBarBackgroundBg);
        }
    }

    @Override
    public boolean addRightButton(String name, final View.OnClickListener listener) {
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 上报自定义按钮的点击
                CommonUtils.commitViewHit(mPage, "CustomizeNavButton", new Pair<String, String>("miniapp_object_type", mPage.isHomePage() ? "index" : "subpage"));

                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };

        // 因为只能有一个右边的按钮，因此复用用户之前设置的按钮
        ButtonAction action = mTitleView.getAction(ButtonAction.class);
        if (action == null) {
            action = new ButtonAction();
            mTitleView.addRightAction(action);
            action.setButton(name, back);
        } else {
            action.setButton(name, back);
        }
        return true;
    }

    @Override
    public boolean addRightButton(Drawable drawable, final View.OnClickListener listener) {
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 上报自定义按钮的点击
                CommonUtils.commitViewHit(mPage, "CustomizeNavButton", new Pair<String, String>("miniapp_object_type", mPage.isHomePage() ? "index" : "subpage"));

                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };

        // 因为只能有一个右边的按钮，因此复用用户之前设置的按钮
        ButtonAction action = mTitleView.getAction(ButtonAction.class);
        if (action == null) {
            action = new ButtonAction();
            mTitleView.addRightAction(action);
            action.setButton(drawable, back);
        } else {
            action.setButton(drawable, back);
        }
        return true;
    }

    @Override
    public boolean addRightText(String text, Map<String, Object> data) {
        return false;
    }

    @Override
    public boolean addRightText(String text, View.OnClickListener listener) {
        return false;
    }

    @Override
    public View getDivider() {
        return null;
    }

    @Override
    public boolean hideShareMenu() {
        return false;
    }

    @Override
    public boolean hideBackHome() {
        return false;
    }

    @Override
    public boolean addLeftText(String text, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addLeftButton(String text, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addLeftButton(Drawable drawable, View.OnClickListener listener) {
        return false;
    }

    @Override
    public void enableFavor() {
    }

    @Override
    public boolean showBackButton() {
        return false;
    }

    @Override
    public boolean hideBackButton() {
        return false;
    }

    @Override
    public boolean showBackToHomepage() {
        return false;
    }

    @Override
    public boolean setBackButton(String name) {
        return false;
    }

    /**
     * set title bar background image url
     *
     * @param url image url
     */
    @Override
    public void setTitleBarBgDrawable(String url) {
        IImageProxy.ImageStrategy config = new IImageProxy.ImageStrategy();
        config.blurRadius = 1;
        RVProxy.get(IImageProxy.class).loadImage(url, config, new IImageProxy.ImageListener() {
            @Override
            public void onImageFinish(Drawable successImage) {
                if (successImage == null) {
                    return;
                }
                mTitleView.setTitleBarBgDrawable(successImage);
            }
        });
    }

    /**
     * set title bar background image drawable
     *
     * @param drawable drawable
     */
    @Override
    public void setTitleBarBgDrawable(Drawable drawable) {
        // Setting a drawable also forces the bar fully opaque, overriding an earlier
        // setTranslucent(true) or setAlpha.
        mTitleView.setTitleBarBgDrawable(drawable);
        mTitleView.setTitleBarAlpha(255);
    }

    /**
     * set title bar background color
     *
     * @param color eg: #FF0033
     */
    @Override
    public void setTitleBarBgColor(String color) {
        // The string goes through CommonUtils.parseColor (for example "#FF0033"), and alpha is
        // forced to 255 as in the drawable overload.
        mTitleView.setTitleBarBgColor(CommonUtils.parseColor(color));
        mTitleView.setTitleBarAlpha(255);
    }

    @Override
    public boolean setBorderBottomColor(String bottomBorder) {
        return false;
    }

    @Override
    public void resetBackground() {
        // Reapplies the window-info background, replacing any background set at runtime.
        configBackground();
    }

    @Override
    public void reset() {
        // Also restores translucency from window info, so runtime alpha or translucency changes
        // are undone as well.
        configBackground();
        setTranslucent(mPage.getWindowInfo() != null && mPage.getWindowInfo().translucent);
    }

    @Override
    public int getBarHeight() {
        return mTitleView.getBarHeight();
    }

    @Override
    public boolean showTitleBar(NavigatorBarAnimType animtype) {
        mTitleView.showTitleBar(animtype);
        return true;
    }

    @Override
    public boolean hideTitleBar(NavigatorBarAnimType animtype) {
        mTitleView.hideTitleBar(animtype);
        return true;
    }

    @Override
    public boolean setStyle(String style) {
        // Same mapping as in loadData: any style other than "light" passes true to changeStyle.
        StatusBarUtils.changeStyle(getActivity(), !"light".equals(style));
        mTitleView.setStyle(style);
        return true;
    }

    /**
     * Uses the title view's context when it is an Activity. Otherwise it falls back to the top
     * activity from RVEnvironmentService, which can be null.
     */
    private Activity getActivity() {
        if (mTitleView.getContext() instanceof Activity) {
            return (Activity) mTitleView.getContext();
        }

        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        return environmentService.getTopActivity().get();
    }

    @Override
    public boolean setTitle(String defaultTitle, String iconUrl, String icon, String displayName) {
        if (!TextUtils.isEmpty(icon)) {
            IImageTitleAction imageTitleAction = getAction(IImageTitleAction.class);
            if (imageTitleAction != null) {
                imageTitleAction.setTitleIcon(icon);
            }
            return true;
        } else if (defaultTitle != null) {
            mTitleView.setTitle(defaultTitle);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setTitle(String defaultTitle, String iconUrl, Drawable iconDrawable, String displayName) {
        if (iconDrawable != null) {
            IImageTitleAction imageTitleAction = getAction(IImageTitleAction.class);
            if (imageTitleAction != null) {
                imageTitleAction.setTitleIcon(iconDrawable);
            }
            return true;
        } else if (defaultTitle != null) {
            mTitleView.setTitle(defaultTitle);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public long getTitleColor() {
        // Returns the colour int only when the content background is a ColorDrawable, widened to
        // long; an image background or no background gives 0.
        return mTitleView.getContentBgDrawable() instanceof ColorDrawable ? ((ColorDrawable) mTitleView.getContentBgDrawable()).getColor() : 0;
    }

    @Override
    public boolean setLogo(String logoUrl) {
        mTitleView.setLogo(logoUrl);
        return true;
    }

    @Override
    public boolean setLogo(Drawable logoDrawable) {
        mTitleView.setLogo(logoDrawable);
        return true;
    }

    @Override
    public void onShow() {
        mTitleView.onShow();
        if (mPage != null) {
            if (isNeedHomeBtn) {
                sNeedHomeBtn.add(mPage.getApp().getAppId());
            }
        }
    }

    @Override
    public boolean setTranslucent(boolean translucent) {
        if (translucent) {
            mTitleView.setTitleBarAlpha(0);
            mTitleView.setBackgroundColor(0);
        } else {
            mTitleView.setTitleBarAlpha(255);
            mTitleView.setBackgroundResource(android.R.color.white);
        }
        isTranslucent = translucent;
        return true;
    }

    @Override
    public boolean setAlpha(int alpha) {
        // Passed straight to the title view. Elsewhere this class uses 0 for transparent and 255
        // for opaque.
        mTitleView.setTitleBarAlpha(alpha);
        return true;
    }

    @Override
    public void onHide() {
        mTitleView.onHide();
        if (mPage != null) {
            isNeedHomeBtn = sNeedHomeBtn.contains(mPage.getApp().getAppId());
            sNeedHomeBtn.remove(mPage.getApp().getAppId());
        }
    }

    @Override
    public boolean isTranslucent() {
        return isTranslucent;
    }

    @Override
    public View getContentView() {
        // Returns the wrapper container rather than the title view itself.
        return mWrapTitleLayout;
    }

    @Override
    public void clearLeftButtons() {
        if (mTitleView != null) {
            mTitleView.clearLeftActions();
        }
    }

    @Override
    public void clearRightButtons() {
        if (mTitleView != null) {
            mTitleView.clearRightActions();
        }
    }

    @Override
    public void clearCenterButtons() {
        if (mTitleView != null) {
            mTitleView.clearCenterActions();
        }
    }

    @Override
    public void clearBottomButtons() {
        if (mTitleView != null) {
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
    public <T> T getAction(Class<T> clazz) {
        if (mTitleView != null) {
            return mTitleView.getAction(clazz);

        }
        return null;
    }

    @Override
    public void removeAction(Action action) {
        if (mTitleView != null) {
            mTitleView.removeAction(action);
        }
    }

    @Override
    public void onDestroy(){
        if (mTitleView != null) {
            mTitleView.onDestroy();
        }
    }
}
