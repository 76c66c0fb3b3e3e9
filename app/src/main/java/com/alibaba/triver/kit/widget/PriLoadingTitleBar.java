/*
 * Title bar shown while a mini app page loads. It wraps a TRiverTitleView and fills it with fixed
 * actions chosen from the launching Activity's "_wml_push_in" intent extra. Most ITitleBar methods
 * do nothing and return false, 0 or null. The clear methods, logo setters, content view and action
 * lookups delegate to the wrapped view. resetTitle clears every action group and rebuilds the same
 * set.
 */
package com.alibaba.triver.kit.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.widget.action.PriBackAction;
import com.alibaba.triver.kit.widget.action.PriCloseAction;
import com.alibaba.triver.kit.widget.action.PriCloseMoreAction;
import com.alibaba.triver.kit.widget.action.PriLoadingAction;

import java.util.Map;

/**
 * 小程序加载页面的Title Bar
 */
public class PriLoadingTitleBar implements ITitleBar {
    protected TRiverTitleView mTitleView;

    protected Context mContext;

    protected Page mPage;

    /**
     * mContext must be assigned before initTitleBar, because isPushIn reads it to pick the
     * actions.
     */
    public PriLoadingTitleBar(Context context){
        mContext = context;
        mTitleView = new TRiverTitleView(mContext);
        initTitleBar();
    }

    /**
     * Pushed-in pages get a back action on the left plus a combined close/more action on the
     * right. Other pages get only a close action. The loading action is always added at the
     * bottom. This is also called from resetTitle after all groups are cleared, so actions are not
     * duplicated.
     */
    protected void initTitleBar(){

        if (isPushIn()) {
            mTitleView.addLeftAction(new PriBackAction());
            mTitleView.addRightAction(new PriCloseMoreAction(mTitleView));
        } else {
            mTitleView.addRightAction(new PriCloseAction());
        }
        mTitleView.addBottomAction(new PriLoadingAction());
    }

    /**
     * Only an Activity context has an intent to read; any other context counts as not pushed in. A
     * missing extra also defaults to false.
     */
    private boolean isPushIn(){
        if (mContext instanceof Activity) {
            return ((Activity)mContext).getIntent().getBooleanExtra("_wml_push_in",false);
        }
        return false;
    }

    /**
     * Does nothing, so mPage is never assigned in this class.
     */
    @Override
    public void attachPage(Page page) {

    }

    @Override
    public boolean addLeftButton(String iconFontWithJson, View.OnClickListener listener) {
        // Returns false: this bar does not accept extra buttons or text, and the same holds for
        // the other add methods.
        return false;
    }

    @Override
    public boolean addLeftButton(Drawable drawable, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addLeftText(String title, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightButton(String iconFontWithJson, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightButton(Drawable drawable, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightText(String title, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightText(String title, Map<String, Object> data) {
        return false;
    }

    @Override
    public void clearRightButtons() {
        if (null != mTitleView) {
            mTitleView.clearRightActions();
        }
    }

    @Override
    public void setTitleBarBgDrawable(String imgUrl) {

    }

    @Override
    public void setTitleBarBgDrawable(Drawable drawable) {

    }

    @Override
    public void setTitleBarBgColor(String colorStr) {

    }

    @Override
    public void resetBackground() {

    }

    @Override
    public void clearCenterButtons() {
        if (null != mTitleView) {
            mTitleView.clearCenterActions();
        }

    }

    @Override
    public void reset() {

    }

    @Override
    public int getBarHeight() {
        // Reports a height of 0 regardless of the wrapped view's real size.
        return 0;
    }

    @Override
    public boolean showTitleBar(NavigatorBarAnimType type) {
        return false;
    }

    @Override
    public boolean hideTitleBar(NavigatorBarAnimType type) {
        return false;
    }

    @Override
    public boolean setStyle(String style) {
        return false;
    }

    /**
     * Unlike most setters here, the logo is actually applied, and the method reports true.
     */
    @Override
    public boolean setLogo(String logoName) {
        mTitleView.setLogo(logoName);
        return true;
    }

    @Override
    public boolean setLogo(Drawable logoDrawable) {
        mTitleView.setLogo(logoDrawable);
        return true;
    }

    @Override
    public boolean setTitle(String appName, String version, String avatarUrl, String trackId) {
        return false;
    }

    @Override
    public boolean setTitle(String appName, String version, Drawable logoDrawable, String trackId) {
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
    public boolean showBackButton() {
        return false;
    }

    @Override
    public boolean hideBackButton() {
        return false;
    }

    @Override
    public View getDivider() {
        return null;
    }

    @Override
    public void onShow() {

    }

    @Override
    public boolean setTranslucent(boolean translucent) {
        return false;
    }

    @Override
    public boolean setAlpha(int alpha) {
        return false;
    }

    @Override
    public boolean setBorderBottomColor(String value) {
        return false;
    }

    @Override
    public boolean showBackToHomepage() {
        return false;
    }

    @Override
    public boolean setBackButton(String iconfontWithJson) {
        return false;
    }

    @Override
    public void clearLeftButtons() {
        if (null != mTitleView) {
            mTitleView.clearLeftActions();
        }
    }

    @Override
    public void clearBottomButtons() {
        if (null != mTitleView) {
            mTitleView.clearBottomAction();
        }
    }

    /**
     * Clears the bottom, center, left and right groups, then runs initTitleBar. That re-reads the
     * intent extra, so the rebuilt actions follow the current push-in flag. attachPage is a no-op
     * here.
     */
    @Override
    public void resetTitle(Page page) {
        this.clearBottomButtons();
        this.clearCenterButtons();
        this.clearLeftButtons();
        this.clearRightButtons();
        this.initTitleBar();
        this.attachPage(page);

    }

    @Override
    public void onHide() {

    }

    @Override
    public boolean isTranslucent() {
        return false;
    }

    @Override
    public View getContentView() {
        // Hosts add this wrapped view to their layout; it holds every action added in
        // initTitleBar.
        return mTitleView;
    }

    @Override
    public void enableFavor() {

    }

    @Override
    public <T> T getAction(Class<T> clazz) {
        // mTitleView is set in the constructor, so the null branch is reached only if a subclass
        // clears it.
        if (null != mTitleView) {
            return mTitleView.getAction(clazz);
        }

        return null;
    }

    @Override
    public void removeAction(Action action) {
        if (null != mTitleView) {
            mTitleView.removeAction(action);
        }
    }

    @Override
    public void onDestroy() {

    }
}
