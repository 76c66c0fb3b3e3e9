/*
 * Provides a title bar built around a SecLoadingAction, implementing ITitleBar with most mutators
 * left as no-ops. The frame type passed at construction picks the layout: pub frames get back,
 * loading and more actions, and any other frame type gets loading and close. Only title text,
 * logo, show and hide notifications, action lookup, clearing and destroy reach the underlying
 * TRiverTitleView. attachPage and resetTitle do nothing, so no page is ever bound.
 */
package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.widget.action.PriCloseAction;
import com.alibaba.triver.kit.widget.action.PubBackAction;
import com.alibaba.triver.kit.widget.action.PubMoreAction;
import com.alibaba.triver.kit.widget.action.SecLoadingAction;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

public class SecLoadingView implements ITitleBar {
    /**
     * Created in the constructor and never reassigned in this class.
     */
    protected TRiverTitleView mTitleView;
    protected Context mContext;

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    /**
     * frameType is read only here, so the layout cannot switch between the two action sets later.
     */
    public SecLoadingView(Context context, String frameType) {
        this.mContext = context;
        mTitleView = new TRiverTitleView(mContext);
        initTitleBar(frameType);
    }

    /**
     * Pub frames: back, then loading on the left, and more on the right. Other frames: loading on
     * the left, close on the right. Subclasses may override this to change the set.
     */
    protected void initTitleBar(String frameType) {
        if (FrameType.isPub(frameType)) {
            // 添加左边的返回按钮
            mTitleView.addLeftAction(new PubBackAction());
            mTitleView.addLeftAction(new SecLoadingAction());

            // 添加右边的更多按钮
            mTitleView.addRightAction(new PubMoreAction(mTitleView));
        } else {
            // 添加左边的加载按钮
            mTitleView.addLeftAction(new SecLoadingAction());

            // 添加右边的关闭按钮
            mTitleView.addRightAction(new PriCloseAction());
        }
    }

    @Override
    public boolean addLeftText(String text, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addLeftButton(String name, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addLeftButton(Drawable drawable, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean setBorderBottomColor(String bottomBorder) {
        return false;
    }

    @Override
    public void setTitleBarBgColor(String color) {

    }

    @Override
    public void setTitleBarBgDrawable(String url) {

    }

    @Override
    public void setTitleBarBgDrawable(Drawable drawable) {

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
    public void attachPage(Page page) {

    }

    @Override
    public void enableFavor() {

    }

    @Override
    public boolean addRightText(String text, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightText(String text, Map<String, Object> data) {
        return false;
    }

    @Override
    public boolean addRightButton(Drawable drawable, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightButton(String name, View.OnClickListener listener) {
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

    @Override
    public void resetBackground() {

    }

    @Override
    public void reset() {

    }

    @Override
    public int getBarHeight() {
        // The height comes from the title view, even though showTitleBar and hideTitleBar are
        // ignored.
        return mTitleView.getBarHeight();
    }

    @Override
    public boolean showTitleBar(NavigatorBarAnimType animtype) {
        return false;
    }

    @Override
    public boolean hideTitleBar(NavigatorBarAnimType animtype) {
        return false;
    }

    @Override
    public boolean setStyle(String style) {
        return false;
    }

    @Override
    public boolean setTitle(String defaultTitle, String iconUrl, String icon, String displayName) {
        mTitleView.setTitle(defaultTitle);
        return true;
    }

    @Override
    public boolean setTitle(String defaultTitle, String iconUrl, Drawable iconDrawable, String displayName) {
        mTitleView.setTitle(defaultTitle);
        return true;
    }

    @Override
    public long getTitleColor() {
        return 0;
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
    }

    @Override
    public void onHide() {
        mTitleView.onHide();
    }

    @Override
    public boolean isTranslucent() {
        return false;
    }

    @Override
    public View getContentView() {
        return mTitleView.getContentView();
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
    public void onDestroy() {
        if (mTitleView != null) {
            mTitleView.onDestroy();
        }
    }
}
