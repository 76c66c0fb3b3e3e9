/*
 * Shows a full-screen balloon animation in a window over the app. fetchImage builds eight
 * balloon-and-string bitmaps on a pool thread. It uses cached remote images when every listed URL
 * is on disk, and bundled drawables otherwise, then posts findView and addView. findView binds two
 * groups of eight ImageViews to those bitmaps. addView attaches the inflated layout through the
 * WindowManager and runs startAnim, which lifts the first group's bar into place, drifts both
 * groups upward, and detaches the window when the second group finishes.
 */
package com.alibaba.wireless.v5.home.widget;

import android.animation.AnimatorSet;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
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
import app.orange.Md5Util;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.launch.home.widget.balloonImage.BitmapMerge;
import com.alibaba.wireless.launch.home.widget.balloonImage.DiskCacheTask;
import com.alibaba.wireless.v5.home.widget.balloonImage.ImageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HomeBalloonView {

	/**
	 * Inflated with the application context and no parent; its getParent() tells addView and
	 * removeView whether it is attached.
	 */
	RelativeLayout masterLayout;
	Context context;
	private WindowManager mWindowManager;
	/**
	 * Slots 1 to 8 hold views and slot 0 stays null, matching the 1-based keys in balloonDrawables
	 * and the rows in the offset tables.
	 */
	private ImageView[] balls1 = new ImageView[9];
	private ImageView[] balls2 = new ImageView[9];
	RelativeLayout ballBar1;

	int screenWidth;
	int screenHeigh;
	private Random random = new Random();

	/**
	 * Row i gives ball i of the first group its end offset: column 1 times screen width for X,
	 * column 3 times screen height for Y. On a 1080x1920 screen row 3 ends at X -226.8 and Y
	 * -2688, well above the top edge. Columns 0 and 2 are not read.
	 */
	float[][] bar1Tans = new float[][] { { 0, 0, 0, 0 }, { 0, -0.35f, 0, -0.4f },
			{ 0, -0.32f, 0, -0.8f }, { 0, -0.21f, 0, -1.4f }, { 0, -0.2f, 0, -1.6f },
			{ 0, 0.1f, 0, -1.5f }, { 0, 0.28f, 0, -1.8f }, { 0, 0.37f, 0, -1.3f },
			{ 0, 0.45f, 0, -0.6f }

	};

	/**
	 * Same layout for the second group, but its Y end also subtracts 600dp converted to pixels, so
	 * these balloons travel further up.
	 */
	float[][] bar2Tans = new float[][] { { 0, 0, 0, 0 }, { 0, 0.1f, 0, -1.65f },
			{ 0, -0.2f, 0, -1.15f }, { 0, -0f, 0, -1.65f }, { 0, -0.2f, 0, -1.15f },
			{ 0, 0.1f, 0, -1.65f }, { 0, 0.2f, 0, -1.45f }, { 0, 0.2f, 0, -1.05f },
			{ 0, 0.1f, 0, -1.15f }

	};

	/**
	 * Indexed by ball number in both groups, so ball 4 is upright while balls 1 and 8 tilt -15 and
	 * 20 degrees; entry 0 goes unused.
	 */
	float[] rotation = new float[] { -20, -15, -10, -5, 0, 5, 10, 15, 20 };

	private int[] balloonDefaultDrawables = new int[] { R.drawable.v6_balloon_1, R.drawable.v6_balloon_2,
			R.drawable.v6_balloon_3, R.drawable.v6_balloon_4, R.drawable.v6_balloon_5 };
	private int lineDrawables[] = new int[] { R.drawable.v6_balloon_line_1, R.drawable.v6_balloon_line_2,
			R.drawable.v6_balloon_line_3 };

	/**
	 * Filled by fetchImage under keys 1 to 8 before findView reads it.
	 */
	private SparseArray<BitmapDrawable> balloonDrawables = new SparseArray<BitmapDrawable>();
	/**
	 * Replaced by the list from ImageManager in fetchImage; getBitmap picks from it only when that
	 * list was found non-empty.
	 */
	private List<String> urls = new ArrayList<String>();

	public HomeBalloonView(Context context, WindowManager windowManager) {
		this.context = context;
		this.mWindowManager = windowManager;
		onCreate();
	}

	public void onCreate() {
		masterLayout = (RelativeLayout) LayoutInflater.from(AppUtil.getApplication()).inflate(
				R.layout.v5_home_balloon, null);
		screenWidth = DisplayUtil.getScreenWidth();
		screenHeigh = DisplayUtil.getScreenHeight();
	}

	/**
	 * 创建LayoutParams
	 */
	private WindowManager.LayoutParams getWindowParams() {
		WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
		mParams.type=WindowManager.LayoutParams.TYPE_APPLICATION;
		mParams.format = 1;
		// Without focus the overlay leaves key input to the app underneath while it covers the
		// whole screen.
		mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE 
			    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL; 
		//设置悬浮窗口长宽数据      
		mParams.gravity = Gravity.LEFT | Gravity.TOP;
		mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		mParams.x = 0;
		mParams.y = 0;
		mParams.alpha = 1.0f;
		return mParams;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void startAnim() {
		// The bar starts 30 percent of the screen height below its laid-out position, and the
		// first animator brings it back to zero offset.
		ballBar1.setVisibility(View.VISIBLE);
		ballBar1.setTranslationY(screenHeigh * 0.3f);
		AnimatorSet set = new AnimatorSet();

		// bar1整体位移
		ValueAnimator bar1Animator = ValueAnimator.ofFloat(0, 1);
		bar1Animator.setDuration(1500);
		bar1Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			private FloatEvaluator mEvaluator = new FloatEvaluator();

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float rate = (Float) animation.getAnimatedValue();
				for (int i = 1; i <= 8; i++) {
					ballBar1.setTranslationY(mEvaluator.evaluate(rate, screenHeigh * 0.3f, 0));
				}
			}
		});
		bar1Animator.setInterpolator(new android.view.animation.AccelerateInterpolator());

		// Timings: bar 0 to 1500 ms accelerating, group one 1000 to 4000 ms, group two 500 to 4000
		// ms, both linear, so all balloons stop together.
		ValueAnimator ball1Animator = ValueAnimator.ofFloat(0, 1);
		ball1Animator.setDuration(3000);
		ball1Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			private FloatEvaluator mEvaluator = new FloatEvaluator();

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float rate = (Float) animation.getAnimatedValue();
				for (int i = 1; i <= 8; i++) {
					balls1[i].setTranslationX(mEvaluator.evaluate(rate, 0, screenWidth * bar1Tans[i][1]));
					balls1[i].setTranslationY(mEvaluator.evaluate(rate, 0, screenHeigh * bar1Tans[i][3]));
				}
				// Once group one reaches its end offsets the whole bar is hidden rather than left
				// off-screen.
				if (rate == 1) {
					ballBar1.setVisibility(View.GONE);
				}
			}
		});
		ball1Animator.setStartDelay(1000);
		ball1Animator.setInterpolator(new android.view.animation.LinearInterpolator());

		ValueAnimator ball2Animator = ValueAnimator.ofFloat(0, 1);
		ball2Animator.setDuration(3500);
		ball2Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			private FloatEvaluator mEvaluator = new FloatEvaluator();
			float pianyi=DisplayUtil.dipToPixel(600);
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float rate = (Float) animation.getAnimatedValue();
				for (int i = 1; i <= 8; i++) {
					balls2[i].setTranslationX(mEvaluator.evaluate(rate, 0, screenWidth * bar2Tans[i][1]));
					balls2[i].setTranslationY(mEvaluator.evaluate(rate, 0, screenHeigh * bar2Tans[i][3]-pianyi));
				}
				// The final frame of group two detaches the window, ending the effect without any
				// outside call.
				if (rate == 1) {
					removeView();
				}
			}
		});
		ball2Animator.setStartDelay(500);
		ball2Animator.setInterpolator(new android.view.animation.LinearInterpolator());

		 // All three start at once; their own start delays stagger them.
		 set.play(bar1Animator).with(ball1Animator).with(ball2Animator);

		set.start();
	}

	/**
	 * 找到每个气球
	 */
	private void findView() {
		ballBar1 = (RelativeLayout) masterLayout.findViewById(R.id.bar_1);
		int[] ball1IdArray = new int[] { R.id.ball_1_1, R.id.ball_1_2, R.id.ball_1_3, R.id.ball_1_4,
				R.id.ball_1_5, R.id.ball_1_6, R.id.ball_1_7, R.id.ball_1_8 };
		int[] ball2IdArray = new int[] { R.id.ball_2_1, R.id.ball_2_2, R.id.ball_2_3, R.id.ball_2_4,
				R.id.ball_2_5, R.id.ball_2_6, R.id.ball_2_7, R.id.ball_2_8 };
		for (int i = 1; i <= ball1IdArray.length; i++) {
			balls1[i] = (ImageView) masterLayout.findViewById(ball1IdArray[i - 1]);
			balls1[i].setImageDrawable(balloonDrawables.get(i));
			// getWidth may still be zero before layout, so centrePivotOnLayout resets the pivot to
			// the centre once real bounds arrive.
			balls1[i].setPivotX(balls1[i].getWidth() / 2);
			balls1[i].setPivotY(balls1[i].getHeight() / 2);
			centrePivotOnLayout(balls1[i]);
			balls1[i].setRotation(rotation[i]);
			balls2[i] = (ImageView) masterLayout.findViewById(ball2IdArray[i - 1]);
			// balloonDrawables is keyed 1..8
			int index = random.nextInt(8) + 1;
			// Second-group balloons reuse the first group's eight bitmaps at random, so repeats
			// are possible.
			balls2[i].setImageDrawable(balloonDrawables.get(index));
			balls2[i].setRotation(rotation[i]);
			balls2[i].setPivotX(balls2[i].getWidth() / 2);
			balls2[i].setPivotY(balls2[i].getHeight() / 2);
			centrePivotOnLayout(balls2[i]);

		}

	}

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
	 * Returns a balloon image merged with one of three string drawables chosen at random. Remote
	 * mode picks a random URL, reads its cached bitmap under the MD5 of the URL, and returns null
	 * if the read fails. Local mode picks one of five bundled balloons.
	 */
	@SuppressWarnings("deprecation")
	private BitmapDrawable getBitmap(boolean isRemote) {
		BitmapDrawable balloon;
		int balloonIndex;
		int lineIndex = random.nextInt(3);

		if (isRemote) {
			int size = urls.size();
			balloonIndex = random.nextInt(size);
			String url = urls.get(balloonIndex);
			String fileName = Md5Util.md5(url);
			Bitmap bitmap = DiskCacheTask.read(fileName);
			if(bitmap==null){
				return null; 
			}
			balloon = new BitmapDrawable(bitmap);
		} else {
			balloonIndex = random.nextInt(5);
			balloon = (BitmapDrawable) context.getDrawable(balloonDefaultDrawables[balloonIndex]);
		}

		BitmapDrawable line = (BitmapDrawable) context.getDrawable(lineDrawables[lineIndex]);
		Bitmap bitmap = BitmapMerge.merge(balloon.getBitmap(), line.getBitmap());
		return new BitmapDrawable(bitmap);
	}

	/**
	 * 添加视图
	 */
	public void addView() {
		// The guard keeps a second call from adding the layout twice or restarting the animation.
		if (masterLayout.getParent() == null) {
			mWindowManager.addView(masterLayout, getWindowParams());
			startAnim();
		}
	}

	/**
	 * 移除视图
	 */
	public void removeView() {
		// The view is removed only while it is attached, and the manager reference is then
		// cleared, so later calls skip the removal.
		if (mWindowManager != null && masterLayout.getParent() != null) {
			mWindowManager.removeView(masterLayout);
		}
		mWindowManager = null;
	}

	public void fetchImage() {
		// Runs on AliThreadPool because it reads bitmaps from the disk cache.
		AliThreadPool.runNow(new Runnable() {
			@Override
			public void run() {
				boolean isRemote = false;
				if (ImageManager.isAvailable()) {
					String urlKey = PromotionPreferences.getInstance().getString("balloon_image_urls",
							"");
					// Remote images are considered only when ImageManager reports availability and
					// the stored preference is non-empty.
					if (!TextUtils.isEmpty(urlKey)) {
						urls = ImageManager.getImageUrls();

						if (urls != null && urls.size() >= 1) {
							isRemote = true;
							for (String url : urls) {
								String fileName = Md5Util.md5(url);
								// One URL missing from the disk cache sends the whole set back to
								// bundled images.
								if (DiskCacheTask.isEmpty(fileName)) {
									isRemote = false;
									break;
								}
							}
						}
					}
				}
				boolean defaultImage = false;
				for (int i = 1; i <= 8; i++) {
					BitmapDrawable balloon =  getBitmap(isRemote);
					// A failed cached read also forces fallback. The second loop then overwrites
					// all eight keys with bundled images, so the two sources are never mixed.
					if(balloon==null){
						defaultImage = true;
						break;
					}
					balloonDrawables.put(i, balloon);
				}
				if(defaultImage){
					for (int i = 1; i <= 8; i++) {
						BitmapDrawable balloon =  getBitmap(false);
						balloonDrawables.put(i, balloon);
					}
				}

				// findView must run before addView, because startAnim uses ballBar1 and the ball
				// arrays that findView fills.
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
