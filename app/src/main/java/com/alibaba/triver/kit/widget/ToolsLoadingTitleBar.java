/*
 * Implements ITitleBar around its own TRiverTitleView, holding only a close action in the right
 * panel and a loading action in the bottom strip. Titles, the clear methods, getAction and
 * removeAction are passed to that view. Every other operation leaves the bar unchanged and returns
 * false, 0 or null, so callers can tell it was not handled. resetTitle clears all four areas and
 * rebuilds the two actions.
 */
package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.widget.action.PriCloseAction;
import com.alibaba.triver.kit.widget.action.ToolsLoadingAction;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

/**
 * 扩展框架
 */
public class ToolsLoadingTitleBar implements ITitleBar {
    protected TRiverTitleView mTitleView;
    /**
     * Not assigned anywhere in this class; attachPage here leaves it untouched.
     */
    protected Page mPage;
    protected Context mContext;

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    public ToolsLoadingTitleBar(Context context) {
        mContext = context;
        mTitleView = new TRiverTitleView(mContext);
        initTitleBar();
    }

    /**
     * Called from the constructor and again from resetTitle, which first clears every area so
     * these two actions are not duplicated.
     */
    protected void initTitleBar() {
        mTitleView.addRightAction(new PriCloseAction());
        // NavigatorBarBottom loading
        mTitleView.addBottomAction(new ToolsLoadingAction());
    }

    @Override
    public boolean setTitle(String title, String tag, String titleUrl, String params) {
        mTitleView.setTitle(title);
        return true;
    }

    @Override
    public boolean setTitle(String title, String tag, Drawable drawable, String imageUrl) {
        mTitleView.setTitle(title);
        return true;
    }

    @Override
    public boolean addLeftText(String title, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean setBackButton(String imageUrl) {
        return false;
    }

    @Override
    public boolean showBackToHomepage() {
        return false;
    }

    @Override
    public View getContentView() {
        return mTitleView;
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

    /**
     * Clears before initTitleBar runs, so each reset leaves exactly one close action and one
     * loading action, rather than adding another pair.
     */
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
    public <T> T getAction(Class<T> actionClass) {
        if (null != mTitleView) {
            return mTitleView.getAction(actionClass);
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
    public void attachPage(Page page) {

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
    public boolean showBackButton() {
        return false;
    }

    @Override
    public boolean hideBackButton() {
        return false;
    }

    @Override
    public boolean hideBackHome() {
        return false;
    }

    @Override
    public boolean hideShareMenu() {
        return false;
    }

    @Override
    public boolean setLogo(String logoImg) {
        return false;
    }

    @Override
    public boolean setLogo(Drawable logo) {
        return false;
    }

    @Override
    public boolean addRightText(String title, Map<String, Object> params) {
        return false;
    }

    @Override
    public boolean addRightText(String title, View.OnClickListener listener) {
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
    public boolean isTranslucent() {
        return false;
    }

    @Override
    public boolean setTranslucent(boolean translucent) {
        return false;
    }

    @Override
    public long getTitleColor() {
        return 0;
    }

    @Override
    public boolean setBorderBottomColor(String borderBottomColor) {
        return false;
    }

    @Override
    public void reset() {

    }

    @Override
    public void resetBackground() {

    }

    /**
     * Returns false without touching the view's background alpha.
     */
    @Override
    public boolean setAlpha(int alpha) {
        return false;
    }

    @Override
    public View getDivider() {
        return null;
    }

    @Override
    public void setTitleBarBgDrawable(Drawable bgDrawable) {

    }

    @Override
    public void setTitleBarBgDrawable(String bgDrawableUrl) {

    }

    @Override
    public void setTitleBarBgColor(String bgColor) {

    }

    @Override
    public int getBarHeight() {
        return 0;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void enableFavor() {

    }

    /**
     * The style is not forwarded, so mTitleView's stored style stays as it was.
     */
    @Override public boolean setStyle(String textStyle) {
        return false;
    }

    @Override
    public boolean showTitleBar(NavigatorBarAnimType animType) {
        return false;
    }

    @Override
    public boolean hideTitleBar(NavigatorBarAnimType animType) {
        return false;
    }

}
