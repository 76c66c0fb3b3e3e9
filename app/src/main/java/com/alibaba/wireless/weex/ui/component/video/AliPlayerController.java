/*
 * Animates the player's video view between its place in the layout and a rotated full-screen view
 * covering the activity window, and lets the back key leave full screen. toFullScreen records the
 * view's parent, child index, layout params, window position and translation, and reparents the
 * view into the decor view at the same spot. Over 300 ms it then rotates the view to 90 degrees,
 * grows it to the screen's swapped dimensions and moves its center to the screen center.
 * toNormalScreen plays the reverse, then puts the view back with the recorded index, params and
 * translation. Both need an Activity context, skip render type 1, and refuse to start while a
 * transition runs.
 */
package com.alibaba.wireless.weex.ui.component.video;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import androidx.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.alibaba.wireless.R;
import com.taobao.taobaoavsdk.widget.extra.PlayerController;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig;

import java.lang.reflect.Method;

public class AliPlayerController extends PlayerController implements AliKeyBackController.OnBackKeyListener{

    /**
     * Created only when the constructor gets an Activity; while null, full-screen mode never
     * registers for back-key events.
     */
    private AliKeyBackController mKeyBackController;

    private SeekBar mSeekBar;

    /**
     * Parent the view is taken from on entry, captured once and reused; the view is re-added to it
     * on exit.
     */
    ViewGroup rootView;
    /**
     * Child position in rootView, re-read on each entry so the view returns to the same slot.
     */
    int mIndex;
    /**
     * Translation the view had before entry; the animations overwrite it and the exit end handler
     * restores it.
     */
    float translationX;
    float translationY;

    AnimatorSet mFulltoNormalSet;
    AnimatorSet mNormaltoFullSet;

    /**
     * Size of the view just before entry; the size animations interpolate between this and the
     * full size.
     */
    int mWidth;
    int mHeight;

    /**
     * Set when either transition starts and cleared on its end or cancel; while set, both
     * toFullScreen and toNormalScreen do nothing.
     */
    boolean mAnimationRunning;

    /**
     * Target size of the unrotated view: mFullWidth holds the screen's height figure and
     * mFullHeight the real screen width, so after a 90 degree rotation the view covers the
     * portrait screen.
     */
    int mFullWidth;
    int mFullHeight;

    /**
     * Layout params the view had in rootView, captured only the first time and used to re-add it
     * on exit.
     */
    ViewGroup.LayoutParams mLayoutParams;

    FrameLayout mDecorView;

    /**
     * Becomes true when the enter animation ends and false when the exit animation ends.
     */
    private boolean mIsFullScreen = false;

    /**
     * Top-left of the view in window coordinates before entry; used as margins in the decor view
     * and as the target when returning.
     */
    int[] mNormallocation = new int[2];

    private Context mContext;

    private TaoLiveVideoView mVideoView;

    public AliPlayerController(Context context, @NonNull TaoLiveVideoView videoView) {
        super(context, videoView);

        if(context instanceof Activity) {
            mKeyBackController = new AliKeyBackController((Activity) context);
        }

        this.mContext  = context;
        this.mVideoView = videoView;
    }


