/*
 * Builds the home page search navigator from NavigatorPOJO data. createView inflates the navigator
 * view and wires click tracking; bindData applies style, background theme, hot words and spm to
 * it; onDataLoaded announces the data through EventCenterManager. getView installs a one-shot
 * layout listener that measures the search bar, reports its height and top offset to a
 * ViewLoactionCallBack, and schedules a delayed logo swap. onImageCreate stores a picture path and
 * orientation and posts showTips, which shows an image-search tips layer in the container given to
 * setFloatContainer. mActivity, cleared in onDestroy, gates that tips path.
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
import com.alibaba.wireless.widget.title.HomeNavigatorView;
import com.alibaba.wireless.widget.title.HotWordsNavigator;
import com.alibaba.wireless.widget.title.SearchNavigator;

public class NavigatorComponent extends BaseNavigatorComponent {
    private HomeNavigatorView mHomeNavigatorView;
    private ViewGroup mFloatContainer;
    private String mPath;
    private int mOrientation;
    private View mDockView;
    private boolean mIsexpose;
    private SearchViewAtmosphereManager atmosphereManager;
    /**
     * Last object that passed through bindData; bindData and onDataLoaded compare against it to
     * skip repeated data.
     */
    private NavigatorPOJO mLastData;
    /**
     * Stays 0 until a layout pass measures a nonzero search bar height; a positive value marks the
     * measurement as done.
     */
    private int mSearchNavigatorHeight;
    private int mDistanceTop;
    private ViewLoactionCallBack mViewLoactionCallBack;
    /**
     * Set once the delayed logo swap has been scheduled, so it is scheduled at most once per
     * component.
     */
    private boolean isShowGif;
    private SearchNavigator mSearchNavigator;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public NavigatorComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.v8_home_nav_component, null);
        mHomeNavigatorView = contentView.findViewById(R.id.home_navigator);
        // Tag taps are forwarded to the view first and then tracked with the tapped word's JSON;
        // search taps below are only tracked.
        mHomeNavigatorView.setTagClickListener(new HotWordsNavigator.OnTagClickListener() {
            @Override
            public void onTagClick(int i, JSONObject jsonObject) {
                mHomeNavigatorView.onTagClick(i, jsonObject);
                ClickHelper.clickComponent("home_search_hot_a_word_click", jsonObject);
            }
        });

        mHomeNavigatorView.setmSearchClick(new SearchNavigator.OnSearchClickListener() {
            @Override
            public void onSearchClick(JSONObject jsonNavigation) {
                ClickHelper.clickComponent("home_search_hot_a_word_click", jsonNavigation);
            }
        });
        // Built after mHomeNavigatorView is found, because bindData uses it to paint the
        // background theme on that view.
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
        // Null is still passed to the base, but setRefreshComponent is only called on a real
        // component.
        if (rocComponent != null) {
            rocComponent.setRefreshComponent(true);
        }
    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        // The event is skipped when the current data equals what bindData last bound; with no last
        // data it is always posted, even for null mData.
        if (mData != null && mLastData != null &&
                mData.equals(mLastData)) {
            return;
        }
        NavigatorDataEvent event = new NavigatorDataEvent(mData);
        // The event carries an spm only when both the roc component and the view exist.
        if (mRocComponent != null && mHomeNavigatorView != null) {
            event.setSpmc(mRocComponent.getSpmc());
        }
        EventCenterManager.getInstance().postEvent(event);
    }

    @Override
    public void bindData(Object o) {
        // A repeat of the last bound object returns early, so the view is not rebuilt; the check
        // relies on NavigatorPOJO.equals.
        if (null != o && null != mLastData &&
                o.equals(mLastData)) {
            return;
        }
        // Null input is replaced by a NavigatorPOJO parsed from DATA_GUARD, also stored in mData,
        // so the rest of the method always has an object.
        if (o == null) {
            o = JSON.parseObject(DATA_GUARD, NavigatorPOJO.class);
            mData = (NavigatorPOJO) o;
        }
        NavigatorPOJO data = (NavigatorPOJO) o;
        // Set before super.bindData, so even if that call throws, the same object arriving again
        // is skipped.
        mLastData = data;
        super.bindData(o);
        if (o instanceof NavigatorPOJO && mHomeNavigatorView != null) {
            boolean isDarkNavi = false;
            // Without config the theme is left as it was and hot words are drawn with isDarkNavi
            // false.
            if (data.config != null) {
                isDarkNavi = data.config.isWhiteStyle();
                // The search item is copied into config before setConfig, so the view receives it
                // with the rest of the config.
                data.config.searchItem = data.getSearchItem();
                mHomeNavigatorView.setConfig(data.config);

                // Theme precedence: background image, then background color, then plain white with
                // the dark flag forced false; e.g. an empty image and a color of "#FF5000" takes
                // the color branch.
                if (!TextUtils.isEmpty(data.config.backgroundImage)) {
                    atmosphereManager.setTheme(isDarkNavi, data.config.backgroundImage);
                } else if (!TextUtils.isEmpty(data.config.backgroundColor)) {
                    atmosphereManager.setTheme(isDarkNavi, data.config.backgroundColor);
                } else {
                    atmosphereManager.setTheme(false, "#FFFFFF");
                }
            }

            if (data.list != null) {
                mHomeNavigatorView.setHotWords(data.list, isDarkNavi);
            }
            if (mRocComponent != null && mHomeNavigatorView != null) {
                mHomeNavigatorView.setSpmc(mRocComponent.getSpmc());
            }
        }
    }


    @Override
    public void setData(Object data) {
        // Any exception from the base setData is printed and swallowed, so malformed data does not
        // reach the caller.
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
        // showTips runs later on Handler_, and it checks mActivity again because onDestroy may
        // clear it before the post runs.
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
        // Clearing mActivity makes any showTips still queued by onImageCreate return without
        // showing anything.
        mActivity = null;
    }

    public void setFloatContainer(ViewGroup floatContainer) {
        mFloatContainer = floatContainer;
    }

    private void showTips() {
        // Requires an activity, a non-empty image path and a float container, then acts only while
        // the navigator view is visible.
        if (mActivity == null || TextUtils.isEmpty(mPath) || mFloatContainer == null) {
            return;
        }
        if (mHomeNavigatorView != null && mHomeNavigatorView.getVisibility() == View.VISIBLE) {
            // For a four-part spm like "a.b.c.d" the third segment is replaced, giving
            // "a.b.photosearchfloatlayer.d". Other shapes are passed through unchanged.
            // Only the third position is swapped, even if its text occurs in another segment.
            String spmc = mRocComponent.getSpmc();
            if (!TextUtils.isEmpty(spmc)) {
                String[] strs = spmc.split("\\.");
                if (strs != null && strs.length == 4) {
                    spmc = strs[0] + "." + strs[1] + ".photosearchfloatlayer." + strs[3];
                }
            }
            // The exposure is logged with the rewritten spm, and the tips view is shown with that
            // same value.
            UTLog.viewExposeWithSpm("photosearchfloatlayer", spmc);
            SearchTipsHelper.showTipsView(mPath, mOrientation, spmc, mFloatContainer);
        }
    }

    public void attachNavigatorView(HomeNavigatorView view) {

    }

    @Override
    public void setViewLoactionCallBack(ViewLoactionCallBack mViewLoactionCallBack) {
        // A callback set after measurement is called at once with the stored height and top, using
        // the search bar as its view; before that it waits for the layout listener.
        this.mViewLoactionCallBack = mViewLoactionCallBack;
        if (mSearchNavigatorHeight > 0 && this.mViewLoactionCallBack != null) {
            this.mViewLoactionCallBack.onCallBack(mSearchNavigatorHeight, mDistanceTop, mSearchNavigator);
        }
    }

    @Override
    public View getView() {

        final View result = super.getView();
        // Each getView call adds a new listener, but each removes itself on its first layout pass,
        // so each runs at most once.
        result.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                result.removeOnLayoutChangeListener(this);
                // Example: if a first pass measures 0 the field stays 0 and the next getView's
                // listener measures again; once it holds e.g. 120, later listeners return here.
                if (mSearchNavigatorHeight > 0) {
                    return;
                }

                mSearchNavigator = result.findViewById(R.id.search_navigator);
                if (mSearchNavigator != null) {
                    // isShowGif guards against scheduling the logo swap twice. When it is already
                    // set, the swap is skipped but this pass still measures and invokes the
                    // callback.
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
                // Top of the root view inside its parent, in pixels, reported as the callback's
                // distance.
                mDistanceTop = result.getTop();
                if (mViewLoactionCallBack != null) {
                    // This path passes the whole navigator view, while setViewLoactionCallBack
                    // passes the search bar.
                    mViewLoactionCallBack.onCallBack(mSearchNavigatorHeight, mDistanceTop, mHomeNavigatorView);
                }
            }

        });

        return result;
    }

    @Override
    public void flushView() {
        // Refreshing only reapplies style through bindStyle; the data is not bound again.
        bindStyle();
    }

    public interface ViewLoactionCallBack {
        /**
         * Receives the search bar height, the root view's top offset in its parent, and a view.
         */
        void onCallBack(int height, int distance, View view);
    }

}
