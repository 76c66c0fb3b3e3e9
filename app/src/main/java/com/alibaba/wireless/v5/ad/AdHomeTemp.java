/*
 * Shows a home-page banner carousel that auto-advances every 8 seconds and runs an ad action on
 * tap or shake. onCreate sizes the pager to full width by 180 dp, links it to the page indicator
 * and registers AdHomeInitListener, which builds the pages and adapter once data is set. The
 * auto-advance task is started in onResume and when a touch is released, and removed in onStop and
 * when a touch begins. onDestroy releases the adapter's views and drops the pager and indicator.
 */
package com.alibaba.wireless.v5.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.library.omni.BaseView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponseData;
import com.alibaba.wireless.v5.detail.WebFloatViewManager;
import com.alibaba.wireless.widget.banner.CirclePageIndicator;

import app.nav2.NavRouter;

import java.util.List;

public class AdHomeTemp extends BaseView {
    /**
     * These package-private fields are filled by AdHomeInitListener from the response;
     * mDefaultWidth and mDefaultHeight are set in onCreate, before that listener is registered,
     * and size every page image.
     */
    GetAdvResponseData mResData;
    ViewPager mViewPager;
    CirclePageIndicator mIndicator;
    List<ImageView> views;
    ViewPagerAdapter mAdapter;
    int defaultImage = R.drawable.default_banner;
    int mDefaultWidth;
    int mDefaultHeight;
    ViewPagerAdapter.OnADItemClickListener mOnADItemClickListener;
    /**
     * Holds the single pending auto-advance task; null means none exists, and the task re-posts
     * itself through this field.
     */
    private Runnable runnable;
    private String mTag;
    private WebFloatViewManager manager;

    /**
     * 如果是滑动事件,则取消轮播,释放后恢复自动轮播
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        public final boolean onTouch(android.view.View view, android.view.MotionEvent motionEvent) {
            // A press stops auto-advance so the page does not move under the finger; release or
            // cancel restarts it with the 3 s first delay.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                clearRunnable();
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                startRunnable();
            }
            // Returning true keeps the pager from handling the event on its own, so this explicit
            // call is what still lets it scroll.
            mViewPager.onTouchEvent(motionEvent);
            return true;
        }

    };

    public AdHomeTemp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removes the pending task from the shared handler and clears the field so postNextRunnable
     * will build a new one.
     */
    private void clearRunnable() {
        if (null != runnable) {
            Handler_.getHandler().removeCallbacks(runnable);
            runnable = null;
        }
    }

    /**
     * Only creates the task; the caller posts it. An existing task is kept rather than replaced.
     */
    private void postNextRunnable() {
        if (null != runnable) {
            return;
        }
        runnable = new Runnable() {
            public final void run() {
                // Until data has built an adapter, only the next post is scheduled.
                if (mAdapter == null) {
                    Handler_.getHandler().postDelayed(runnable, 8 * 1000);
                    return;
                }
                // Wraps around at the last page: with 3 pages itemSize is 2, so page 0 goes to 1,
                // 1 to 2, and 2 back to 0.
                int itemSize = (mAdapter.getCount() - 1);
                int idx = mViewPager.getCurrentItem();
                if (idx < itemSize) {
                    idx++;
                } else {
                    idx = 0;
                }
                mViewPager.setCurrentItem(idx, true);
                Handler_.getHandler().postDelayed(runnable, 8 * 1000);
            }

        };
    }

    /**
     * Clearing first leaves a single pending task, so repeated resumes or touches don't stack
     * timers; the first advance comes after 3 s and later ones every 8 s.
     */
    private void startRunnable() {
        clearRunnable();
        postNextRunnable();
        Handler_.getHandler().postDelayed(runnable, 3000);
    }

    /**
     * Logs the click under the view's tag, then acts by mode: 1 opens the URL through NavRouter
     * when it is not null, 3 shows it in a WebFloatViewManager created once and used only when the
     * context is an Activity; other modes only log.
     */
    public void doActionByMode(long actionMode, String url) {
        UTLog.pageButtonClick(mTag + "_lunbo_click");
        if (actionMode == 1) {
            if (url != null) {
                NavRouter.create(mContext).navigate(Uri.parse(url));
            }
        } else if (actionMode == 2) {

        } else if (actionMode == 3) {
            Context context = getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (manager == null) {
                    manager = new WebFloatViewManager(activity);
                }
                // The float view is shown only if none is loading or showing, so repeated taps or
                // shakes don't open it twice.
                if (!manager.isLoading() && !manager.isShowing()) {
                    manager.show(this, url);
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The view's tag is the prefix for every UT event name here, so it must be a String.
        mTag = (String) getTag();
        // The default banner's pixel width is passed to DensityUtil2 as its base width before the
        // scale is updated; pages then use the full screen width and 180 dp converted to pixels.
        BitmapDrawable bitmapDrawable = ((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.default_banner));
        if (null != bitmapDrawable.getBitmap()) {
            DensityUtil2.setBaseWidth(bitmapDrawable.getBitmap().getWidth());
            DensityUtil2.updateScale();
        }
        mDefaultWidth = DensityUtil2.getScreenWidth();
        mDefaultHeight = DensityUtil2.dip2px(180);

        mViewPager = (ViewPager) findViewByID(R.id.ad_viewpager);
        mIndicator = (CirclePageIndicator) findViewByID(R.id.ad_indicator);
        UTLog.pageButtonClick(mTag + "_lunbo_show");
        setOnInitOverListener(new AdHomeInitListener(this));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageSelected(int position) {
                mIndicator.onPageSelected(position);
            }

            @Override
            public final void onPageScrolled(int arg0, float arg1, int arg2) {
                mIndicator.onPageScrolled(arg0, arg1, arg2);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mIndicator.onPageScrollStateChanged(state);
            }
        });
        mViewPager.setOnTouchListener(mOnTouchListener);

        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mDefaultHeight);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = mDefaultHeight;
        }
        mViewPager.setLayoutParams(params);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check makes this step a no-op on a second destroy or when no data ever built an
        // adapter.
        if (mAdapter != null) {
            mAdapter.releaseViews();
            mAdapter = null;
        }
        mViewPager = null;
        mIndicator = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        startRunnable();
    }

    @Override
    public void onStop() {
        super.onStop();
        clearRunnable();
    }
}
