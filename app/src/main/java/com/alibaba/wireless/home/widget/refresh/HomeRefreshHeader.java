/*
 * Drives a pull-to-refresh header built from an inflated layout holding a Lottie animation and a
 * tip text. init measures the header group once and keeps its height as totalProgress, the pull
 * distance that maps to animation progress. The RefreshBaseView callbacks reset, pullToRefresh,
 * releaseToRefresh and refreshing each funnel into changeToState, which sets the text, visibility
 * and animation range for the new state. pulling scrubs the animation in proportion to the pull,
 * capped at 0.75, and REFRESHING then loops the 0.75–1.0 segment until another state resets it.
 */
package com.alibaba.wireless.home.widget.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;

/**
 * Description:
 * SwipeRefreshHeader
 */
public class HomeRefreshHeader extends RefreshBaseView {
    private TextView mRefreshTipView;
    private LottieAnimationView mRefreshProgressView1;
    private FrameLayout mRefreshViewGroup;
    private FrameLayout mRefreshHeaderView;
    private ImageView mRefreshImag;
    private ImageService imageService;
    private int totalProgress;

    /**
     * grayColor (#333333) is the tip text color that init applies.
     */
    private int whiteColor = Color.parseColor("#999999");
    private int grayColor = Color.parseColor("#333333");

    /**
     * Starts as NONE, so the NONE transition posted from init returns at the equality guard unless
     * another state is entered before it runs.
     */
    private TBRefreshHeader.RefreshState mState = TBRefreshHeader.RefreshState.NONE;

    private int mMaxTopLimit = DisplayUtil.dipToPixel(0f);

    /**
     * changeToState reads these by index: 0 pull, 1 release, 2 refreshing, 3 finished. Field
     * initializers run after the super constructor, so getContext() already works here.
     */
    private String[] mDefaultRefreshTips = new String[]{
            getContext().getString(R.string.uik_pull_to_refresh),
            getContext().getString(R.string.uik_release_to_refresh),
            getContext().getString(R.string.uik_refreshing),
            getContext().getString(R.string.uik_refresh_finished),
    };

    /**
     * Used instead of the defaults whenever it is non-null; nothing in this class reassigns it.
     */
    private String[] mRefreshTips = new String[]{
            getContext().getString(R.string.uik_pull_to_refresh),
            getContext().getString(R.string.uik_release_to_refresh),
            getContext().getString(R.string.uik_refreshing),
            getContext().getString(R.string.uik_refresh_finished),
    };

    private String[] mDefaultRefreshAnimation = new String[]{
            "pullrefresh/earth_refresh_data_orange.json",
            "pullrefresh/earth_refresh_data_orange.json",
    };

    private String[] mRefreshAnimation = new String[]{
            "pullrefresh/earth_refresh_data_orange.json",
            "pullrefresh/earth_refresh_data_orange.json",
    };

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public HomeRefreshHeader(Context context) {
        super(context);
        init(context);
    }

    public HomeRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become children of this header and the
        // findViewById calls below can find them.
        layoutInflater.inflate(R.layout.uik_swipe_refresh_header,this,true);

        imageService = ServiceManager.get(ImageService.class);

        mRefreshImag=(ImageView)findViewById(R.id.uik_refresh_header_img);
        mRefreshHeaderView = (FrameLayout) findViewById(R.id.uik_refresh_header);
        mRefreshViewGroup = (FrameLayout) findViewById(R.id.uik_refresh_header_ll);
        mRefreshTipView = (TextView) findViewById(R.id.uik_refresh_text);
        mRefreshProgressView1 = (LottieAnimationView) findViewById(R.id.uik_refresh_header_progress1);
        // Lottie loads the image assets referenced by the animation JSON from this folder.
        mRefreshProgressView1.setImageAssetsFolder("pullrefresh/images");

        mRefreshProgressView1.setAnimation(null == mRefreshAnimation?mDefaultRefreshAnimation[0]:mRefreshAnimation[0]);

        mRefreshViewGroup.setTranslationY(mMaxTopLimit);

        // Measured once, before any layout pass, so totalProgress is set when the constructor
        // returns; later size changes of the group do not update it.
        measureView(mRefreshViewGroup);

