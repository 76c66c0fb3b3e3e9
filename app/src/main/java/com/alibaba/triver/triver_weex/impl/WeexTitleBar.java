/*
 * Acts as the title bar for an embedded Weex page: titles go to the host activity's action bar
 * (support or framework) and to a Toolbar built on demand, and the top bar is then handed over to
 * the Weex instance's nav bar adapter. The constructor records the host bar's original title in
 * the app's start params. attachPage stores the page, sets the title and schedules mShowRunnable
 * with a delay of 500. onShow and onHide both call hide, which cancels that runnable and restores
 * the Toolbar, and onShow then schedules it again. attachPage must run before hide or an
 * empty-title setTitle, since both read mPage.
 */
package com.alibaba.triver.triver_weex.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.aliweex.AliWXSDKInstance;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.wireless.R;
import com.taobao.uikit.actionbar.ITBPublicMenu;
import com.taobao.uikit.actionbar.TBPublicMenu;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.utils.WXLogUtils;

import java.lang.reflect.Method;
import java.util.Map;

public class WeexTitleBar implements ITitleBar {

    /**
     * Host view with the id name fake_title, looked up only inside mShowRunnable for a WXActivity
     * host; it is shown when the bundle URL asks for a transparent nav bar and hidden again by
     * hide().
     */
    private View mFakeTitle;
    private TinyApp mApp;
    private Context mContext;
    private Page mPage;
    /**
     * Set when the context is an AppCompatActivity; otherwise mAppActionBar is used instead, and
     * either may be null if the activity has no action bar.
     */
    private ActionBar mActionBar;
    private android.app.ActionBar mAppActionBar;
    /**
     * Last title applied by setTitle; mShowRunnable applies it again.
     */
    private CharSequence mTitle;
    /**
     * Created lazily by getContentView and then reused; while it is null, the runnable, hide and
     * setTitle skip it.
     */
    private Toolbar mToolBar;
    /**
     * Resolves the theme's actionBarStyle and reads that style's android:background as a drawable.
     * The finally block recycles the TypedArray even after the return value is taken, and
     * getDrawable gives null when no background is defined.
     */
    protected Drawable getActionBarBackground(Context context) {
        final int android_styleable_ActionBar[] = {android.R.attr.background};
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.actionBarStyle, outValue, true);
        final TypedArray abStyle = context.getTheme().obtainStyledAttributes(outValue.resourceId, android_styleable_ActionBar);
        try {
            return abStyle.getDrawable(0);
        } finally {
            abStyle.recycle();
        }

    }
    /**
     * Start-param key that holds the host bar's original title, which setTitle uses as the
     * fallback for an empty title.
     */
    private static final String TRIVER_TITLE_WEEX = "triver_weex_title_default";
    /**
     * The else branch casts the context to Activity, so the context must be an Activity; any other
     * Context throws ClassCastException.
     */
    @SuppressLint("RestrictedApi")
    public WeexTitleBar(Context context, TinyApp tinyApp) {
        this.mApp = tinyApp;
        this.mContext = context;
        if (context instanceof AppCompatActivity) {
            mActionBar = ((AppCompatActivity) context).getSupportActionBar();
            if (mActionBar != null) {
                mActionBar.setShowHideAnimationEnabled(false);
            }
            // Only the first title bar built for an app records the title, so a later bar, created
            // after the action bar was retitled, does not overwrite the original.
            if(mActionBar != null && !tinyApp.getStartParams().containsKey(TRIVER_TITLE_WEEX)){
                tinyApp.getStartParams().putCharSequence(TRIVER_TITLE_WEEX,mActionBar.getTitle());
            }
        } else {
            mAppActionBar = ((Activity) context).getActionBar();
            try {
                // getDeclaredMethod only searches the runtime class itself. If the method is not
                // declared there, the exception is printed after the title has been recorded. If
                // the framework action bar is null, the title is not recorded.
                if(!tinyApp.getStartParams().containsKey(TRIVER_TITLE_WEEX)){
                    tinyApp.getStartParams().putCharSequence(TRIVER_TITLE_WEEX,mAppActionBar.getTitle());
                }
                Method method = mAppActionBar.getClass().getDeclaredMethod("setShowHideAnimationEnabled", boolean.class);
                method.invoke(mAppActionBar, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hands the top bar to Weex. It applies mTitle again; when the start params carry an
     * embedWeexId, it marks the page's title transparent and hides the Toolbar, even if no
     * instance is registered under that id. Only an AliWXSDKInstance then gets its nav bar adapter
     * shown, and only a WXActivity host gets its own Toolbar restyled.
     */
    private Runnable mShowRunnable = new Runnable() {
        @Override
        public void run() {
                // setTitle takes a String, so the CharSequence is converted; an empty mTitle is
                // skipped so the bar keeps its current text.
                if(!TextUtils.isEmpty(mTitle)){
                    setTitle(mTitle.toString(),"","","");
                }

                Bundle startParams = mApp.getStartParams();
                String wxInstanceId = startParams.getString("embedWeexId");
                if (!TextUtils.isEmpty(wxInstanceId)) {
                    WXSDKInstance instance = WXSDKManager.getInstance().getSDKInstance(wxInstanceId);
                    mPage.applyTransparentTitle(true);
                    if(mToolBar!=null){
                        // GONE takes the Toolbar out of layout and alpha 0 keeps it invisible;
                        // hide() restores both.
                        mToolBar.setVisibility(View.GONE);
                        mToolBar.setAlpha(0);
                    }
                    if (instance instanceof AliWXSDKInstance) {
                        ((AliWXSDKInstance) instance).getWXNavBarAdapter().show(instance, new JSONObject());
                        // E.g. a bundle URL ending in ?wx_navbar_transparent=true sends
                        // setTransparent with transparence "false"; a missing parameter or any
                        // other value skips the call.
                        if (!TextUtils.isEmpty(instance.getBundleUrl()) && "true".equals(Uri.parse(instance.getBundleUrl()).getQueryParameter("wx_navbar_transparent"))) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("transparence", "false");
                            ((AliWXSDKInstance) instance).getWXNavBarAdapter().setTransparent(instance, jsonObject);
                        }
                        //hide actionbar 相关
                        if ("com.taobao.weex.WXActivity".equals(mContext.getClass().getName())) {
                            try {
                                 // The action_bar and fake_title ids are resolved by name in the
                                 // context's package, because the views belong to the host
                                 // activity's layout.
                                 View actionBarView = ((Activity) mContext).findViewById(mContext.getResources().getIdentifier("action_bar", "id", mContext.getPackageName()));
                                mFakeTitle =  ((Activity) mContext).findViewById(mContext.getResources().getIdentifier("fake_title", "id", mContext.getPackageName()));
                                if (actionBarView instanceof Toolbar) {
                                    Toolbar toolbar = ((Toolbar) actionBarView);
                                    // The back icon is wrapped and mutated before tinting, so the
                                    // tint applies to this Toolbar's copy and not to every user of
                                    // the drawable.
                                    toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
                                    Drawable icon = toolbar.getNavigationIcon();
                                    if (icon != null) {
                                        icon = DrawableCompat.wrap(icon);
                                        icon.mutate();
                                        DrawableCompat.setTint(icon, ContextCompat.getColor(mContext, R.color.uik_action_icon_normal));
                                    }

                                    toolbar.setTitle(mTitle);

                                    // Only the first three children are checked for an
                                    // ActionMenuView; getChildAt returns null past the child
                                    // count, and the instanceof test passes over it.
                                    for (int index = 0; index < 3; index++) {
                                        View view1 = toolbar.getChildAt(index);
                                        if (view1 instanceof ActionMenuView) {
                                            view1.setVisibility(View.VISIBLE);
                                            if (view1 instanceof ViewGroup && ((ViewGroup) view1).getChildCount() > 0) {
                                                 ((ViewGroup) view1).getChildAt(0).setVisibility(View.VISIBLE);
                                            }

                                        }
                                    }
                                    toolbar.setBackground(getActionBarBackground(mContext));
                                    toolbar.setTitleTextAppearance(mContext, R.style.TBTitle);
                                    toolbar.setTitleTextColor(ContextCompat.getColor(mContext, R.color.uik_action_icon_normal));

                                    // A host that provides a TBPublicMenu gets its action view
                                    // icons tinted through the menu; otherwise the Toolbar's
                                    // overflow icon is tinted directly.
                                    if(mContext instanceof ITBPublicMenu){
                                       TBPublicMenu publicMenu = ((ITBPublicMenu) mContext).getPublicMenu();
                                       if(publicMenu!=null) {
                                           publicMenu.setActionViewIconColor(ContextCompat.getColor(mContext, R.color.uik_action_icon_normal));
                                       }
                                    }else {

                                        Drawable drawable = toolbar.getOverflowIcon();
                                        if (drawable != null) {
                                            drawable = DrawableCompat.wrap(drawable);
                                            drawable.mutate();
                                            DrawableCompat.setTint(drawable, ContextCompat.getColor(mContext, R.color.uik_action_icon_normal));
                                        }
                                    }

                                    // Uses the same URL test as above; the fake title then stands
                                    // in for the bar, with the theme's action bar background.
                                    if (!TextUtils.isEmpty(instance.getBundleUrl()) && "true".equals(Uri.parse(instance.getBundleUrl()).getQueryParameter("wx_navbar_transparent"))&&mFakeTitle!=null) {
                                        mFakeTitle.setVisibility(View.VISIBLE);
                                        mFakeTitle.setBackground(getActionBarBackground(mContext));
                                    }
                                }
                            } catch (Throwable throwable) {
                                // Any failure while restyling is logged through WXLogUtils rather
                                // than thrown out of the runnable.
                                WXLogUtils.e("exception in hide actionbar views. ", WXLogUtils.getStackTrace(throwable));
                            }
                        }
                    }
                }
        }
    };

    /**
     * Undoes mShowRunnable: it cancels a pending run, shows the Toolbar at full alpha and clears
     * the page's transparent title. For an AliWXSDKInstance it also hides the Weex nav bar and the
     * fake title. Without an embedWeexId in the start params it does nothing at all, so a
     * scheduled run is not cancelled.
     */
    private void hide() {
            Bundle startParams = mApp.getStartParams();
            String wxInstanceId = startParams.getString("embedWeexId");
            if (!TextUtils.isEmpty(wxInstanceId)) {
                WXSDKInstance instance = WXSDKManager.getInstance().getSDKInstance(wxInstanceId);
                ExecutorUtils.removeOnMain(mShowRunnable);
                if(mToolBar!=null){
                    mToolBar.setVisibility(View.VISIBLE);
                    mToolBar.setAlpha(1);
                }
                mPage.applyTransparentTitle(false);
                if (instance instanceof AliWXSDKInstance) {
                    ((AliWXSDKInstance) instance).getWXNavBarAdapter().hide(instance, new JSONObject());
                    if(mFakeTitle!=null){
                        mFakeTitle.setVisibility(View.GONE);
                    }
                }
            }
        }

    /**
     * This method and the following add, translucency, alpha and border methods leave the bar
     * unchanged and return false.
     */
    @Override
    public boolean addLeftButton(String text, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addLeftButton(Drawable background, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addLeftText(String text, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightButton(String background, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightButton(Drawable background, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightText(String s, View.OnClickListener onClickListener) {
        return false;
    }

    @Override
    public boolean addRightText(String s, Map<String, Object> map) {
        return false;
    }

    @Override
    public boolean setTranslucent(boolean b) {
        return false;
    }

    @Override
    public boolean setAlpha(int i) {
        return false;
    }

    @Override
    public boolean setBorderBottomColor(String s) {
        return false;
    }

    /**
     * Stores the title, falling back to the recorded original when it is null or empty. It writes
     * the title to the support action bar if present, else to the framework one, and to the
     * Toolbar if built. Subtitle, icon and iconFont are ignored, and the result is always true.
     * E.g. with "Shop" recorded, setTitle("", "", "", "") shows "Shop"; the fallback reads mPage.
     */
    @Override
    public boolean setTitle(String title, String subtitle, String icon, String iconFont) {
        mTitle = title;
            if (TextUtils.isEmpty(mTitle)) {
                mTitle = mPage.getApp().getStartParams().getCharSequence(TRIVER_TITLE_WEEX);
            }
        if (mActionBar != null ) {
            // Title display is switched on and custom views off, so the plain text title is what
            // appears.
            mActionBar.setDisplayShowTitleEnabled(true);
            mActionBar.setDisplayShowCustomEnabled(false);
            mActionBar.setTitle(mTitle);
        } else if (mAppActionBar != null) {
            mAppActionBar.setDisplayShowTitleEnabled(true);
            mAppActionBar.setDisplayShowCustomEnabled(false);
            mAppActionBar.setTitle(mTitle);
        }
        if(mToolBar!=null){
            mToolBar.setTitle(mTitle);
        }
        return true;
    }

    @Override
    public boolean setTitle(String title, String subtitle, Drawable icon, String iconFont) {
        mTitle = title;
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = mPage.getApp().getStartParams().getCharSequence(TRIVER_TITLE_WEEX);
        }
        if (mActionBar != null ) {
            mActionBar.setDisplayShowTitleEnabled(true);
            mActionBar.setDisplayShowCustomEnabled(false);
            mActionBar.setTitle(mTitle);
        } else if (mAppActionBar != null) {
            mAppActionBar.setDisplayShowTitleEnabled(true);
            mAppActionBar.setDisplayShowCustomEnabled(false);
            mAppActionBar.setTitle(mTitle);
        }
        if(mToolBar!=null){
            mToolBar.setTitle(mTitle);
        }
        return true;
    }

    @Override
    public boolean setLogo(String icon) {
        return false;
    }

    @Override
    public boolean setLogo(Drawable icon) {
        return false;
    }

    @Override
    public boolean setStyle(String style) {
        return false;
    }

    @Override
    public long getTitleColor() {
        return 0;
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
    public boolean showBackToHomepage() {
        return false;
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
    public boolean hideBackButton() {
        return false;
    }

    /**
     * Visibility is not changed here; the Toolbar is shown and hidden only by hide() and
     * mShowRunnable.
     */
    @Override
    public boolean showTitleBar(NavigatorBarAnimType barAnimType) {
        return false;
    }

    @Override
    public boolean hideTitleBar(NavigatorBarAnimType barAnimType) {
        return false;
    }

    @Override
    public void reset() {

    }

    @Override
    public void clearLeftButtons() {

    }

    @Override
    public void clearRightButtons() {

    }

    @Override
    public void clearCenterButtons() {

    }

    @Override
    public void clearBottomButtons() {

    }

    @Override
    public void enableFavor() {
    }

    @Override
    public <T> T getAction(Class<T> aClass) {
        return null;
    }

    @Override
    public void removeAction(Action action) {

    }

    @Override
    public View getContentView() {
        if(mToolBar==null) {
            mToolBar = new Toolbar(mContext);
            mToolBar.setId(R.id.titlebar);
            mToolBar.setBackground(getActionBarBackground(mContext));
            mToolBar.setTitleTextAppearance(mContext, R.style.TBTitle);
            mToolBar.setSubtitleTextAppearance(mContext, R.style.TBSubTitle);
            // A zero start inset and zero side title margins place the title directly after the
            // back icon.
            mToolBar.setContentInsetStartWithNavigation(0);
            mToolBar.setTitleMargin(0, mToolBar.getTitleMarginTop(), 0, mToolBar.getTitleMarginBottom());
            mToolBar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            mToolBar.setTitleMargin(0, mToolBar.getTitleMarginTop(), 0, mToolBar.getTitleMarginBottom());
            // Context.getDrawable requires API level 21 or newer.
            mToolBar.setOverflowIcon(mContext.getDrawable(R.drawable.more_android_light));
            mToolBar.setTitleTextColor(ContextCompat.getColor(mContext, R.color.uik_action_icon_normal));

            // Both icons are wrapped and mutated before tinting with uik_action_icon_normal, so
            // the tint stays on this Toolbar's copies.
            Drawable drawable = mToolBar.getNavigationIcon();
            if (drawable != null) {
                drawable  = DrawableCompat.wrap(drawable);
                drawable.mutate();
                DrawableCompat.setTint(drawable, ContextCompat.getColor(mContext, R.color.uik_action_icon_normal));
            }

            Drawable overFlowDrawable = mToolBar.getOverflowIcon();
            if (overFlowDrawable != null) {
                overFlowDrawable  = DrawableCompat.wrap(overFlowDrawable);
                overFlowDrawable.mutate();
                DrawableCompat.setTint(overFlowDrawable, ContextCompat.getColor(mContext, R.color.uik_action_icon_normal));
            }
        }
        return mToolBar;
    }

    @Override
    public void resetTitle(Page page) {

    }

    @Override
    public void resetBackground() {

    }

    @Override
    public int getBarHeight() {
        TypedValue tv = new TypedValue();
        if (mContext.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true) && !"TB".endsWith(RVProxy.get(IEnvProxy.class).getEnvValue("appName"))) {
            return TypedValue.complexToDimensionPixelSize(tv.data, mContext.getResources().getDisplayMetrics());
        } else {
            return mContext.getResources().getDimensionPixelSize(R.dimen.triver_action_bar_height);
        }
    }

    @Override
    public View getDivider() {
        return null;
    }

    @Override
    public void attachPage(Page page) {
                mPage = page;
                if (page.getApp() != null) {
                    setTitle(page.getApp().getAppName(), "", "", "");
                }
                if (page.getWindowInfo() != null && page.getWindowInfo().defaultTitle != null&& !page.isHomePage()) {
                    setTitle(page.getWindowInfo().defaultTitle, "", "", "");
                }
        
                ExecutorUtils.runOnMain(mShowRunnable, 500);
    }

    @Override
    public void setTitleBarBgDrawable(String s) {
    }

    @Override
    public void setTitleBarBgDrawable(Drawable drawable) {
    }

    @Override
    public void setTitleBarBgColor(String s) {
    }

    @Override
    public boolean isTranslucent() {
        return false;
    }

    @Override
    public void onShow() {
        hide();
        ExecutorUtils.runOnMain(mShowRunnable, 500);
    }

    @Override
    public void onHide() {
        hide();
    }

    @Override
    public void onDestroy() {

    }
}
