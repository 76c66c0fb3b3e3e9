/*
 * Base for toolbars built from a template: each constructor inflates the subclass's layout, lets
 * the subclass find its views and register its own listeners, then wires the default back and more
 * buttons. The back button finishes the hosting activity. The more button opens a popup menu,
 * built once from the subclass's menu resource, and passes selections to dealWithMenuClick.
 * Default listeners are removed on detach and set again on attach.
 */
package com.alibaba.wireless.winport.uikit.widget;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

public abstract class WNBaseToolBar extends Toolbar implements View.OnClickListener {
    protected ImageButton mBack;
    protected ImageButton mMore;
    protected String mUrl;
    protected String mMemberId;
    private MenuPopupHelper mMenuPopupHelper;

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

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerDefaultClickListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Listeners are cleared on detach; the view sets them again when it is attached
        // later.
        if (mBack != null) {
            mBack.setOnClickListener(null);
        }
        if (mMore != null) {
            mMore.setOnClickListener(null);
        }
        super.onDetachedFromWindow();
    }

    public void setMemberId(String memberId) {
        mMemberId = memberId;
    }

    public void finishCurrentPage() {
        // Only an Activity context is finished; any other context, such as a wrapper, leaves the
        // page open.
        if (getContext() != null && getContext() instanceof Activity) {
            ((Activity)getContext()).finish();
        }
    }

    public abstract int getCurrentLayoutId();

    public abstract void findAllViewByIds();

    public abstract void registerClickListener();

    public abstract void dealWithMenuClick(MenuItem item) throws Exception;

    public abstract int getMenuResId();

    /**
     * This runs inside the base constructor, so the abstract methods below are called before any
     * subclass field initializer or constructor body has run; subclasses must not rely on their
     * own fields here.
     */
    private void initWithContext(Context context) {
        collapseActionView();
        setContentInsetsRelative(0, 0);
        // Views are inflated before findAllViewByIds, which must assign mBack and mMore for the
        // default listeners to be installed.
        LayoutInflater.from(context).inflate(getCurrentLayoutId(), this, true);
        findAllViewByIds();
        registerClickListener();
        // This is called last, so any listener a subclass put on mBack or mMore in
        // registerClickListener is replaced.
        registerDefaultClickListener();
    }

    private void registerDefaultClickListener() {
        if (mBack != null) {
            mBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishCurrentPage();
                }
            });
        }

        if (mMore != null) {
            mMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMorePopupMenu(mMore);
                }
            });
        }

    }

    private void showMorePopupMenu(View anchor) {
        // The menu and helper are built on first use only and later taps reuse them, so
        // getMenuResId and the anchor are read once.
        if (mMenuPopupHelper == null) {
            MenuBuilder menuBuilder = new MenuBuilder(getContext());
            MenuInflater menuInflater = new MenuInflater(getContext());
            menuInflater.inflate(getMenuResId(), menuBuilder);
            mMenuPopupHelper = new MenuPopupHelper(getContext(), menuBuilder, anchor);
            mMenuPopupHelper.setForceShowIcon(true);
            menuBuilder.setCallback(new MenuBuilder.Callback() {
                @Override
                public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                    // Exceptions from the subclass handler are printed and swallowed, and
                    // returning true reports the item as handled.
                    try {
                        dealWithMenuClick(item);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                @Override
                public void onMenuModeChange(MenuBuilder menu) {

                }
            });
        }

        // Keeps the popup from being shown again while it is already on screen.
        if (!mMenuPopupHelper.isShowing()) {
            mMenuPopupHelper.show();
        }
    }
}