    public void toFullScreen() {
        statusBarHide = false;
        // Entry happens only while the view is still in its normal parent, the context is an
        // Activity and no transition is running; otherwise the call does nothing.
        if (mVideoView.getParent()!= null && mVideoView.getParent() != mDecorView && mContext instanceof Activity&&!mAnimationRunning) {
            TaoLiveVideoViewConfig config = mVideoView.getConfig();
            if (config != null && config.mRenderType != 1) {
                mAnimationRunning = true;
                if (rootView == null) {
                    rootView = (ViewGroup) mVideoView.getParent();
                }
                mIndex = rootView.indexOfChild(mVideoView);

                if (mLayoutParams == null) {
                    mLayoutParams = mVideoView.getLayoutParams();
                }

                mNormallocation = new int[2];
                mVideoView.getLocationInWindow(mNormallocation);
                translationX = mVideoView.getTranslationX();
                translationY = mVideoView.getTranslationY();


                if (mDecorView == null) {
                    mDecorView = (FrameLayout) ((Activity) mContext).getWindow().getDecorView();
                }

                setSystemBarsVisibility(mDecorView, false);

                // The real screen width is kept once it is nonzero; a 0 result is retried on the
                // next entry, while mFullWidth is recomputed every time.
                mFullHeight = mFullHeight==0?getRealWidthInPx(mContext):mFullHeight;
                mFullWidth = getVideoWidthInLandscape((Activity)mContext);
                mWidth = mVideoView.getWidth();
                mHeight = mVideoView.getHeight();

                if (mVideoView.getParent() != mDecorView) {
                    // move the video view into the decor view at its current on-screen position
                    rootView.removeView(mVideoView);
                    FrameLayout.LayoutParams difwidth = new FrameLayout.LayoutParams(mWidth, mHeight);
                    difwidth.gravity = Gravity.NO_GRAVITY;
                    difwidth.topMargin =  mNormallocation[1];
                    difwidth.leftMargin =  mNormallocation[0];
                    mDecorView.addView(mVideoView, difwidth);
                }

                // Translation that puts the center of the mFullWidth x mFullHeight view, laid out
                // at mNormallocation, on the screen center. E.g. on a 1080 x 1920 screen with the
                // view at (0, 300): difwidth = (1080 - 1920) / 2 - 0 = -420 and difheight = (1920
                // - 1080) / 2 - 300 = 120, moving the center from (960, 840) to (540, 960).
                int difwidth = (mFullHeight - mFullWidth) / 2-mNormallocation[0];


                int difheight = (mFullWidth - mFullHeight) / 2-mNormallocation[1];
                // Below API 18, where mFullWidth excludes the status bar, the vertical offset is
                // moved down by the status bar height.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    difheight+=getStatusBarHeight(mContext);
                }

                // Each translation animator has only an end value, so it starts from the view's
                // current translation.
                ObjectAnimator oaNX = ObjectAnimator.ofFloat(mVideoView, "translationX", new float[]{difwidth});
                ObjectAnimator oaNY = ObjectAnimator.ofFloat(mVideoView, "translationY", new float[]{difheight});

                ObjectAnimator oaF = ObjectAnimator.ofFloat(mVideoView, "rotation", 0, 90);


                // All three animators run together over 300 ms.
                mNormaltoFullSet = new AnimatorSet();
                mNormaltoFullSet.setDuration(300);
                mNormaltoFullSet.play(oaF);
                mNormaltoFullSet.play(oaNX);
                mNormaltoFullSet.play(oaNY);

                mNormaltoFullSet.start();


                // Grows the layout size in step with the angle: at 45 degrees, a 1080 x 600 view
                // heading for 1920 x 1080 gets width 1080 + 840 * 45 / 90 = 1500 and height 600 +
                // 480 * 45 / 90 = 840. Margins stay at the start position, so the translations do
                // the centering.
                oaF.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float)animation.getAnimatedValue();
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.width = (int)(mWidth+(mFullWidth-mWidth)*value/90);
                        layoutParams.height = (int)(mHeight+(mFullHeight-mHeight)*value/90);
                        layoutParams.topMargin = mNormallocation[1];
                        layoutParams.leftMargin = mNormallocation[0];
                        mVideoView.setLayoutParams(layoutParams);
                        // Only on API 18, once the rotation passes 20 degrees, the window
                        // fullscreen flag is set a single time per entry.
                        if ( value>20&&Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2&&!statusBarHide) {
                            ((Activity) mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            statusBarHide = true;
                        }
                    }
                });

                mNormaltoFullSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // The back-key listener is registered only after the rotation finishes, so
                        // a back press during the animation is not handled here.
                        mAnimationRunning = false;
                        mVideoView.requestLayout();
                        mIsFullScreen = true;
                        if(mKeyBackController != null) {
                            mKeyBackController.registerKeyBackEventListener(AliPlayerController.this);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mAnimationRunning = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

            }
        }

    }

    /**
     * Reset at the start of each entry; marks that the API 18 window fullscreen flag was already
     * set during the current enter animation.
     */
    boolean statusBarHide;

    public void toNormalScreen() {
        // Exit happens only while the view sits in the decor view, the context is an Activity and
        // no transition is running.
        if (mVideoView.getParent()!= null && mVideoView.getParent() == mDecorView && mContext instanceof Activity&&!mAnimationRunning) {

            TaoLiveVideoViewConfig config = mVideoView.getConfig();
            if (config != null && config.mRenderType != 1){
                mAnimationRunning = true;
                if (rootView == null) {
                    rootView = (ViewGroup) mVideoView.getParent();
                }
                mFullHeight = mFullHeight==0?getRealWidthInPx(mContext):mFullHeight;
                mFullWidth = getVideoWidthInLandscape((Activity)mContext);


                if (mDecorView == null) {
                    mDecorView = (FrameLayout) ((Activity) mContext).getWindow().getDecorView();
                }

                // Showing writes 0, which clears every system UI flag on the decor view, not only
                // the three that entry set.
                setSystemBarsVisibility(mDecorView, true);

                // On API 18 the fullscreen and layout-no-limits window flags are cleared instead,
                // undoing the flag set during entry.
                if(Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    WindowManager.LayoutParams difwidth = ((Activity) mContext).getWindow().getAttributes();
                    difwidth.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    ((Activity) mContext).getWindow().setAttributes(difwidth);
                    ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                }

                // During exit the view is centered in the decor view by gravity, so this
                // translation moves a mWidth x mHeight view from the center back to
                // mNormallocation. E.g. on a 1080 x 1920 screen with an original 1080 x 600 view
                // at (0, 300): difwidth = -(1080 - 1080) / 2 + 0 = 0 and difheight = -(1920 - 600)
                // / 2 + 300 = -360, taking the centered top 660 to 300.
                int difwidth = -(mFullHeight - mWidth) / 2+mNormallocation[0];

                int difheight = -(mFullWidth - mHeight) / 2+mNormallocation[1];
                // Below API 18 half the status bar height is taken off the vertical offset.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    difheight-=getStatusBarHeight(mContext)/2;
                }

                ObjectAnimator oaNX = ObjectAnimator.ofFloat(mVideoView, "translationX", new float[]{difwidth});
                ObjectAnimator oaNY = ObjectAnimator.ofFloat(mVideoView, "translationY", new float[]{difheight});


                mFulltoNormalSet = new AnimatorSet();

                // Rotates from the current angle back to 0; the listener uses the entry formula,
                // so the size shrinks from the full size to mWidth x mHeight as the angle falls
                // from 90.
                ObjectAnimator oaN = ObjectAnimator.ofFloat(mVideoView, "rotation", 0);
                oaN.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float)animation.getAnimatedValue();
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.width = (int)(mWidth+(mFullWidth-mWidth)*value/90);
                        layoutParams.height = (int)(mHeight+(mFullHeight-mHeight)*value/90);
                        // Gravity center with no margins keeps the shrinking view centered, which
                        // the translation above relies on.
                        layoutParams.gravity=  Gravity.CENTER;
                        mVideoView.setLayoutParams(layoutParams);


                    }
                });

                mFulltoNormalSet.setDuration(300);
                mFulltoNormalSet.play(oaN);
                mFulltoNormalSet.play(oaNX);
                mFulltoNormalSet.play(oaNY);
                mFulltoNormalSet.start();


                mFulltoNormalSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mAnimationRunning = false;
                        // If no params were captured on entry, a centered mWidth x mHeight
                        // FrameLayout params is used instead.
                        if (mLayoutParams==null){
                            mLayoutParams =new FrameLayout.LayoutParams(mWidth,mHeight);
                            ((FrameLayout.LayoutParams)mLayoutParams).gravity = Gravity.CENTER;
                        }
                        // The view goes back to rootView at its old index with its old params,
                        // then its original translation replaces the animated one.
                        mDecorView.removeView(mVideoView);

                        rootView.addView(mVideoView,mIndex,mLayoutParams);

                        mVideoView.setTranslationX(translationX);
                        mVideoView.setTranslationY(translationY);
                        mVideoView.requestLayout();
                        mIsFullScreen = false;
                        if(mKeyBackController != null) {
                            mKeyBackController.unregisterKeyBackEventListener(AliPlayerController.this);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mAnimationRunning = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

            }
        }
    }


    /**
     * Calls Display.getRealMetrics by reflection and returns its widthPixels; any exception is
     * printed and 0 is returned. The cast to Activity is outside the try, so a non-Activity
     * context throws.
     */
    public static int getRealWidthInPx(Context c) {
        int widthPixels = 0;
        Display display = ((Activity)c).getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        Class c1 = null;
        try {
            c1 = Class.forName("android.view.Display");
            Method method = c1.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            widthPixels = dm.widthPixels;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return widthPixels;
    }

    /**
     * Long side for the landscape video in pixels, chosen by API level: exactly 18 uses the
     * display height, below 18 the display height minus the status bar, above 18 the real height
     * from getRealHeightInPx.
     */
    public static int getVideoWidthInLandscape(Activity activity) {

        int dpi = 0;

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
            dpi =  getScreenHeight(activity);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            dpi = getScreenHeight(activity)-getStatusBarHeight(activity);
        } else {
            dpi = getRealHeightInPx(activity);
        }

        return dpi;
    }
    /**
     * Uses the deprecated Display.getHeight, the display height in pixels.
     */
    public static int getScreenHeight(Activity c) {
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getHeight();
    }
    /**
     * Looks up the platform status_bar_height dimension; if the resource is not found its id is 0
     * and the method returns 0.
     */
    public static int getStatusBarHeight(Context context)
    {
        int result = 0;
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }



    /**
     * Same reflection as getRealWidthInPx, returning heightPixels, or 0 when the call fails.
     */
    public static int getRealHeightInPx(Context c) {
        int heightPixels = 0;
        Display display = ((Activity)c).getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        Class c1 = null;
        try {
            c1 = Class.forName("android.view.Display");
            Method method = c1.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            heightPixels = dm.heightPixels;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return heightPixels;
    }

    /**
     * Does nothing on API 18 and below or with a null view. Hiding sets hide-navigation,
     * fullscreen and immersive-sticky, and showing sets 0; the value is written only when it
     * differs from the current one.
     */
    private void setSystemBarsVisibility(View decorView, boolean visible) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && decorView != null) {
            int newSystemUIVisibility = 0;
            int currentSystemUIVisibility = decorView.getSystemUiVisibility();
            if (!visible) {
                newSystemUIVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            if (newSystemUIVisibility != currentSystemUIVisibility) {
                decorView.setSystemUiVisibility(newSystemUIVisibility);
            }
        }
    }



    @Override
    public void resetViewState() {
        super.resetViewState();
        if(mSeekBar == null) {
            mSeekBar = (SeekBar) mVideoView.findViewById(R.id.video_controller_seekBar);
        }
        if(mSeekBar != null) {
            mSeekBar.setEnabled(true);
        }
    }



    @Override
    public boolean onBackKeyDown(KeyEvent event) {
        boolean handled = false;
        if(mIsFullScreen) {
            toggleScreen(false);
            handled = true;
        }
        return handled;
    }

}
