/*
 * Plays a 3D page-flip transition between two activities by laying a screenshot of one page over
 * the other. Pausing records the paused activity as A. When a finishing activity carries the "3d"
 * transform option and the device is not blocked, pausing instead records it as B, turns off the
 * system exit animation and prepares a screenshot of B to show over A. Creating a new activity
 * with that option prepares a screenshot of A instead. On the next resume the pending screenshot
 * is added over the content and, after 300 ms, rotated away while the real page rotates in. The
 * overlay and B are cleared when the animation ends or is cancelled, and mPreView is the state
 * that links these callbacks.
 */
package com.alibaba.aliweex.transform;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Map;

public class AliWXActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Last activity paused without a finishing 3D exit; it is the page that gets screenshotted
     * when a 3D page opens. Each use checks get() for null because the referent may already be
     * collected.
     */
    private WeakReference<Activity> mActivityA;

    /**
     * Finishing activity that left with 3D params. It is set only in onActivityPaused and cleared
     * in destoryPreTransformView; whether it is present at resume time picks the reverse
     * direction.
     */
    private WeakReference<Activity> mActivityB;

    /*
     * 动画是否执行中
     */
    private boolean mIsAnimationing;

    /**
     * preview view
     */
    private View mPreView;

    public AliWXActivityLifecycleCallbacks() {
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Opening case: the screenshot is taken of the earlier page A, not of the new activity,
        // and kept in mPreView until the new activity resumes. Nothing is prepared if A is gone or
        // the new intent lacks the 3d option.
        if (mActivityA != null && mActivityA.get() != null) {
            Activity preActivity = mActivityA.get();
            if (!TransformConfig.blockTransform3D() && hasTransform3DParams(activity)) {
                Bitmap preBitmap = createBitmapByActivityRootView(preActivity);
                createPreView(activity, preBitmap);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        // The null-parent check attaches the overlay once; later resumes skip this while it is
        // still attached.
        if (mPreView != null && mPreView.getParent() == null) {
            View contentView = activity.findViewById(android.R.id.content);
            final View currentView;
            if (contentView != null && contentView instanceof ViewGroup) {
                ViewGroup contentViewGroup = (ViewGroup) contentView;
                // The first child of android.R.id.content is the page's own root, which is the
                // view that rotates in. It is read before mPreView is added, because mPreView
                // becomes a later child.
                if (contentViewGroup.getChildCount() > 0) {
                    currentView = contentViewGroup.getChildAt(0);
                } else {
                    currentView = null;
                }
                contentViewGroup.addView(mPreView);
                // Keeps the screenshot drawn above the page until it turns away.
                mPreView.bringToFront();
            } else {
                currentView = null;
            }
            if (contentView != null && currentView != null) {
                /* 延迟300毫秒执行 */
                final boolean reverseFlag = mActivityB != null && mActivityB.get() != null;
                contentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Duration is in seconds; transform3D multiplies it by 1000, so this is a
                        // one-second flip.
                        transform3D(activity, mPreView, currentView, reverseFlag, 1, new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // End and cancel both detach the overlay and reset mPreView and
                                // mActivityB, so the next transition starts fresh.
                                destoryPreTransformView(activity, mPreView);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {
                                destoryPreTransformView(activity, mPreView);
                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {
                            }
                        });
                    }
                }, 300);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        /* 页面退出且带3D参数时记录当前页面为B，否则记录为A */
        if (activity != null && activity.isFinishing() && activity.getIntent() != null
                && !TransformConfig.blockTransform3D() && hasTransform3DParams(activity)) {
            // Closing case: B's screenshot is placed over A when A resumes.
            mActivityB = new WeakReference<>(activity);
            // Passing 0, 0 switches off the system window animation, so only the 3D flip is seen.
            activity.overridePendingTransition(0, 0);
            if (mActivityA != null && mActivityA.get() != null) {
                Activity activityA = mActivityA.get();
                Bitmap bitmap = createBitmapByActivityRootView(activity);
                createPreView(activityA, bitmap);
            }
        } else {
            // Any other pause, including one that does not finish the activity, moves A to this
            // activity.
            mActivityA = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /*
     * 销毁动画View
     */
    private void destoryPreTransformView(Activity activity, View preView) {
        // Hidden first, then detached. A null view or an already detached view is tolerated.
        if (preView != null) {
            preView.setVisibility(View.GONE);
            if (preView.getParent() != null && preView.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) preView.getParent();
                parent.removeView(preView);
            }
        }
        // Both fields are reset even when preView was null.
        mPreView = null;
        mActivityB = null;
    }

    /*
    * 创建截图view
    * @param activity 新出现出模式page
    * @param bitmap 上一个page截屏
    */
    private void createPreView(Activity activity, Bitmap bitmap) {
        // If the screenshot failed the bitmap is null, but the ImageView is still stored and later
        // attached and animated.
        ImageView preImageView = new ImageView(activity);
        preImageView.setImageBitmap(bitmap);
        mPreView = preImageView;
    }

    /*
     * 解析参数
     */
    private boolean hasTransform3DParams(Activity activity) {
        // True only if the "wx_options" extra is a Map whose "transform" entry equals "3d". Any
        // exception returns false, for example a ClassCastException from a non-String value.
        if (activity != null && activity.getIntent() != null && Build.VERSION.SDK_INT > 19) {//API 19及以下不执行动画
            try {
                @SuppressWarnings("unchecked")
                Serializable extrOpts = activity.getIntent().getSerializableExtra("wx_options");
                if (extrOpts instanceof Map) {
                    Map<String, String> opt = (Map<String, String>) extrOpts;
                    String transform = opt.get("transform");
                    if ("3d".equals(transform)) {
                        return true;
                    }
                }
            } catch (Throwable ex) {

            }
        }
        return false;
    }

    /*
    * 截屏
    * @param activity 被截屏page
    * 截屏失败会返回空
    */
    private Bitmap createBitmapByActivityRootView(Activity activity) {
        Bitmap bitmap = null;
        try {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null && decorView.getRootView() != null) {
                /*
                 * 系统沉浸式主题
                 */
                boolean systemBar = true;
                // With SYSTEM_UI_FLAG_FULLSCREEN set, no status bar is shown, so its height is not
                // cropped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    int uiOptions = decorView.getSystemUiVisibility();
                    if ((uiOptions & View.SYSTEM_UI_FLAG_FULLSCREEN) == View.SYSTEM_UI_FLAG_FULLSCREEN) {
                        systemBar = false;
                    }
                }
                /*
                 * 标题栏
                 */
                boolean actionBar = true;
                // Stays 0 when no action bar is found, so only the status bar is cropped.
                int actionBarHeight = 0;
                try {
                    if (activity.getActionBar() != null) {
                        //先取系统的ActionBar，没有再取support V7的
                        actionBar = activity.getActionBar().isShowing();
                        actionBarHeight = activity.getActionBar().getHeight();
                    } else {
                        boolean appCompatEnable = false;
                        try {
                            // The class lookup guards the AppCompatActivity instanceof check on
                            // runtimes without that library.
                            Class.forName("androidx.appcompat.app.AppCompatActivity");
                            appCompatEnable = true;
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (appCompatEnable && activity instanceof AppCompatActivity) {
                            ActionBar actionbar = ((AppCompatActivity) activity).getSupportActionBar();
                            if (actionbar != null) {
                                actionBar = actionbar.isShowing();
                                actionBarHeight = actionbar.getHeight();
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // The drawing cache is turned on only for this capture and turned off again in the
                // finally block.
                decorView.setDrawingCacheEnabled(true);
                try {
                    decorView.buildDrawingCache();
                    bitmap = decorView.getDrawingCache();
                    Rect frame = new Rect();
                    decorView.getWindowVisibleDisplayFrame(frame);
                    int statusBarHeight = frame.top;

                    // Crops off the status bar and action bar. Example: a 1080×2000 decor with
                    // frame.top 60 and a shown action bar of 150 gives a 1080×1790 copy starting
                    // at y=210. The copy is made before the cache bitmap is destroyed in finally.
                    return Bitmap.createBitmap(bitmap, 0, ((systemBar ? statusBarHeight : 0) + (actionBar ? actionBarHeight : 0)), decorView.getWidth(), decorView.getHeight() - ((systemBar ? statusBarHeight : 0) + (actionBar ? actionBarHeight : 0)));
                } finally {
                    decorView.destroyDrawingCache();
                    decorView.setDrawingCacheEnabled(false);
                }
            }
        } catch (Throwable e) {
            // Any failure, including a zero-height crop, ends in a null return.
            e.printStackTrace();
        }
        return null;
    }

    /*
     * 启动一个3D动画
     * @param activity 新出现的Activity
     * @param fromView 上一个Activity截图，非当前preActivity
     * @param toView 新出现的Activity的内容View，非当前页面的View
     * @param reverse 是否反转
     * @param duration 动画时间（秒）
     * @param listener 动画监听
     */
    private boolean transform3D(final Activity activity, View fromView, View toView, boolean reverse, long duration, final Animator.AnimatorListener listener) {
        //参数容错
        if (mIsAnimationing || fromView == null || toView == null) {
            // Only one flip runs at a time. When busy or a view is missing, it returns false
            // without touching any view.
            return false;
        }
        boolean ret = false;
        try {
            // Set before any work so that re-entry is rejected. It is cleared in end/cancel or in
            // the catch.
            mIsAnimationing = true;
            final float width = activity.getResources().getDisplayMetrics().widthPixels;
            // Flips the sign of every angle and offset below, mirroring the motion.
            final int reverseValue = reverse ? (-1) : 1;
            duration *= 1000;

            // Original pivots are saved so end and cancel can restore them.
            final float originToPivotX = toView.getPivotX();
            final float originFromPivotX = fromView.getPivotX();

            //Y轴旋转的时候，设置中轴
            toView.setPivotX(reverse ? (width) : 0);
            fromView.setPivotX(reverse ? 0 : (width));

            // Rotation decelerates while the sliding is linear.
            TimeInterpolator linearInterpolator = new LinearInterpolator();
            TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();
            //新页面从绕Y轴旋转90度转到0，也就是Y轴最正前方
            ObjectAnimator newRotate = ObjectAnimator.ofFloat(toView, "rotationY", new float[]{reverseValue * 90, 0});
            newRotate.setInterpolator(decelerateInterpolator);
            newRotate.setDuration(duration);
            //开始的时候，Y轴在最正前方面向用户，结束时候，旋转-90度，也就是看不到了
            ObjectAnimator preRotate = ObjectAnimator.ofFloat(fromView, "rotationY", new float[]{0, -reverseValue * 90});
            preRotate.setInterpolator(decelerateInterpolator);
            preRotate.setDuration(duration);

            ObjectAnimator newTrans = ObjectAnimator.ofFloat(toView, "translationX", new float[]{reverseValue * width, 0});
            newTrans.setInterpolator(linearInterpolator);
            newTrans.setDuration(duration);
            ObjectAnimator preTrans = ObjectAnimator.ofFloat(fromView, "translationX", new float[]{0, -reverseValue * width});
            preTrans.setInterpolator(linearInterpolator);
            preTrans.setDuration(duration);

            AnimatorSet newAnimator = new AnimatorSet();
            // All four animators run together over the same duration.
            newAnimator.play(newRotate).with(preRotate).with(newTrans).with(preTrans);
            newAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if (listener != null) {
                        listener.onAnimationStart(animator);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The caller's listener runs before the pivots are restored and the busy flag
                    // is cleared.
                    if (listener != null) {
                        listener.onAnimationEnd(animator);
                    }
                    //复位
                    toView.setPivotX(originToPivotX);
                    fromView.setPivotX(originFromPivotX);
                    mIsAnimationing = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    if (listener != null) {
                        listener.onAnimationCancel(animator);
                    }
                    //复位
                    toView.setPivotX(originToPivotX);
                    fromView.setPivotX(originFromPivotX);
                    mIsAnimationing = false;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    if (listener != null) {
                        listener.onAnimationRepeat(animator);
                    }
                }
            });
            newAnimator.start();
            // True means the animation was started, not that it finished.
            ret = true;
        } catch (Throwable e) {
            e.printStackTrace();
            // Clears the busy flag so a later flip can run after a failure.
            mIsAnimationing = false;
        }
        return ret;
    }
}
