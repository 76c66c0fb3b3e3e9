/*
 * Shows a one-off balloon animation in a full-screen window added through the given WindowManager.
 * fetchImage works on a worker thread: it uses downloaded balloon images only if every listed URL
 * is in the disk cache, otherwise bundled ones. It merges each with a random string image into
 * slots 1 to 8 of balloonDrawables, then posts findView and addView to the main thread. findView
 * binds the two balloon rows, and addView attaches the window and starts the animators. The
 * second-row animator removes the window when it ends.
 */
package com.alibaba.wireless.launch.home.widget;

import android.animation.AnimatorSet;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.launch.home.widget.balloonImage.BitmapMerge;
import com.alibaba.wireless.launch.home.widget.balloonImage.DiskCacheTask;
import com.alibaba.wireless.launch.home.widget.balloonImage.ImageManager;
import com.alibaba.wireless.launcher.biz.promotion.PromotionPreferences;
import app.orange.Md5Util;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class HomeBalloonView {

    Context context;
    private WindowManager mWindowManager;

    RelativeLayout masterLayout;

    /**
     * First row's container; startAnim slides it up and hides it when the first-row drift ends.
     */
    RelativeLayout ballBar1;

    /**
     * Indexed 1 to 8 to line up with the layout ids, the bar tables and rotation; slot 0 is never
     * assigned.
     */
    private ImageView[] balls1 = new ImageView[9];

    private ImageView[] balls2 = new ImageView[9];

    /**
     * Read once in onCreate; the animators scale the bar tables by these.
     */
    int screenWidth;
    int screenHeigh;

    private Random random = new Random();

    /**
     *百分比相对屏幕高，宽度
     */
    float[][] bar1Tans = {{0.00f, 0.00f, 0.00f, 0.00f}, {0f, -0.350f, 0f, -0.4f}, {0f, -0.320f, 0f, -0.8f},
            {0f, -0.210f, 0f, -1.4f}, {0f, -0.200f, 0f, -1.6f}, {0f, 0.100f, 0f, -1.5f}, {0f, 0.280f, 0f, -1.8f},
            {0f, 0.370f, 0f, -1.3f}, {0f, 0.450f, 0f, -0.6f}};

    /**
     * Second-row table laid out like bar1Tans: column 1 times screenWidth is the end X offset,
     * column 3 times screenHeigh the end Y offset, and row 0 is unused. Example: row 1 on a 1080
     * by 1920 screen ends 108 px right and -1.65 * 1920 = -3168 px up, minus offsetY.
     */
    float[][] bar2Tans = {{0.00f, 0.00f, 0.00f, 0.00f}, {0f, 0.100f, 0f, -1.65f}, {0f, -0.200f, 0f, -1.15f},
            {0f, -0.0f, 0f, -1.65f}, {0f, -0.200f, 0f, -1.15f}, {0f, 0.100f, 0f, -1.65f}, {0f, 0.200f, 0f, -1.45f},
            {0f, 0.200f, 0f, -1.05f}, {0f, 0.100f, 0f, -1.15f}};

    /**
     * Start angle in degrees per slot; only entries 1 to 8 are read, so the balloons fan from -15
     * to 20 degrees.
     */
    float[] rotation = {-20, -15, -10, -5, 0, 5, 10, 15, 20};

    /**
     * Bundled balloons, used when the downloaded ones are not all cached; getBitmap picks one of
     * the five at random.
     */
    private int[] balloonDefaultDrawables = {R.drawable.v6_balloon_1, R.drawable.v6_balloon_2,
            R.drawable.v6_balloon_3, R.drawable.v6_balloon_4, R.drawable.v6_balloon_5};
    /**
     * String images; each balloon gets one of the three at random, merged with the balloon bitmap
     * by BitmapMerge.
     */
    private int[] lineDrawables = {R.drawable.v6_balloon_line_1, R.drawable.v6_balloon_line_2,
            R.drawable.v6_balloon_line_3};

    /**
     * Keyed 1 to 8. fetchImage fills it on a worker thread, and findView reads it after the post
     * to the main thread.
     */
    private SparseArray<BitmapDrawable> balloonDrawables = new SparseArray<BitmapDrawable>();

    /**
     * Replaced by ImageManager.getImageUrls in fetchImage; getBitmap picks a random entry when
     * downloaded images are in use.
     */
    private List<String> urls = new ArrayList<String>();

    static {
        Dog.watch(477, "com.alibaba.wireless:divine_launch");
    }

    /**
     * Inflates the layout at once but shows nothing; fetchImage starts the load-then-show
     * sequence.
     */
    public HomeBalloonView(Context context, WindowManager windowManager) {
        this.context = context;
        this.mWindowManager = windowManager;
        onCreate();
    }

    public void onCreate() {
        // Inflated with no parent because the layout becomes the root of its own window.
        masterLayout = (RelativeLayout) LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.v5_home_balloon, null);
        screenWidth = DisplayUtil.getScreenWidth();
        screenHeigh = DisplayUtil.getScreenHeight();
    }

    /**
     * Full-screen application window anchored top-left; it takes no key focus, so the page
     * underneath keeps input focus.
     */
    private WindowManager.LayoutParams getWindowParams() {
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mParams.format = PixelFormat.RGBA_8888;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mParams.gravity = Gravity.LEFT | Gravity.TOP;
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.x = 0;
        mParams.y = 0;
        mParams.alpha = 1f;
        return mParams;
    }

    /**
     * Runs three animators together, each mapping a 0 to 1 progress through FloatEvaluator. The
     * first row rises into place over 1.5 s. After 1 s, the first row drifts to its bar1Tans end
     * offsets over 3 s. After 0.5 s, the second row drifts over 3.5 s. Both drifts end 4 s after
     * start.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void startAnim() {

        ballBar1.setVisibility(View.VISIBLE);
        // Set before starting so the row does not show at its rest position before the first
        // frame.
        ballBar1.setTranslationY(screenHeigh * 0.3f);

        AnimatorSet animatorSet = new AnimatorSet();

        /* 开始属性动画 从屏幕高度的30%渐变到0px */
        ValueAnimator translationAnim = ValueAnimator.ofFloat(0f, 1f);
        translationAnim.setDuration(1500);

        translationAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private FloatEvaluator mEvaluator = new FloatEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progress = (Float) valueAnimator.getAnimatedValue();
                for (int i = 1; i <= 8; i++) {
                    ballBar1.setTranslationY(mEvaluator.evaluate(progress, screenHeigh * 0.3f, 0));
                }
            }
        });
        // Accelerating, so the row starts slowly and is fastest as it reaches 0.
        translationAnim.setInterpolator(new AccelerateInterpolator());

        ValueAnimator mRotationTransX = ValueAnimator.ofFloat(0f, 1f);
        mRotationTransX.setDuration(3000);
        mRotationTransX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            private FloatEvaluator mEvaluator = new FloatEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progress = (Float) valueAnimator.getAnimatedValue();
                for (int i = 1; i <= 8; i++) {
                    // Example: balloon 2 on a 1080 by 1920 screen ends at X = -0.32 * 1080 =
                    // -345.6 px and Y = -0.8 * 1920 = -1536 px.
                    balls1[i].setTranslationX(mEvaluator.evaluate(progress, 0, screenWidth * bar1Tans[i][1]));
                    balls1[i].setTranslationY(mEvaluator.evaluate(progress, 0, screenHeigh * bar1Tans[i][3]));
                }

                // The final frame of a ValueAnimator reports its end value, so the exact 1f test
                // fires once and hides the first row after its drift.
                if (progress == 1f) {
                    ballBar1.setVisibility(View.GONE);
                }
            }
        });
        mRotationTransX.setStartDelay(1000);
        mRotationTransX.setInterpolator(new LinearInterpolator());

        ValueAnimator transAnim = ValueAnimator.ofFloat(0f, 1f);
        transAnim.setDuration(3500);
        transAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            private FloatEvaluator mEvaluator = new FloatEvaluator();

            // 600 dp converted to pixels once, then subtracted from every second-row Y end,
            // sending those balloons that much further up than bar2Tans alone.
            float offsetY = DisplayUtil.dipToPixel(600);

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progress = (Float) valueAnimator.getAnimatedValue();
                for (int i = 1; i <= 8; i++) {
                    balls2[i].setTranslationX(mEvaluator.evaluate(progress, 0, screenWidth * bar2Tans[i][1]));
                    balls2[i].setTranslationY(mEvaluator.evaluate(progress, 0, screenHeigh * bar2Tans[i][3] - offsetY));
                }
                if (progress == 1f) {
                    // Removing the window here ends the whole display; the first-row drift has
                    // also finished by then, at the 4 s mark.
                    removeView();
                }
            }
        });
        transAnim.setStartDelay(500);
        transAnim.setInterpolator(new LinearInterpolator());

        // with() starts all three together; their own start delays stagger them.
        animatorSet.play(translationAnim).with(mRotationTransX).with(transAnim);
        animatorSet.start();
    }

    /**
     * Must run after balloonDrawables is filled and before startAnim, which reads ballBar1, balls1
     * and balls2.
     */
    private void findView() {
        ballBar1 = (RelativeLayout) masterLayout.findViewById(R.id.bar_1);

        int[] nums1 = new int[]{R.id.ball_1_1, R.id.ball_1_2, R.id.ball_1_3, R.id.ball_1_4, R.id.ball_1_5,
                R.id.ball_1_6, R.id.ball_1_7, R.id.ball_1_8};

        int[] nums2 = new int[]{R.id.ball_2_1, R.id.ball_2_2, R.id.ball_2_3, R.id.ball_2_4, R.id.ball_2_5,
                R.id.ball_2_6, R.id.ball_2_7, R.id.ball_2_8};

        // i runs 1 to 8 to match balloonDrawables, the bar tables and rotation, while the id
        // arrays are 0-based, hence i - 1.
        for (int i = 1; i <= nums1.length; i++) {

            balls1[i] = (ImageView) masterLayout.findViewById(nums1[i - 1]);
            // The first row shows slot i, so each of its eight balloons gets its own prepared
            // drawable.
            balls1[i].setImageDrawable(balloonDrawables.get(i));
            // Views are not laid out yet here, so getWidth and getHeight may be 0; the pivot is
            // centred again once layout gives each balloon its size.
            balls1[i].setPivotX(balls1[i].getWidth() / 2);
            balls1[i].setPivotY(balls1[i].getHeight() / 2);
            centrePivotOnLayout(balls1[i]);
            balls1[i].setRotation(rotation[i]);

            balls2[i] = (ImageView) masterLayout.findViewById(nums2[i - 1]);
            // balloonDrawables is keyed 1..8
            int count = random.nextInt(8) + 1;
            // Because the pick is random, the second row can repeat a drawable and share the same
            // BitmapDrawable object with the first row.
            balls2[i].setImageDrawable(balloonDrawables.get(count));
            balls2[i].setRotation(rotation[i]);
            balls2[i].setPivotX(balls2[i].getWidth() / 2);
            balls2[i].setPivotY(balls2[i].getHeight() / 2);
            centrePivotOnLayout(balls2[i]);

        }

    }

    /**
     * Recentres on every layout, not just the first, so a size change keeps rotation about the
     * middle. Example: a 90 by 120 px view gets pivot 45, 60.
     */
    private void centrePivotOnLayout(View view) {
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.setPivotX((right - left) / 2f);
                v.setPivotY((bottom - top) / 2f);
            }
        });
    }

    /**
     * Builds one balloon. When flag is true it takes a random downloaded image, read from the disk
     * cache by the MD5 of its URL, and urls must be non-empty; otherwise it takes a random bundled
     * image. It then merges the balloon with a random string image. It returns null only when the
     * cached image cannot be read.
     */
    private BitmapDrawable getBitmap(boolean flag) {
        BitmapDrawable balloon = null;

        int lineCount = random.nextInt(3);

        if (flag) {
            int size = urls.size();
            int position = random.nextInt(size);
            String key = Md5Util.md5(urls.get(position));
            Bitmap bitmap = DiskCacheTask.read(key);
            if (bitmap == null) {
                return null;
            }
            balloon = new BitmapDrawable(bitmap);
        } else {
            // 0 to 4, one index per bundled balloon.
            int count = random.nextInt(5);
            balloon = (BitmapDrawable) context.getResources().getDrawable(balloonDefaultDrawables[count]);
        }

        BitmapDrawable line = (BitmapDrawable) context.getResources().getDrawable(lineDrawables[lineCount]);
        Bitmap bmp = BitmapMerge.merge(balloon.getBitmap(), line.getBitmap());
        return new BitmapDrawable(bmp);
    }

    /**
     * The getParent check stops a second call from adding the same view to a window twice, which
     * WindowManager does not allow.
     */
    public void addView() {
        if (masterLayout.getParent() == null) {
            mWindowManager.addView(masterLayout, getWindowParams());
            startAnim();
        }
    }

    /**
     * Called when the second-row animator ends; the parent check skips a view that is no longer
     * attached, and the WindowManager reference is dropped afterwards.
     */
    public void removeView() {
        if (mWindowManager != null && masterLayout.getParent() != null) {
            mWindowManager.removeView(masterLayout);
        }
        mWindowManager = null;
    }

    /**
     * Decodes bitmaps on a worker thread, then touches views only on the main thread through
     * Handler_.
     */
    public void fetchImage() {

        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                boolean isAvailable = ImageManager.isAvailable();
                boolean useImage = false;
                if (isAvailable) {
                    // Downloaded images are used only when ImageManager reports availability, this
                    // preference is non-empty and every URL ImageManager lists is in the disk
                    // cache.
                    String value = PromotionPreferences.getInstance().getString("balloon_image_urls", "");
                    if (!TextUtils.isEmpty(value)) {
                        urls = ImageManager.getImageUrls();
                        if (urls != null && urls.size() >= 1) {
                            Iterator<String> iter = urls.iterator();
                            String key;
                            // One cache miss sets useImage false and stops the scan, so a single
                            // missing image sends every balloon to the bundled set.
                            while (iter.hasNext()) {
                                key = Md5Util.md5(iter.next());
                                if (!DiskCacheTask.isEmpty(key)) {
                                    useImage = true;
                                } else {
                                    useImage = false;
                                    break;
                                }
                            }
                        }
                    }
                }
                // Set by the first null from getBitmap, which also stops filling.
                boolean flag = false;
                for (int i = 1; i <= 8; i++) {
                    BitmapDrawable d = getBitmap(useImage);
                    if (d == null) {
                        flag = true;
                        break;
                    } else {
                        balloonDrawables.put(i, d);
                    }
                }
                // The fallback rebuilds all eight slots from bundled images, overwriting any
                // downloaded ones already stored, so the two sources are never mixed.
                if (flag) {
                    for (int i = 1; i <= 8; i++) {
                        BitmapDrawable d = getBitmap(false);
                        balloonDrawables.put(i, d);
                    }
                }

                // Posted so the view lookup and window attachment run on the main thread, only
                // after balloonDrawables is complete.
                Handler_.getInstance().post(new Runnable() {

                    @Override
                    public void run() {
                        findView();
                        addView();
                    }
                });
            }
        });
    }
}
