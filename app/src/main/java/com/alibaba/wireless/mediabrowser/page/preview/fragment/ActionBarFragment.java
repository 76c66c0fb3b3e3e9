/*
 * Extends BaseFragment by installing a Toolbar from the inflated layout as the host activity's
 * support action bar once the view exists, then exposing it and sliding it out of view and back.
 * onViewCreated runs setupActionBar, which fills mToolbar and mActionBar. Until then getToolbar
 * and getActionBar return null, and hideActionBar and showActionBar would fail on the null
 * toolbar. The host activity must be an AppCompatActivity, and the layout must contain the view id
 * returned by getToolbarResId.
 */
package com.alibaba.wireless.mediabrowser.page.preview.fragment;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mediabrowser.page.gallery.fragment.BaseFragment;

import app.support.WindowUtils;

public abstract class ActionBarFragment extends BaseFragment {
    private static transient ISurgeon $surgeonFlag;
    private ActionBar mActionBar;
    private Toolbar mToolbar;

    private void setupActionBar(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, view});
            return;
        }
        // The cast assumes the view under getToolbarResId is a Toolbar; if the id is absent,
        // findViewById returns null and the next line throws.
        mToolbar = (Toolbar) view.findViewById(getToolbarResId());
        //noinspection ConstantConditions
        mToolbar.setTitleTextColor(getResources().getColor(R.color.taopai_pissarro_gray));

        AppCompatActivity activity = ((AppCompatActivity) getActivity());
        activity.setSupportActionBar(mToolbar);

        // mActionBar is read back from the activity after setSupportActionBar, so it wraps this
        // toolbar.
        mActionBar = activity.getSupportActionBar();
        //noinspection ConstantConditions
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(true);

        ViewCompat.setElevation(mToolbar, 2);

        // Tints the up arrow enabled above with the same gray as the title; SRC_ATOP keeps the
        // icon's shape and replaces its colour.
        Drawable navigationIcon = mToolbar.getNavigationIcon();
        if (navigationIcon != null) {
            navigationIcon.setColorFilter(getResources().getColor(R.color.taopai_pissarro_gray), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public ActionBar getActionBar() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ActionBar) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return mActionBar;
    }

    public Toolbar getToolbar() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Toolbar) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return mToolbar;
    }

    /**
     * 重载该函数可替换 Toolbar
     */
    public int getToolbarResId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return R.id.toolbar;
    }

    public void hideActionBar() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Moves the toolbar up by its own height plus the status bar height, so it also clears the
        // status bar area; for example, a 56px toolbar and a 24px status bar give translationY
        // -80.
        mToolbar.animate()
                .translationY(-(mToolbar.getHeight() + WindowUtils.getStatusBarHeight(getContext())))
                .start();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        setupActionBar(view);
    }

    public void showActionBar() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // Returning to translationY 0 puts the toolbar back at its laid-out position, undoing
        // hideActionBar.
        mToolbar.animate()
                .translationY(0)
                .start();
    }
}
