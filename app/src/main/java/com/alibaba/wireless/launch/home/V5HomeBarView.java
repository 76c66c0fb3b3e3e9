package com.alibaba.wireless.launch.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.wireless.launch.home.bar.HomeBarView;
import com.alibaba.wireless.launch.home.widget.BarConfig;
import com.alibaba.wireless.launch.home.widget.ButtonRes;
import com.alibaba.wireless.launch.home.widget.HomeBarManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.widget.view.RedDot;

import java.util.ArrayList;
import java.util.List;

/**
 * The V5 home bar: one button for each item of the bar config that HomeBarManager holds (the
 * built-in five tabs, or the remote ones once their images are loaded). A tap opens the item's
 * target tab in the home activity; the selected button shows its selected state.
 */
public class V5HomeBarView extends HomeBarView implements View.OnClickListener, HomeBarManager.BtnResDownloadCallback {

    private HomeBarManager mManager;
    private final List<FrameLayout> mTabs = new ArrayList<FrameLayout>();
    private List<ButtonRes> mItems = new ArrayList<ButtonRes>();
    private int mSelectedIndex = 0;

    public V5HomeBarView(Context context) {
        super(context);
        setHomeBarManager(HomeBarManager.getInstance());
        showConfig(mManager.getCurrentConfig());
    }

    /** Rebuilds the buttons from a config; the selection stays on the same position. */
    private void showConfig(BarConfig config) {
        if (config == null || config.items == null) {
            return;
        }
        removeAllViews();
        mTabs.clear();
        mItems = config.items;
        for (int i = 0; i < mItems.size(); i++) {
            ButtonRes res = mItems.get(i);
            FrameLayout tab = new FrameLayout(getContext());
            ImageView icon = new ImageView(getContext());
            Drawable drawable = res.getDrawable();
            if (drawable != null) {
                icon.setImageDrawable(drawable);
            } else if (res.getDrawableResId() != 0) {
                icon.setImageResource(res.getDrawableResId());
            }
            icon.setDuplicateParentStateEnabled(true);
            tab.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            tab.setTag(i);
            tab.setOnClickListener(this);
            addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            mTabs.add(tab);
        }
        resetStyle(mSelectedIndex);
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        ButtonRes res = mItems.get(index);
        traceViewExposeAndClick(false, index);
        if (mActivity instanceof V5HomeActivity) {
            ((V5HomeActivity) mActivity).showHomeTab(res.getTargetTab());
        }
    }

    @Override
    public void setHomeBarManager(HomeBarManager homeBarManager) {
        mManager = homeBarManager;
        mManager.downloadCallback = this;
    }

    @Override
    public void onSuccess(BarConfig config) {
        showConfig(config);
    }

    @Override
    public void onFail(BarConfig config) {
        // The images of the new config could not be loaded: the bar keeps what it shows.
    }

    @Override
    public void setTab(int tabSkip) {
        int index = indexOfTarget(tabSkip);
        if (index >= 0) {
            resetStyle(index);
        }
    }

    private int indexOfTarget(int targetTab) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getTargetTab() == targetTab) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean isBarVisable() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void checkBarStyle(boolean shouldResetStyle) {
        HomeBarManager.changeHomeBarUIStyle(mManager);
        if (shouldResetStyle) {
            restoreBarStyle();
        }
    }

    @Override
    public void resetStyle(int index) {
        if (index < 0 || index >= mTabs.size()) {
            return;
        }
        mSelectedIndex = index;
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setSelected(i == index);
        }
    }

    @Override
    public void clearMyali() {
        if (getCurrentBar() == HOME_BAR_MYALI && mActivity instanceof V5HomeActivity) {
            ((V5HomeActivity) mActivity).showHomeTab(HOME_BAR_HOME);
        }
    }

    @Override
    public void restoreBarStyle() {
        resetStyle(mSelectedIndex);
    }

    @Override
    public void verifyListenerRegister() {
        if (mManager != null && mManager.downloadCallback != this) {
            mManager.downloadCallback = this;
        }
    }

    @Override
    public void onShow() {
        showConfig(mManager.getCurrentConfig());
    }

    @Override
    public void onDestroy() {
        if (mManager != null && mManager.downloadCallback == this) {
            mManager.downloadCallback = null;
        }
    }

    /** Shows the red dot over the "my" tab. */
    @Override
    public void updateRedDot(RedDot redDot) {
        int index = indexOfTarget(HOME_BAR_MYALI);
        if (redDot == null || index < 0 || redDot.getParent() == mTabs.get(index)) {
            return;
        }
        if (redDot.getParent() instanceof ViewGroup) {
            ((ViewGroup) redDot.getParent()).removeView(redDot);
        }
        mTabs.get(index).addView(redDot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    @Override
    public int getCurrentBar() {
        if (mSelectedIndex < mItems.size()) {
            return mItems.get(mSelectedIndex).getTargetTab();
        }
        return HOME_BAR_HOME;
    }

    @Override
    public void notifyTabOnClick(int index) {
        setTab(index);
    }

    @Override
    public void traceViewExposeAndClick(boolean isAliRecommend, int index) {
        if (index < 0 || index >= mItems.size()) {
            return;
        }
        ButtonRes.TrackInfo trackInfo = mItems.get(index).getTrackInfo();
        if (trackInfo != null && !TextUtils.isEmpty(trackInfo.type)) {
            DataTrack.getInstance().viewClick(trackInfo.type);
        }
    }
}
