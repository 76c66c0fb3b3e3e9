/*
 * Lets the user pan, pinch-zoom and double-tap-zoom an ImageView by driving its image matrix from
 * touch events. The constructor installs the helper as the view's touch listener, and initScale
 * runs once: it switches to MATRIX scaling, fits and centers the image, and enables refreshView.
 * refreshView clamps the scale during a pinch and recenters before applying the matrix. In
 * onTouch, two taps within 800 ms and 50 px toggle the zoom, and a lone tap posts
 * singleTouchRunnable plus a delayed CancelModeTouchListener check.
 */
package com.alibaba.mobileim.kit.imageviewer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 图片缩放工具
 * 
 */
public class ScaleImageHelper implements View.OnTouchListener {
	/**
	 * Changed only by double taps and the zoom buttons; pinch gestures leave it untouched.
	 */
	private float matrixScale = 1;
	/** 初始缩放比例，长宽都适配屏幕 */
	private float initialScale;
	private float initialScaleW;
	private float initialScaleH;
	/** 双击切换时使用的中间缩放比例 */
	private float midScale = 1;
	/** 最小缩放比例 */
	private float minScaleR = (float) 0.3;
	/** 最大缩放比例 */
	private static final int MAX_SCALE = 3;
	/**
	 * Working matrix; savedMatrix holds a snapshot taken at gesture start, and each move rebuilds
	 * from it.
	 */
	private Matrix matrix = new Matrix();
	private ImageView imageView;
	private ZoomControls zoomControls;
	private Matrix savedMatrix = new Matrix();
	/**
	 * Down point of the first pointer, used both as the drag origin and for the 50 px tap
	 * tolerance; mid is the pinch center.
	 */
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private float oldDist;
	/** 图片原始宽度 */
	private int width;
	/** 图片原始高度 */
	private int height;
	private int screenWidth;
	private int screenHeight;
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	/**
	 * Only ACTION_MOVE acts on this value, and ACTION_UP and ACTION_POINTER_UP reset it to NONE.
	 */
	private volatile int mode = NONE;

	private Context context;

	/**
	 * Taps counted in the current double-tap window; it returns to 0 on a second tap, on a pinch
	 * move, or when singleTouchRunnable fires.
	 */
	private int clickTime;
	private long firstTime;
	private static final long CANCEL_TIME = 800;
	/** 是否可以取消 */
	private volatile boolean canCancel;

	/**
	 * refreshView does nothing until initScale sets this, so earlier touches change the matrix
	 * without applying it.
	 */
	private boolean inited;

	static {
		ReportUtil.addClassCallTime(-1101390782);
		ReportUtil.addClassCallTime(-468432129);
	}

	public ScaleImageHelper(Context context, ImageView imageView,
			ZoomControls zoomControls, int width, int height, int screenWidth,
			int screenHeight) {
		this.context = context;
		this.imageView = imageView;
		this.zoomControls = zoomControls;
		this.width = width;
		this.height = height;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		imageView.setOnTouchListener(this);
	}

