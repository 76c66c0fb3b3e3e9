/*
 * Drives a pull-to-refresh header that adds a fifth tip and two more states, ENTER_SECOND_FLOOR
 * and HIDE, to the pull, release, refreshing and reset flow. init inflates the layout, loads the
 * gray Lottie animation, measures the header group into totalProgress and colors the tip text. The
 * RefreshBaseView callbacks funnel into changeToState, which sets the visibility of both the
 * animation and the tip in every state it handles. pulling scrubs the animation up to 0.75 and
 * REFRESHING loops 0.75–1.0. Callers can replace the tip array, and the header image can be either
 * bound from a URL or set to plain white.
 */
package com.alibaba.wireless.home.widget.refresh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
 * SwipeRefreshHeader for SF
 */
public class HomeRefreshHeaderSF extends RefreshBaseView {
    private TextView mRefreshTipView;
    private LottieAnimationView mRefreshProgressView1;
    private FrameLayout mRefreshViewGroup;
    private FrameLayout mRefreshHeaderView;
    private ImageView mRefreshImag;
    private ImageService imageService;
    private int totalProgress;

    /**
     * whiteColor holds #999999 and is the tip text color that init applies.
     */
    private int whiteColor = Color.parseColor("#999999");
    private int grayColor = Color.parseColor("#333333");

    private TBRefreshHeader.RefreshState mState = TBRefreshHeader.RefreshState.NONE;

    private int mMaxTopLimit = DisplayUtil.dipToPixel(0f);
    /**
     * changeToState reads these by index: 0 pull, 1 release, 2 refreshing, 3 finished, 4 enter
     * second floor. Field initializers run after the super constructor, so getContext() already
     * works here.
     */
    private String[] mDefaultRefreshTips = new String[]{
            getContext().getString(R.string.uik_pull_to_refresh_sf),
            getContext().getString(R.string.uik_release_to_refresh_sf),
            getContext().getString(R.string.uik_refreshing),
            getContext().getString(R.string.uik_refresh_finished),
            getContext().getString(R.string.uik_enter_second_floor),
    };
    private String[] mRefreshTips = new String[]{
            getContext().getString(R.string.uik_pull_to_refresh_sf),
            getContext().getString(R.string.uik_release_to_refresh_sf),
            getContext().getString(R.string.uik_refreshing),
            getContext().getString(R.string.uik_refresh_finished),
            getContext().getString(R.string.uik_enter_second_floor),
    };
    /**
     * Only index 0 is read, when init loads the animation.
     */
    private String[] mDefaultRefreshAnimation = new String[]{
            "pullrefresh/earth_refresh_data_gray.json",
            "pullrefresh/earth_refresh_data_gray.json",
    };

    private String[] mRefreshAnimation = new String[]{
            "pullrefresh/earth_refresh_data_gray.json",
            "pullrefresh/earth_refresh_data_gray.json",
    };

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public HomeRefreshHeaderSF(Context context) {
        super(context);
        init(context);
    }