        //Get the total height of the progress that can be pulled
        totalProgress = mRefreshViewGroup.getMeasuredHeight();

        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                changeToState(TBRefreshHeader.RefreshState.NONE);
            }
        });

        mRefreshTipView.setTextColor(grayColor);
    }

    public void bindRefreshImg(String url) {
        imageService.bindImage(mRefreshImag, url);
    }

    public int getTotalProgress() {
        return totalProgress;
    }

    @Override
    public void error() {
    }

    @Override
    public void reset() {
        changeToState(TBRefreshHeader.RefreshState.NONE);
        Log.i("HomeRefreshHeaderV8", "reset");
    }

    @Override
    public void pullToRefresh() {
        Log.i("HomeRefreshHeaderV8", "pullToRefresh");
        changeToState(TBRefreshHeader.RefreshState.PULL_TO_REFRESH);
    }

    @Override
    public void releaseToRefresh() {
        Log.i("HomeRefreshHeaderV8", "releaseToRefresh");
        changeToState(TBRefreshHeader.RefreshState.RELEASE_TO_REFRESH);
    }

    @Override
    public void refreshing() {
        Log.i("HomeRefreshHeaderV8", "refreshing");
        changeToState(TBRefreshHeader.RefreshState.REFRESHING);
    }

    /**
     * The label setters ignore their argument; tip text always comes from the tip arrays.
     */
    @Override
    public void setRefreshingLabel(String label) {

    }

    @Override
    public void setPullLabel(String label) {

    }

    @Override
    public void setReleaseLabel(String label) {

    }

    /**
     * Sets progress to currentPos / totalProgress, capped at 0.75 so the last quarter is left for
     * the refreshing loop. Example: with totalProgress 200, a currentPos of 100 gives 0.5, and 180
     * gives 0.9, which is clamped to 0.75. Negative values are not clamped. A totalProgress of 0
     * makes the float division give Infinity or NaN.
     */
    @Override
    public void pulling(int currentPos) {
        Log.i("HomeRefreshHeaderV8", "total: " + totalProgress + "progress: " + currentPos);
        float percent = (float)currentPos / totalProgress;

        if (null != mRefreshProgressView1) {
            float wantedProgress = percent;
            if(percent > 0.75f) {
                wantedProgress = 0.75f;
            }
            mRefreshProgressView1.setProgress(wantedProgress);
        }
    }

    public void changeToState(TBRefreshHeader.RefreshState wantedState) {

        // A repeated call with the current state does nothing, so restarting the refreshing loop
        // needs a move through another state first.
        if (this.mState == wantedState) {
            return;
        }

        this.mState = wantedState;
        switch(mState) {
            case NONE:
                mRefreshProgressView1.setVisibility(View.GONE);
                // Restores the full 0–1 range and no repeats, undoing the REFRESHING settings so
                // the next pull scrubs the whole animation.
                mRefreshProgressView1.setMinAndMaxProgress(0, 1);
                mRefreshProgressView1.setRepeatCount(0);

                mRefreshTipView.setText(null == mRefreshTips?mDefaultRefreshTips[3]:mRefreshTips[3]);
                break;
            case PULL_TO_REFRESH:
                mRefreshProgressView1.setVisibility(View.VISIBLE);
                mRefreshTipView.setText(null == mRefreshTips?mDefaultRefreshTips[0]:mRefreshTips[0]);
                mRefreshViewGroup.setVisibility(View.VISIBLE);

                break;
            // Leaves the progress view visible or not, as the previous state left it.
            case RELEASE_TO_REFRESH:
                mRefreshTipView.setText(null == mRefreshTips?mDefaultRefreshTips[1]:mRefreshTips[1]);
                mRefreshViewGroup.setVisibility(View.VISIBLE);
                break;
            case REFRESHING:
                // Starts from the 0.75 cap that pulling uses and restarts the last quarter without
                // end.
                mRefreshProgressView1.setMinAndMaxProgress(0.75f, 1.0f);
                mRefreshProgressView1.setRepeatMode(LottieDrawable.RESTART);
                mRefreshProgressView1.setRepeatCount(LottieDrawable.INFINITE);
                mRefreshProgressView1.playAnimation();
                mRefreshTipView.setText(null == mRefreshTips?mDefaultRefreshTips[2]:mRefreshTips[2]);
                mRefreshViewGroup.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Measures a view outside any parent pass. The parent spec 0 is UNSPECIFIED with size 0, so a
     * fixed width gives EXACTLY and MATCH_PARENT or WRAP_CONTENT gives UNSPECIFIED. A positive
     * height is applied EXACTLY; otherwise the view reports its content height. Missing params
     * default to MATCH_PARENT by WRAP_CONTENT.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        int lpWidth = p.width;
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lpWidth);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }
}
