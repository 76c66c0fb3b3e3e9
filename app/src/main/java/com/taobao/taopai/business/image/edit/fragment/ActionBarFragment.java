/*
 * Base fragment that turns a Toolbar in its own layout into the activity's support action bar once
 * the view exists. The toolbar is looked up by getToolbarResId(), which subclasses may override,
 * and the host activity must be an AppCompatActivity. Title and back arrow are tinted the same
 * gray. hideActionBar() and showActionBar() slide the toolbar off screen and back by animating its
 * vertical translation.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.image.util.Utils;

public abstract class ActionBarFragment extends BaseFragment {
    private Toolbar mToolbar;
    private ActionBar mActionBar;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupActionBar(view);
    }

    private void setupActionBar(View view) {
        // The layout must contain a Toolbar with this id, or the calls below fail on null.
        mToolbar = (Toolbar) view.findViewById(getToolbarResId());
        mToolbar.setTitleTextColor(getResources().getColor(R.color.taopai_pissarro_gray));
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(mToolbar);
        mActionBar = activity.getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(true);
        // Gives the toolbar a small shadow; ViewCompat applies it only where the platform supports
        // elevation.
        ViewCompat.setElevation(mToolbar, 2);
        //修改返回箭头颜色
        Drawable drawable = mToolbar.getNavigationIcon();
        if (drawable != null) {
            // SRC_ATOP recolors the arrow's visible pixels to the gray and keeps its shape.
            drawable.setColorFilter(getResources().getColor(R.color.taopai_pissarro_gray), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public ActionBar getActionBar() {
        return mActionBar;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public int getToolbarResId() {
        return R.id.toolbar;
    }

    public void hideActionBar() {
        // Moves it up by its own height plus the status bar height so it clears the top edge;
        // showActionBar() reverses this by returning to 0.
        mToolbar.animate().translationY(-(mToolbar.getHeight() + Utils.getStatusBarHeight(getContext()))).start();
    }

    public void showActionBar() {
        mToolbar.animate().translationY(0).start();
    }
}
