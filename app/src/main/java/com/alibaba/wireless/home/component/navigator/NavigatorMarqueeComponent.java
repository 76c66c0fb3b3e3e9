/*
 * Drives the marquee-style home search bar. createView inflates the bar, wires search-click
 * tracking and builds the atmosphere manager. bindData skips data whose JSON equals the last bound
 * data, falls back to DATA_GUARD on null, applies theme, hot words and spmc, then posts a
 * NavigatorDataEvent. getView adds a one-shot layout listener that measures the search navigator,
 * reports height and top offset to the location callback, and schedules a delayed logo bind once.
 * onImageCreate stores an image path and posts showTips, which shows a floating tip under a
 * rewritten spm.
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
import com.alibaba.wireless.widget.title.OldHomeNavigatorMarqueeWordBar;
import com.alibaba.wireless.widget.title.SearchNavigator;

public class NavigatorMarqueeComponent extends BaseNavigatorComponent {

    private OldHomeNavigatorMarqueeWordBar mHomeNavigatorView;
    private String mPath;
    private int mOrientation;
    private boolean mIsexpose;
    private ViewGroup mFloatContainer;
    /**
     * Set when the delayed logo bind is scheduled, so later getView calls never schedule it again
     * for this instance.
     */
    private boolean isShowGif;

    private BaseSearchNavigator mSearchNavigator;
    /**
     * Zero means not yet measured; once positive, later layout listeners return early and
     * setViewLoactionCallBack reports at once.
     */
    private int mSearchNavigatorHeight;
    private int mDistanceTop;

    private NavigatorComponent.ViewLoactionCallBack mViewLoactionCallBack;

    private View mDockView;
    /**
     * Last bound data, kept only to detect repeated binds by comparing JSON strings.
     */
    private NavigatorPOJO mLastData;
    private SearchViewAtmosphereManager atmosphereManager;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public NavigatorMarqueeComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View result = LayoutInflater.from(mContext).inflate(R.layout.v8_home_nav_marquee_component, null);

        mHomeNavigatorView = (OldHomeNavigatorMarqueeWordBar) result.findViewById(R.id.home_navigator);
        mHomeNavigatorView.setmSearchClick(new SearchNavigator.OnSearchClickListener() {
            @Override
            public void onSearchClick(JSONObject searchItem) {
                ClickHelper.clickComponent("home_search_hot_a_word_click", searchItem);
            }
        });
        // Wraps mHomeNavigatorView, so it must be built after the lookup above; bindData reaches
        // it only while that view is non-null.
        atmosphereManager = new SearchViewAtmosphereManager(mContext, mHomeNavigatorView);

        return result;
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
    public void bindData(Object originData) {
        // Both sides are serialized to JSON, so an equal copy returns here before any view update
        // or event post; null input always skips this check and rebinds.
        if (originData != null && mLastData != null) {
            if (JSON.toJSONString(originData).equals(JSON.toJSONString(mLastData))) {
                return;
            }
        }

        if (originData == null) {
            // The fallback is also stored in mData directly, so the base class sees the default
            // data too.
            originData = JSON.parseObject(DATA_GUARD, NavigatorPOJO.class);
            mData = (NavigatorPOJO) originData;
        }
        // A non-null originData must be a NavigatorPOJO, because this cast runs before the
        // instanceof check below.
        NavigatorPOJO navigatorPOJO = (NavigatorPOJO) originData;
        mLastData = navigatorPOJO;
        super.bindData(originData);

        if (originData instanceof NavigatorPOJO) {
            NavigatorDataEvent event = new NavigatorDataEvent(navigatorPOJO);
            boolean isWhiteTheme = false;
            if (mHomeNavigatorView != null) {
                if (navigatorPOJO.config != null) {
                    isWhiteTheme = navigatorPOJO.config.isWhiteStyle();
                    // The search item is copied into config before setConfig, so the view receives
                    // it with the config.
                    navigatorPOJO.config.searchItem = navigatorPOJO.getSearchItem();
                    mHomeNavigatorView.setConfig(navigatorPOJO.config);

                    // Theme source order is backgroundImage, then backgroundColor, else a
                    // non-white theme with "#FFFFFF"; with an empty image and color "#FF0000",
                    // setTheme gets the color.
                    if (!TextUtils.isEmpty(navigatorPOJO.config.backgroundImage)) {
                        atmosphereManager.setTheme(isWhiteTheme, navigatorPOJO.config.backgroundImage);
                    } else if (!TextUtils.isEmpty(navigatorPOJO.config.backgroundColor)) {
                        atmosphereManager.setTheme(isWhiteTheme, navigatorPOJO.config.backgroundColor);
                    }else {
                        atmosphereManager.setTheme(false, "#FFFFFF");
                    }
                }


                if (navigatorPOJO.list != null) {
                    // isWhiteTheme stays false when config is null, so hot words then use the
                    // default style.
                    mHomeNavigatorView.setHotWords(navigatorPOJO.list, isWhiteTheme);
                }

                if (mRocComponent != null) {
                    if (mHomeNavigatorView != null) {
                        // Without a RocComponent, the event is still posted but carries no spmc.
                        event.setSpmc(mRocComponent.getSpmc());
                        mHomeNavigatorView.setSpmc(mRocComponent.getSpmc());
                    }
                }
            }

            EventCenterManager.getInstance().postEvent(event);
        }
    }

    @Override
    public void setData(Object object) {
        try {
            // Any exception from the base setData is printed and swallowed, so a bad payload does
            // not reach the caller.
            super.setData(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onImageCreate(final String path, final int orientation) {
        mPath = path;
        mOrientation = orientation;
        // The tip is shown later through Handler_; with no activity, such as after onDestroy, the
        // path is stored but nothing is posted.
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

        if (mHomeNavigatorView != null) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        SearchTipsHelper.destroy();

        // Clearing the activity makes any already posted showTips, and later onImageCreate calls,
        // do nothing.
        mActivity = null;
    }

    public void setFloatContainer(ViewGroup viewGroup) {
        mFloatContainer = viewGroup;
    }

    private void showTips() {
        // All of these must hold: an activity, a non-empty path, a float container, and a visible
        // search bar.
        if ((mActivity != null) && !TextUtils.isEmpty(mPath) && (mFloatContainer != null)) {
            if (mHomeNavigatorView != null && mHomeNavigatorView.getVisibility() == View.VISIBLE) {
                String spmc = mRocComponent.getSpmc();
                if (!TextUtils.isEmpty(spmc)){
                    String[] spmcArray = spmc.split("\\.");
                    if (spmcArray != null && spmcArray.length == 4) {
                        // For a four-part spm like "a.b.c.d", the third part becomes
                        // "photosearchfloatlayer": "a.b.c.d" turns into
                        // "a.b.photosearchfloatlayer.d". Only the third part is swapped; the
                        // other parts are kept as they are.
                        spmc = spmcArray[0] + "." + spmcArray[1] + ".photosearchfloatlayer." + spmcArray[3];
                    }
                }

                // If spmc is empty or not four parts, it is logged and passed on unchanged.
                UTLog.viewExposeWithSpm("photosearchfloatlayer", spmc);

                SearchTipsHelper.showTipsView(mPath, mOrientation, spmc, mFloatContainer);
            }
        }
    }

    public void attachNavigatorView(HomeNavigatorView view) {

    }

    @Override
    public void setViewLoactionCallBack(NavigatorComponent.ViewLoactionCallBack viewLoactionCallBack) {
        mViewLoactionCallBack = viewLoactionCallBack;
        // Handles a callback set after layout: once the height is known, it is reported at once
        // with the search navigator as the dock view.
        if (mSearchNavigatorHeight > 0 && mViewLoactionCallBack != null) {
            mViewLoactionCallBack.onCallBack(mSearchNavigatorHeight, mDistanceTop, mSearchNavigator);
        }
    }

    @Override
    public View getView() {
        final View view = super.getView();
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v,
                                       int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener removes itself first, so each getView call handles only its first
                // layout change.
                view.removeOnLayoutChangeListener(this);
                // 根据Layout来计算位置信息
                if (mSearchNavigatorHeight > 0) {
                    return;
                }
                mSearchNavigator = (BaseSearchNavigator) view.findViewById(R.id.search_navigator);
                if (mSearchNavigator != null) {
                    if (isShowGif) {
                        // When the gif was already scheduled, it is not scheduled again; the
                        // height is still measured and the callback still runs.
                    } else {
                        isShowGif = true;
                        // The logo bind runs 6000 ms after the first layout that finds the search
                        // navigator.
                        Handler_.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mSearchNavigator.bindSearchLogo("https://gw.alicdn.com/tfs/TB1A4kiChjaK1RjSZKzXXXVwXXa-74-58.gif");
                            }
                        },6000);

                    }
                }

                if (mSearchNavigator != null) {
                    // If the search navigator is missing, the height stays 0, so a listener from a
                    // later getView call measures again.
                    mSearchNavigatorHeight = mSearchNavigator.getMeasuredHeight();
                }
                mDistanceTop = view.getTop();
                if (mViewLoactionCallBack != null) {
                    mViewLoactionCallBack.onCallBack(mSearchNavigatorHeight, mDistanceTop, mHomeNavigatorView);
                }
            }
        });

        return view;
    }

    @Override
    public void flushView() {
        // Only the style is rebound here; data is applied in bindData.
        bindStyle();
    }

    public static interface ViewLoactionCallBack {
        /**
         * Receives the measured bar height, the component's top offset and the view to dock.
         */
        void onCallBack(int height, int distanceTop, View dockView);
    }
}
