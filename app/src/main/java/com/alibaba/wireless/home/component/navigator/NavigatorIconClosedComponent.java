/*
 * Builds a home search navigator on HomeNavigatorViewAnother. createView wires search-click
 * tracking only, and bindData applies config, background theme, hot words and spm, then posts a
 * NavigatorDataEvent itself, since there is no onDataLoaded override here. getView adds a one-shot
 * layout listener that measures the search bar, reports height and top offset to a
 * NavigatorComponent.ViewLoactionCallBack and schedules a delayed logo swap. onImageCreate stores
 * a picture path and orientation and posts showTips, which shows an image-search tips layer in the
 * float container. mActivity, cleared by onDestroy, gates that tips path.
 */
package com.alibaba.wireless.home.component.navigator;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.component.navigator.data.NavigatorPOJO;
import com.alibaba.wireless.home.component.navigator.imagesearch.SearchTipsHelper;
import com.alibaba.wireless.home.event.NavigatorDataEvent;
import com.alibaba.wireless.home.homepage.EventCenterManager;
import com.alibaba.wireless.home.homepage.SearchViewAtmosphereManager;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.title.BaseSearchNavigator;
import com.alibaba.wireless.widget.title.HomeNavigatorView;
import com.alibaba.wireless.widget.title.HomeNavigatorViewAnother;
import com.alibaba.wireless.widget.title.SearchNavigator;

