package com.alibaba.wireless.v5.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.wireless.launch.home.widget.BarConfig;
import com.alibaba.wireless.launch.home.widget.ButtonRes;
import com.alibaba.wireless.v5.home.widget.HomeBarButton;
import com.alibaba.wireless.v5.home.widget.HomeBarManager;
import com.alibaba.wireless.v5.home.widget.PromotionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The v5 home page's bottom bar: home (0), discover (1), chat (2), stock goods (3), "my" (4) and,
 * in the promotion style, a promotion tab (5) in place of discover. Its buttons are the ones of
 * the bar config that HomeBarManager holds (the built-in ones, or the remote ones once their
 * images are loaded). A tap goes to the home activity's handler of that tab; setTab records the
 * current tab and selectedTab shows it selected.
 */
public class V5HomeBarView extends LinearLayout implements View.OnClickListener, HomeBarManager.BtnResDownloadCallback {

    private static final int TAB_COUNT = 6;
    private static final int TAB_DISCOVER = 1;
    private static final int TAB_PROMOTION = 5;

    private final List<FrameLayout> mTabs = new ArrayList<FrameLayout>();
    private final List<ImageView> mIcons = new ArrayList<ImageView>();
    private HomeBarManager mManager;
    private PromotionManager mPromotionManager;
    private int mCurrentBar = 0;

    public V5HomeBarView(Context context) {
        this(context, null);
    }

    public V5HomeBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TAB_COUNT; i++) {
            FrameLayout tab = new FrameLayout(context);
            ImageView icon = new ImageView(context);
            icon.setDuplicateParentStateEnabled(true);
            tab.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            tab.setTag(i);
            tab.setOnClickListener(this);
            tab.setVisibility(i == TAB_PROMOTION ? GONE : VISIBLE);
            addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            mTabs.add(tab);
            mIcons.add(icon);
        }
    }

    public void setPromotionManager(PromotionManager promotionManager) {
        mPromotionManager = promotionManager;
    }

    public void setHomeBarManager(HomeBarManager homeBarManager) {
        mManager = homeBarManager;
        mManager.setBtnResDownloadCallback(this);
        BarConfig config = mManager.getCurrentConfig();
        if (config != null && config.getBar() != null) {
            showButtons(config.getBar());
        }
    }

    /** Asks the manager for the bar of the current config; the buttons change once it is loaded. */
    public void checkBarStyle() {
        if (mManager != null) {
            mManager.changeHomeBarUIStyle();
        }
    }

    @Override
    public void onSuccess(int style, HomeBarButton button) {
        if (button != null) {
            showButtons(button);
        }
    }

    @Override
    public void onFail(int style) {
        // The images of the new config could not be loaded: the bar keeps what it shows.
    }

    private void showButtons(HomeBarButton button) {
        ButtonRes[] res = {button.getHomepage(), button.getTiaoHuo(), button.getWangWang(),
                button.getStockGoods(), button.getProfile(), button.getPromotionBar()};
        for (int i = 0; i < TAB_COUNT; i++) {
            if (res[i] == null) {
                continue;
            }
            Drawable drawable = res[i].getAnimation() != null ? res[i].getAnimation() : res[i].getDrawable();
            if (drawable != null) {
                mIcons.get(i).setImageDrawable(drawable);
            } else if (res[i].getDrawableResId() != 0) {
                mIcons.get(i).setImageResource(res[i].getDrawableResId());
            }
        }
        // The promotion tab stands in the place of discover when the config has one.
        boolean promotion = button.getPromotionBar() != null;
        mTabs.get(TAB_PROMOTION).setVisibility(promotion ? VISIBLE : GONE);
        mTabs.get(TAB_DISCOVER).setVisibility(promotion || button.getTiaoHuo() == null ? GONE : VISIBLE);
        restoreBarStyle();
    }

    @Override
    public void onClick(View v) {
        if (!(getContext() instanceof V5HomeActivity)) {
            return;
        }
        V5HomeActivity activity = (V5HomeActivity) getContext();
        switch ((Integer) v.getTag()) {
            case 0:
                activity.homeButtonClicked();
                break;
            case 1:
                activity.searchButtonClicked();
                break;
            case 2:
                activity.wwButtonClicked();
                break;
            case 3:
                activity.tradeinButtonClicked();
                break;
            case 4:
                activity.myaliButtonClicked();
                break;
            default:
                activity.promotionButtonClicked();
                break;
        }
    }

    public void setTab(int index) {
        mCurrentBar = index;
    }

    public void selectedTab(int index) {
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setSelected(i == index);
        }
    }

    /** Shows the current tab selected again (after a page that drew over the bar). */
    public void restoreBarStyle() {
        selectedTab(mCurrentBar);
    }

    public int getCurrentBar() {
        return mCurrentBar;
    }

    public View getmBarDiscoverLayout() {
        return mTabs.get(TAB_DISCOVER);
    }

    public void onDestroy() {
        if (mManager != null) {
            mManager.setBtnResDownloadCallback(null);
        }
        mPromotionManager = null;
    }
}
