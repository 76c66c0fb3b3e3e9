/*
 * Shows the second-floor page behind the home page and plays a split-open transition into that
 * page's target. Once the home page reports it is interactive, prepare() looks up the child views
 * and binds any data handed over earlier through setPojo; data that arrives after the lookup is
 * bound at once. Each time the fragment resumes while visible, it snapshots the main container,
 * slides the two halves apart over a white fade, then navigates to the target URL. It also marks
 * itself for reset, so the next pause restores the original layout. The target URL and tracking
 * data are read from SecondFloorDataManager when the animation ends, not from the fragment's own
 * copy.
 */
package com.alibaba.wireless.home.secendfloor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.home.v9.viewcache.HomeViewCacheManager;
import com.alibaba.wireless.home.widget.refresh.HomeRefreshHeaderSF;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.view.ViewCacheManager;

import java.util.HashMap;

public class SecondFloorFragment extends Fragment implements HomeApmMonitor.HomeInteractiveListener {
    private boolean hasFinished = false;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public static SecondFloorFragment newInstance() {
        return new SecondFloorFragment();
    }

    /**
     * These view fields stay null until initial() runs after the home page becomes interactive.
     */
    private ImageView frongView;
    private ImageView mLeft;
    private ImageView mRight;
    private View main = null;