public class NavigatorIconClosedComponent extends BaseNavigatorComponent {
    private HomeNavigatorViewAnother mHomeNavigatorView;
    private ViewGroup mFloatContainer;
    private String mPath;
    private int mOrientation;
    private View mDockView;
    private boolean mIsexpose;
    private SearchViewAtmosphereManager atmosphereManager;
    /**
     * Last bound data, compared by serialized JSON text in bindData to skip repeats.
     */
    private NavigatorPOJO mLastData;
    /**
     * 0 means not yet measured; once positive, later layout listeners stop at their first check.
     */
    private int mSearchNavigatorHeight;
    private int mDistanceTop;
    private NavigatorComponent.ViewLoactionCallBack mViewLoactionCallBack;
    /**
     * Guards the delayed logo swap so it is scheduled only once.
     */
    private boolean isShowGif;
    private BaseSearchNavigator mSearchNavigator;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public NavigatorIconClosedComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.v8_home_nav_icon_closed_component, null);
        mHomeNavigatorView = contentView.findViewById(R.id.home_navigator);
        // Only search taps are tracked; no hot-word tag listener is set on this view.
        mHomeNavigatorView.setmSearchClick(new SearchNavigator.OnSearchClickListener() {
            @Override
            public void onSearchClick(JSONObject jsonNavigation) {
                ClickHelper.clickComponent("home_search_hot_a_word_click", jsonNavigation);
            }
        });
        // Needs the view found above, since bindData paints the theme onto it through this
        // manager.
        atmosphereManager = new SearchViewAtmosphereManager(mContext, mHomeNavigatorView);

        return contentView;
    }

    @Override
    public Class<NavigatorPOJO> getTransferClass() {
        return NavigatorPOJO.class;
    }

    @Override
    public void setRocComponent(RocComponent rocComponent) {
        super.setRocComponent(rocComponent);
        if (rocComponent != null) {
            rocComponent.setRefreshComponent(true);
        }
    }


    @Override
    public void bindData(Object o) {
        // Repeats are found by comparing fastjson serializations, so two distinct instances whose
        // JSON text matches are also skipped.
        if (null != o && null != mLastData &&
                JSON.toJSONString(o).equals(JSON.toJSONString(mLastData))) {
            return;
        }
        // Null input becomes a NavigatorPOJO parsed from DATA_GUARD, also kept in mData, so the
        // cast below always has an object.
        if (o == null) {
            o = JSON.parseObject(DATA_GUARD, NavigatorPOJO.class);
            mData = (NavigatorPOJO) o;
        }
        NavigatorPOJO data = (NavigatorPOJO) o;
        // Recorded before super.bindData, so a bind that throws still blocks the same data next
        // time.
        mLastData = data;
        super.bindData(o);
        if (o instanceof NavigatorPOJO) {
            // The event is created up front and posted even when the view is missing; it receives
            // an spm only when the roc component and the view both exist.
            NavigatorDataEvent event = new NavigatorDataEvent(data);

            if (mHomeNavigatorView != null) {
                boolean isDarkNavi = false;
                if (data.config != null) {
                    isDarkNavi = data.config.isWhiteStyle();
                    data.config.searchItem = data.getSearchItem();
                    mHomeNavigatorView.setConfig(data.config);

                    // Image first, then color, else white with the dark flag false; e.g. an empty
                    // image and an empty color give the white theme.
                    if (!TextUtils.isEmpty(data.config.backgroundImage)) {
                        atmosphereManager.setTheme(isDarkNavi, data.config.backgroundImage);
                    } else if (!TextUtils.isEmpty(data.config.backgroundColor)) {
                        atmosphereManager.setTheme(isDarkNavi, data.config.backgroundColor);
                    } else {
                        atmosphereManager.setTheme(false, "#FFFFFF");
                    }
                }

                // Hot words are drawn with the dark flag from config, or false when config is
                // absent.
                if (data.list != null) {
                    mHomeNavigatorView.setHotWords(data.list, isDarkNavi);
                }
                if (mRocComponent != null && mHomeNavigatorView != null) {
                    event.setSpmc(mRocComponent.getSpmc());
                    mHomeNavigatorView.setSpmc(mRocComponent.getSpmc());
                }
            }
            // Posted once per bind that passes the repeat check, after the view has been updated.
            EventCenterManager.getInstance().postEvent(event);
        }
    }


    @Override
    public void setData(Object data) {
        // Exceptions from the base setData are printed and dropped rather than rethrown.
        try {
            super.setData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onImageCreate(final String path, final int orientation) {
        mPath = path;
        mOrientation = orientation;
        // The post defers showTips; it checks mActivity again because onDestroy may null it first.
        if (mActivity != null) {
            Handler_.getInstance().post(new Runnable() {

                @Override
                public void run() {
                    showTips();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        SearchTipsHelper.destroy();
        // A showTips still pending after this sees a null activity and returns.
        mActivity = null;
    }

    public void setFloatContainer(ViewGroup floatContainer) {
        mFloatContainer = floatContainer;
    }

    private void showTips() {
        // Requires an activity, a non-empty path and a float container, and shows tips only while
        // the navigator view is visible.
        if (mActivity == null || TextUtils.isEmpty(mPath) || mFloatContainer == null) {
            return;
        }
        if (mHomeNavigatorView != null && mHomeNavigatorView.getVisibility() == View.VISIBLE) {
            // A four-segment spm has its third segment swapped for "photosearchfloatlayer".
            // Only that segment changes; the other segments are kept as they are.
            String spmc = mRocComponent.getSpmc();
            if (!TextUtils.isEmpty(spmc)) {
                String[] strs = spmc.split("\\.");
                if (strs != null && strs.length == 4) {
                    spmc = strs[0] + "." + strs[1] + ".photosearchfloatlayer." + strs[3];
                }
            }
            // The same rewritten spm is used for both the exposure log and the tips view.
            UTLog.viewExposeWithSpm("photosearchfloatlayer", spmc);
            SearchTipsHelper.showTipsView(mPath, mOrientation, spmc, mFloatContainer);
        }
    }

    @Override
    public void setViewLoactionCallBack(NavigatorComponent.ViewLoactionCallBack mViewLoactionCallBack) {
        this.mViewLoactionCallBack = mViewLoactionCallBack;
        // A late callback gets the stored measurement at once, with the search bar as its view.
        if (mSearchNavigatorHeight > 0 && this.mViewLoactionCallBack != null) {
            this.mViewLoactionCallBack.onCallBack(mSearchNavigatorHeight, mDistanceTop, mSearchNavigator);
        }
    }

    @Override
    public View getView() {

        final View result = super.getView();
        // One listener per getView call; each removes itself on its first layout, so it fires
        // once.
        result.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                result.removeOnLayoutChangeListener(this);
                // Example: a first pass that measured 0 leaves this at 0, so a later listener
                // measures again; a stored 120 makes listeners return here.
                if (mSearchNavigatorHeight > 0) {
                    return;
                }

                mSearchNavigator = result.findViewById(R.id.search_navigator);
                if (mSearchNavigator != null) {
                    // When the swap was already scheduled it is not scheduled again, but the
                    // height is still measured and reported.
                    if (!isShowGif) {
                        isShowGif = true;
                        // Swap in the animated search logo after a delay
                        Handler_.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mSearchNavigator.bindSearchLogo("https://gw.alicdn.com/tfs/TB1A4kiChjaK1RjSZKzXXXVwXXa-74-58.gif");
                            }
                        }, 6000);
                    }
                }

                if (mSearchNavigator != null) {
                    mSearchNavigatorHeight = mSearchNavigator.getMeasuredHeight();
                }
                // The root's top within its parent, in pixels, passed on as the distance.
                mDistanceTop = result.getTop();
                if (mViewLoactionCallBack != null) {
                    // Here the whole navigator view is passed rather than the search bar.
                    mViewLoactionCallBack.onCallBack(mSearchNavigatorHeight, mDistanceTop, mHomeNavigatorView);
                }
            }

        });

        return result;
    }

    @Override
    public void flushView() {
        // Only style is reapplied through bindStyle; the data is not bound again.
        bindStyle();
    }

    public void attachNavigatorView(HomeNavigatorView view) {

    }

    public interface ViewLoactionCallBack {
        void onCallBack(int height, int distance, View view);
    }

}