	public void initScale() {
		inited = true;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		matrix = new Matrix();
		initialZoom();
		center();
		imageView.setImageMatrix(matrix);
		// Zoom buttons are offered only on devices that do not report the multitouch feature.
		if (!context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH)) {
			initZoomListener();
		}
	}

	private void minZoom() {
		minScaleR = screenWidth / (float) width / 2;
		if (minScaleR > 1)
			minScaleR = 1.0f;
		midScale = minScaleR * 2;
		if (midScale > 1) {
			midScale = 1.0f;
		}
		matrix.setScale(midScale, midScale);
	}

	private void initialZoom() {
		// Example: a 1080×1920 screen and a 2160×1000 image give minScaleR 0.25, midScale 0.5,
		// initialScaleW 0.5 and initialScaleH 1.92, so the fit scale is 0.5.
		minScaleR = screenWidth / (float) width / 2;
		if (minScaleR > 1)
			minScaleR = 1.0f;

		midScale = minScaleR * 2;
		if (midScale > 1) {
			midScale = 1.0f;
		}
		initialScaleW = screenWidth / (float) width;
		initialScaleH = screenHeight / (float) height;
		initialScale = Math.min(initialScaleW, initialScaleH);
		matrix.setScale(initialScale, initialScale);
	}

	/**
	 * 双击图片缩放
	 */
	private void doubleClickScale() {
		float[] value = new float[9];
		matrix.getValues(value);
		// Float tolerance check: when the scale sits at midScale it jumps to 3, otherwise it
		// returns to midScale. The shift uses integer math, so a width of 400 gives −600, and
		// refreshView recenters afterwards.
		if (Math.abs(value[Matrix.MSCALE_X] - midScale) < 0.0000001) {
			matrix.setScale(MAX_SCALE, MAX_SCALE);
			matrixScale = MAX_SCALE;
			matrix.postTranslate(width * -MAX_SCALE / 2, height * -MAX_SCALE
					/ 2);
		} else {
			matrixScale = midScale;
			matrix.setScale(matrixScale, matrixScale);
		}
	}

	private void initZoomListener() {
		// Returning early when the controls are already shown prevents listeners from being
		// registered again.
		if (zoomControls.isShown()) {
			return;
		}
		zoomControls.show();
		zoomControls.setOnZoomInClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The bound is checked before multiplying, so a scale of 2.56 passes and one press
				// takes it to 3.2.
				if (matrixScale <= MAX_SCALE) {
					matrixScale *= 1.25f;

					matrix.postScale(1.25f, 1.25f);
					savedMatrix.set(matrix);
					center();
					imageView.setImageMatrix(matrix);
				}
			}
		});

		zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (matrixScale >= minScaleR) {
					matrixScale *= 0.8f;
					matrix.postScale(0.8f, 0.8f);
					savedMatrix.set(matrix);
					center();
					imageView.setImageMatrix(matrix);
				}
			}
		});
	}

	/**
	 * 两点的距离
	 */
	private float spacing(MotionEvent event) {
		// Reads pointers 0 and 1, so it is called only from POINTER_DOWN or during ZOOM, when at
		// least two pointers exist.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void center() {
		center(true, true);
	}

	/**
	 * 横向、纵向居中
	 */
	private void center(boolean horizontal, boolean vertical) {
		Matrix m = new Matrix();
		m.set(matrix);
		// The image's original bounds are mapped through the current matrix to get its on-screen
		// rectangle. For example, a scaled height of 1000 with top 100 on a 1920 screen gives
		// deltaY = 460 − 100 = 360.
		RectF rect = new RectF(0, 0, width, height);
		m.mapRect(rect);

		float height = rect.height();
		float width = rect.width();

		float deltaX = 0, deltaY = 0;

		if (vertical) {
			// 图片小于屏幕大小，则居中显示。大于屏幕，上方留空则往上移，下方留空则往下移
			int screenHeight = this.screenHeight;
			if (height < screenHeight) {
				deltaY = (screenHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < this.screenHeight) {
				deltaY = imageView.getHeight() - rect.bottom;
			}
		}

		if (horizontal) {
			int screenWidth = this.screenWidth;
			if (width < screenWidth) {
				deltaX = (screenWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < this.screenWidth) {
				deltaX = this.screenWidth - rect.right;
			}
		}
		// Both corrections go into one postTranslate, which applies them after the current scale.
		matrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * 两点的中点
	 * 
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * 和当前矩阵对比，检验虚拟边距是否出界
	 */
	private void CheckView() {
		float p[] = new float[9];
		matrix.getValues(p);
		// Clamping happens only during a pinch. Below the floor, setScale replaces the whole
		// matrix and drops its translation, which center() then rebuilds. Above the ceiling, a
		// scale of 4.5 is multiplied by 3/4.5 to land on 3.
		if (mode == ZOOM) {
			if (p[0] < minScaleR) {

				matrix.setScale(minScaleR, minScaleR);
			}
			if (p[0] > MAX_SCALE) {
				float scale = MAX_SCALE / p[0];
				matrix.postScale(scale, scale);
			}
		}
		center();
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// 主点按下
		case MotionEvent.ACTION_DOWN:
			// A first tap older than 800 ms is dropped, so this down starts a new window.
			if (clickTime == 1
					&& System.currentTimeMillis() - firstTime >= CANCEL_TIME) {
				clickTime = 0;
			}
			clickTime++;
			if (clickTime == 1) {
				firstTime = System.currentTimeMillis();
				savedMatrix.set(matrix);
				start.set(event.getX(), event.getY());
				mode = DRAG;
				canCancel = true;
			} else if (clickTime == 2) {
				// 两次点击时间间隔和间距都小于一定值
				if (System.currentTimeMillis() - firstTime < CANCEL_TIME
						&& Math.abs(event.getX() - start.x) < 50
						&& Math.abs(event.getY() - start.y) < 50) {
					// Setting mode to NONE before refreshView makes CheckView skip clamping and
					// only recenter.
					doubleClickScale();
					mode = NONE;
					refreshView();
				} else {
					mode = DRAG;
				}
				canCancel = false;
				clickTime = 0;
			}
			break;
		// 副点按下
		case MotionEvent.ACTION_POINTER_DOWN:
			// Pointers less than 10 px apart are too close to give a stable ratio, so they do not
			// start a zoom.
			oldDist = spacing(event);
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
			}
			canCancel = false;
			break;
		case MotionEvent.ACTION_UP:
			// canCancel is still true only after a single-pointer touch that stayed within 50 px
			// and was not a second tap.
			if (canCancel) {
				if (clickTime == 1) {
					// Removing the pending runnable first keeps only one queued; it acts only if
					// no second tap has reset clickTime by then.
					uiHandler.removeCallbacks(singleTouchRunnable);
					uiHandler.postDelayed(singleTouchRunnable, CANCEL_TIME);
				}
				// After 800 ms the listener fires only if no new gesture has set mode or cleared
				// canCancel in the meantime.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (mode == NONE && canCancel
								&& listener != null) {
							listener.modeInCancel();
						}
					}
				}, CANCEL_TIME);
			}
			mode = NONE;
			break;
		// 副点抬起
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				// Both drag and pinch rebuild from savedMatrix, so each offset or ratio is
				// measured from the gesture start and not added up per event.
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY()
						- start.y);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// Fingers moving from 200 px to 300 px apart give a scale of 1.5 about the
					// pinch midpoint.
					float scale = (newDist / oldDist);
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
				clickTime = 0;
			}
			// Moving more than 50 px from the down point stops the touch from counting as a tap.
			if (Math.abs(event.getX() - start.x) > 50
					|| Math.abs(event.getY() - start.y) > 50) {
				canCancel = false;
			}
			refreshView();
			break;
		default:
			break;
		}
		return true;
	}

	private void refreshView() {
		if (inited) {
			CheckView();
			imageView.setImageMatrix(matrix);
		}
	}

	public interface CancelModeTouchListener {
		void modeInCancel();
	}

	public interface SingleTouchCallback {
		void onSingleTouch();
	}

	private CancelModeTouchListener listener;

	public void setCancelModeTouchListener(CancelModeTouchListener listener) {
		this.listener = listener;
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this helper; uiHandler
	 * always uses the main looper.
	 */
	private Handler handler = new Handler();
	private Handler uiHandler = new Handler(Looper.getMainLooper());
	
	private SingleTouchCallback singleTouchCallback;
	private Runnable singleTouchRunnable = new Runnable() {

		@Override
		public void run() {
			// clickTime still at 1 means no second tap arrived within the window, so the touch
			// counts as a single tap.
			if (clickTime == 1) {
				clickTime = 0;
				if (singleTouchCallback != null) {
					singleTouchCallback.onSingleTouch();
				}
			}
		}
	};
	
	public void setSingleTouchCallback(SingleTouchCallback singleTouchCallback) {
		this.singleTouchCallback = singleTouchCallback;
	}
}