    private ImageView bottomView;
    private LinearLayout mAnimContainer;
    private ImageView whiteBg;
    private RelativeLayout mMainContainer;
    private HomeRefreshHeaderSF refreshHeader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A prebuilt view from the shared cache is reused when one exists; otherwise the layout is
        // inflated here. The outcome is recorded in HomeViewCacheManager either way.
        main = ViewCacheManager.getInstance().getView(R.layout.fragment_v7_home_fragment_secondfloor);
        if (main == null) {
            Log.i("ViewCacheManager", "SecondFloorFragment cache 失败");
            main = inflater.inflate(R.layout.fragment_v7_home_fragment_secondfloor, container, false);
            HomeViewCacheManager.getInstance().setSecondFloorCacheSuccess(false);
        }else {
            Log.i("ViewCacheManager", "SecondFloorFragment cache 成功");

            HomeViewCacheManager.getInstance().setSecondFloorCacheSuccess(true);
        }
        Log.i("HomeApmMonitor", "SecondFloorFragment createView");
        // This registration is what later triggers prepare(); without it the child views are never
        // looked up, and startAnim returns early on the null container.
        HomeApmMonitor.getInstance().addHomeInteractiveListener(this);
        return main;
    }


    private boolean disableSF;
    /**
     * Switches the pull header back to plain refresh behaviour: its five tips become the standard
     * pull, release, refreshing, finished and release strings, its background is set to white, and
     * the front image becomes solid white. It dereferences frongView and the header, so initial()
     * must have run first.
     */
    public void disableSecondFloor(){
        if(refreshHeader != null){
            refreshHeader.setmRefreshTips(new String[]{
                    getContext().getString(R.string.uik_pull_to_refresh),
                    getContext().getString(R.string.uik_release_to_refresh),
                    getContext().getString(R.string.uik_refreshing),
                    getContext().getString(R.string.uik_refresh_finished),
                    getContext().getString(R.string.uik_release_to_refresh)

            });
        }
        getRefreshHeader().bindRefreshWhiteBg();
        frongView.setImageDrawable(new ColorDrawable(Color.WHITE));
    }

    private void initial(View localView) {
        // whiteBg is the last view looked up, so a non-null value means the lookup already
        // happened and repeated prepare() calls change nothing. A null localView also leaves every
        // field null.
        if (whiteBg != null) {
            return;
        }

        if (localView != null) {
            frongView = (ImageView) localView.findViewById(R.id.front_view);
            mLeft = (ImageView) localView.findViewById(R.id.iv_left);
            mRight = (ImageView) localView.findViewById(R.id.iv_right);
            mAnimContainer = (LinearLayout) localView.findViewById(R.id.anim_container);
            mMainContainer = (RelativeLayout) localView.findViewById(R.id.main_container);
            refreshHeader = (HomeRefreshHeaderSF)localView.findViewById(R.id.bottom_img);
            whiteBg = (ImageView)localView.findViewById(R.id.white_bg);
            Log.i("HomeApmMonitor", "SecondFloorFragment initial");
        }
    }

    private void startAnim(){
        if (mMainContainer == null) {
            return;
        }
        //配置一张足够大的图片质量和尺寸到DrawingCache中
        mMainContainer.setDrawingCacheEnabled(true);
        mMainContainer.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        //获取活动图片缓存
        Bitmap bitmap = mMainContainer.getDrawingCache();
        // Example with a 1080 px wide snapshot: the left image holds columns 0 to 539 and the
        // right image columns 540 to 1079, each 540 px wide, so together they cover the whole
        // frame.
        Bitmap leftBitmap = getLeftBitmap(bitmap);
        mLeft.setImageBitmap(leftBitmap);
        Bitmap rightBitmap = getRightBitmap(bitmap);
        mRight.setImageBitmap(rightBitmap);
        // The real container is hidden and the two halves take its place, along with hiding the
        // pull header, so only the split images move.
        mMainContainer.setVisibility(View.INVISIBLE);
        mAnimContainer.setVisibility(View.VISIBLE);
        refreshHeader.setVisibility(View.INVISIBLE);

        // Each half moves out by its own width, the left one to negative x and the right one to
        // positive x, so both end fully off their side.
        int leftWidth = mLeft.getWidth();
        int rightWidth =  mRight.getWidth();
        ObjectAnimator leftAnim = ObjectAnimator.ofFloat(mLeft, "translationX", 0, -leftWidth);
        ObjectAnimator rightAnim = ObjectAnimator.ofFloat(mRight, "translationX", 0, rightWidth);
        // Alongside the halves, the whole animation layer fades out while the white background
        // fades in, with all four animators sharing the 800 ms duration.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mAnimContainer, "alpha", 1.0f, 0.0f);
        ObjectAnimator whiteBgAnim = ObjectAnimator.ofFloat(whiteBg, "alpha", 0.0f, 1.0f);

        AnimatorSet animationSet = new AnimatorSet();
        animationSet.setDuration(800);
        animationSet.playTogether(leftAnim, rightAnim, alphaAnim, whiteBgAnim);
        animationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Server data wins when it carries a non-empty target URL, and only that path logs
                // the EnterSecondFloor click with its exposure data; otherwise a built-in fallback
                // address is used.
                String targetUrl = "";
                if(SecondFloorDataManager.getInstance().getPojo() != null && !TextUtils.isEmpty(SecondFloorDataManager.getInstance().getPojo().getTargetUrl())){
                    targetUrl = SecondFloorDataManager.getInstance().getPojo().getTargetUrl();
                    HashMap<String, String> args = new HashMap<String, String>();
                    args.put("expoData", SecondFloorDataManager.getInstance().getPojo().getExpoData());
                    DataTrack.getInstance().viewClick(null, "EnterSecondFloor", args);
                }else {
                    targetUrl = "https://show.1688.com/brand/maijia/index.html?wh_weex=true&cms_id=4879&__weex__=true&__pageId__=4879";
                }
                // The parameter is appended with "&" when targetUrl already contains a query
                // string, otherwise with "?".
                Uri uri = Uri.parse(targetUrl + (targetUrl.contains("?") ? "&" : "?") + "_enterWithNoAnim_=true");
                // Navigation happens only while the fragment is still added; the reset flag below
                // is set either way.
                if(isAdded()) {
                    Nav.from(getContext()).to(uri);
                }
                shouldReset = true;
            }
        });
        animationSet.start();
    }

    /**
     * Undoes the visibility swap from startAnim. Translation and alpha stay where the animators
     * ended, but the next startAnim restarts every animator from its given start value.
     */
    private void reset(){
        mMainContainer.setVisibility(View.VISIBLE);
        mAnimContainer.setVisibility(View.INVISIBLE);
        refreshHeader.setVisibility(View.VISIBLE);
    }

    private Bitmap getRightBitmap(Bitmap bitmap) {

        // Rounds half the width to the nearest pixel: for 1080, (int)(540 + 0.5) = 540.
        int width = (int) (bitmap.getWidth() / 2.0f + 0.5f);
        Bitmap rightBitmap = Bitmap.createBitmap(width, bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(rightBitmap);
        Matrix matrix = new Matrix();
        // Shifting the source left by the half width puts its right half at x 0 of the new bitmap.
        matrix.setTranslate(-width, 0);
        canvas.drawBitmap(bitmap, matrix, new Paint());
        return rightBitmap;
    }

    private Bitmap getLeftBitmap(Bitmap bitmap) {
        // Uses the same rounded half width as the right half; the identity matrix copies from x 0,
        // and anything past the new bitmap's width is clipped.
        float width = bitmap.getWidth() / 2.0f + 0.5f;
        Bitmap leftBitmap = Bitmap.createBitmap((int)width, bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(leftBitmap);
        Matrix matrix = new Matrix();
        canvas.drawBitmap(bitmap, matrix , new Paint());
        return leftBitmap;
    }

    private float getWindowHeight() {
        return ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwards pager visibility to the lifecycle. Becoming visible while resumed re-runs
        // onResume, so the transition starts; becoming hidden runs onPause, so a finished
        // transition is reset.
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else if (!isVisibleToUser) {
            onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible second floor animates, and the snapshot is taken 100 ms after resume on
        // Handler_ rather than inside onResume.
        if (getUserVisibleHint()) {
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startAnim();
                }
            }, 100);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(shouldReset){
            reset();
        }
    }

    /**
     * Set once the transition has navigated away and never cleared, so every pause after that
     * point calls reset().
     */
    private boolean shouldReset;

	public HomeRefreshHeaderSF getRefreshHeader() {
		return refreshHeader;
	}

    private ImageService imageService;
    /**
     * Always keeps the data, but binds it immediately only once the views have been looked up
     * (whiteBg set); otherwise prepare() binds it later. Either call order therefore ends with the
     * data bound.
     */
    public void setPojo(SecondFloorPOJO pojo){
        this.pojo = pojo;
        if(whiteBg != null){
            bindPojo(pojo);
        }
    }

    @Override
    public void onHomeInteractive() {
        // prepare() is posted to Handler_ rather than run inside the monitor's callback.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                prepare();
            }
        });
    }
    /**
     * Reads main, which comes from onCreateView; while main is still null, initial() does nothing.
     */
    public void prepare(){
        initial(main);
        if(pojo != null){
            bindPojo(pojo);
        }
    }

    /**
     * Each image is bound only when its URL is non-empty, so an empty field leaves the earlier
     * image in place. The image service is fetched once and then reused.
     */
    private void bindPojo(SecondFloorPOJO pojo){
        Log.d("HomeApmMonitor", "首页已可交互， 尝试绑定二楼数据");

        if(!TextUtils.isEmpty(pojo.getBackgroundTitleImageUrl())){
            getRefreshHeader().bindRefreshImg(pojo.getBackgroundTitleImageUrl());
        }
        if(imageService == null){
            imageService = (ImageService) ServiceManager.get(ImageService.class);
        }
        if(!TextUtils.isEmpty(pojo.getBackgroundImageUrl())){
            imageService.bindImage(frongView, pojo.getBackgroundImageUrl());
        }
    }

    /**
     * Latest data from setPojo; while it is null, prepare() only looks up the views.
     */
    private SecondFloorPOJO pojo = null;
}
