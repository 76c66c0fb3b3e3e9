/*
 * An abstract toolbar base that inflates a subclass layout into itself and adds default handlers:
 * back finishes the hosting Activity, and "more" opens a popup menu whose clicks go to
 * dealWithMenuClick. During construction the layout is inflated first, then findAllViewByIds runs
 * and must assign mBack and mMore, then the subclass registers its own listeners, and only then
 * are the defaults attached. The defaults therefore replace any listener a subclass put on those
 * two buttons. The default handlers are removed on detach and attached again on attach. The popup
 * menu is built on first use and reused after that.
 */
package com.alibaba.wireless.mellerel.uikit.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.wireless.R;

/**
 * Toolbar
 * <p>
 * 1.返回按钮，点击后finish
 * 2.更多按钮，点击后显示一个弹出菜单
 */
public abstract class WNBaseToolBar extends Toolbar implements View.OnClickListener {
    /**
     * Assigned by subclasses in findAllViewByIds; if left null, no default back handler is
     * attached.
     */
    protected ImageButton mBack;
    protected ImageButton mMore;
    /**
     * Built on the first tap of the more button, then reused for the life of the view.
     */
    private MenuPopupHelper mMenuPopupHelper;
    protected String mUrl;
    protected String mMemberId;

    public WNBaseToolBar(Context context) {
        super(context);
        initWithContext(context);
    }

    public WNBaseToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public WNBaseToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWithContext(context);
    }

    private void initWithContext(Context context){
        collapseActionView();
        // Removes the toolbar's default start and end insets, so the inflated layout starts at the
        // very edge.
        setContentInsetsRelative(0, 0);
        // attachToRoot is true, so the layout's views become children of this toolbar and can be
        // found by findAllViewByIds.
        LayoutInflater.from(context).inflate(getCurrentLayoutId(), this, true);
        findAllViewByIds();
        registerClickListener();
        // 默认注册的点击事件
        registerDefaultClickListener();
    }

    private void registerDefaultClickListener() {
        if (mBack != null) {
            mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishCurrentPage();
                }
            });
        }

        if (mMore != null) {
            mMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMorePopupMenu(mMore);
                }
            });
        }
    }

    public abstract int getCurrentLayoutId();

    public abstract void findAllViewByIds();

    public abstract void registerClickListener();

    public abstract int getMenuResId();

    /**
     * Any exception thrown here is caught and printed by the menu callback, so it never reaches
     * the caller.
     */
    public abstract void dealWithMenuClick(MenuItem item) throws Exception;



    /**
     * 显示更多菜单
     */
    private void showMorePopupMenu(View anchorView) {
        // getMenuResId is read only on the first build; changing it later has no effect on the
        // cached menu.
        if (mMenuPopupHelper == null) {
            MenuBuilder menu = new MenuBuilder(getContext());
            MenuInflater inflater = new MenuInflater(getContext());
            inflater.inflate(getMenuResId(), menu);
            // The popup is anchored to the more button, styled with popupMenuStyle, and forced to
            // show item icons.
            MenuPopupHelper menuHelper = new MenuPopupHelper(getContext(), menu, anchorView, false, R.attr.popupMenuStyle, 0);
            mMenuPopupHelper = menuHelper;
            menuHelper.setForceShowIcon(true);
            menu.setCallback(new MenuBuilder.Callback() {
                @Override
                public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                    try {
                        dealWithMenuClick(item);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning true marks the item as handled, even when dealWithMenuClick threw.
                    return true;
                }

                @Override
                public void onMenuModeChange(MenuBuilder menu) {

                }
            });
        }

        // Repeated taps while the popup is already open do nothing.
        if (!mMenuPopupHelper.isShowing()) {
            mMenuPopupHelper.show();
        }
    }

    public void finishCurrentPage() {
        // Only a context that is itself an Activity is finished; any other context makes back a
        // no-op.
        if (getContext() != null && (getContext() instanceof Activity)) {
            ((Activity)getContext()).finish();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This restores the handlers that onDetachedFromWindow removed; on the first attach it
        // simply replaces the ones set during construction.
        registerDefaultClickListener();
    }

    @Override
    public void onDetachedFromWindow() {
        // Listeners are registered again when the view is attached again.
        if (mBack != null) {
            mBack.setOnClickListener(null);
        }
        if (mMore != null) {
            mMore.setOnClickListener(null);
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {

    }

    public void setMemberId(String memberId) {
        mMemberId = memberId;
    }
}