    public HomeRefreshHeaderSF(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeRefreshHeaderSF(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become children of this header and the
        // findViewById calls below can find them.
        layoutInflater.inflate(R.layout.uik_swipe_refresh_header_sf,this,true);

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
        // returns and does not follow later size changes.
        measureView(mRefreshViewGroup);

        //Get the total height of the progress that can be pulled
        totalProgress = mRefreshViewGroup.getMeasuredHeight();

        // Runs after the constructor returns; because mState already starts as NONE, it has no
        // effect unless another state was entered first.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                changeToState(TBRefreshHeader.RefreshState.NONE);
            }
        });

        mRefreshTipView.setTextColor(whiteColor);
    }

    /**
     * Replaces the tips that changeToState reads, and null falls back to the defaults. A non-null
     * array needs five entries, because ENTER_SECOND_FLOOR reads index 4 and a shorter array
     * throws ArrayIndexOutOfBoundsException.
     */
    public void setmRefreshTips(String[] refreshTips) {
        mRefreshTips = refreshTips;
    }
    public void bindRefreshImg(String url) {
        imageService.bindImage(mRefreshImag, url);
    }

    /**
     * Replaces the image bound by bindRefreshImg with a solid white ColorDrawable.
     */
    public void bindRefreshWhiteBg() {
        mRefreshImag.setImageDrawable(new ColorDrawable(Color.WHITE));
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
        // The log calls share the tag HomeRefreshHeaderV8 with HomeRefreshHeader, so the tag alone
        // does not show which header logged.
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
     * the refreshing loop. Example: with totalProgress 200, a currentPos of 150 gives 0.75 and 190
     * gives 0.95, which is clamped to 0.75. Negative values are not clamped, and a totalProgress
     * of 0 gives Infinity or NaN.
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

        // A repeated call with the current state does nothing, so a state's settings are applied
        // only on entry.
        if (this.mState == wantedState) {
            return;
        }

        this.mState = wantedState;
        switch(mState) {
            case NONE:
                mRefreshProgressView1.setVisibility(View.GONE);

                // Stops a running refreshing loop, then restores the full 0–1 range with no
                // repeats so the next pull scrubs the whole animation.
                mRefreshProgressView1.cancelAnimation();
                mRefreshProgressView1.setMinAndMaxProgress(0, 1);
                mRefreshProgressView1.setRepeatCount(0);

                mRefreshTipView.setVisibility(View.VISIBLE);
                mRefreshTipView.setText(null == mRefreshTips?mDefaultRefreshTips[3]:mRefreshTips[3]);
                break;
            case PULL_TO_REFRESH:
                mRefreshProgressView1.setVisibility(View.VISIBLE);
                mRefreshTipView.setVisibility(View.VISIBLE);

                mRefreshTipView.setText(null == mRefreshTips?mDefaultRefreshTips[0]:mRefreshTips[0]);
                mRefreshViewGroup.setVisibility(View.VISIBLE);

                break;
            case RELEASE_TO_REFRESH:
                // Visibility is set on every entry, so coming from ENTER_SECOND_FLOOR or HIDE,
                // which made the views invisible, shows them again.
                mRefreshProgressView1.setVisibility(View.VISIBLE);
                mRefreshTipView.setVisibility(View.VISIBLE);

                mRefreshTipView.setText(null == mRefreshTips?mDefaultRefreshTips[1]:mRefreshTips[1]);
                mRefreshViewGroup.setVisibility(View.VISIBLE);
                break;
            case REFRESHING:
                mRefreshProgressView1.setVisibility(View.VISIBLE);
                mRefreshTipView.setVisibility(View.VISIBLE);

                // Starts from the 0.75 cap that pulling uses and restarts the last quarter without
                // end.
                mRefreshProgressView1.setMinAndMaxProgress(0.75f, 1.0f);
                mRefreshProgressView1.setRepeatMode(LottieDrawable.RESTART);
                mRefreshProgressView1.setRepeatCount(LottieDrawable.INFINITE);
                mRefreshProgressView1.playAnimation();
                mRefreshTipView.setText(null == mRefreshTips?mDefaultRefreshTips[2]:mRefreshTips[2]);
                mRefreshViewGroup.setVisibility(View.VISIBLE);
                break;
            // None of the callbacks here enter this state; callers pass it to changeToState
            // directly. The animation is made INVISIBLE, not GONE, so it keeps its space in the
            // layout.
            case ENTER_SECOND_FLOOR:
                mRefreshTipView.setVisibility(View.VISIBLE);

                mRefreshTipView.setText(null == mRefreshTips?mDefaultRefreshTips[4]:mRefreshTips[4]);
                mRefreshProgressView1.setVisibility(View.INVISIBLE);
                break;
            // Hides both the animation and the tip but keeps their space, and leaves
            // mRefreshViewGroup as it was.
            case HIDE:
                mRefreshProgressView1.setVisibility(View.INVISIBLE);
                mRefreshTipView.setVisibility(View.INVISIBLE);
            break;
            default:
                break;
        }
    }

    /**
     * Measures a view outside any parent pass. The parent spec 0 is UNSPECIFIED with size 0, so a
     * fixed width gives EXACTLY and MATCH_PARENT or WRAP_CONTENT gives UNSPECIFIED. A positive
     * height is applied EXACTLY; otherwise the view reports its content height.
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
