/*
 * Draws the host ImageView's bitmap clipped to a chat-bubble outline instead of letting the view
 * draw itself. The outline is either a full rounded rectangle or a rounded body with an arrow on
 * one side. The measure and size-change callbacks store the host's width and height and rebuild
 * the outline paths when the size changes. Each draw pass first syncs the bitmap shader with the
 * host's current drawable, then fills the outline with it, optionally strokes a border path, and
 * lays a translucent loading tint over it. Setters for type, direction and radius do not rebuild
 * the paths; the change shows the next time calculateDrawableSizes runs.
 */
package com.alibaba.mobileim.fundamental.widget.image.feature.extend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.fundamental.widget.image.callback.InterceptOnDrawCallback;
import com.alibaba.mobileim.fundamental.widget.image.callback.MeasureCallback;
import com.alibaba.mobileim.fundamental.widget.image.callback.SizeChangeCallback;
import com.alibaba.mobileim.fundamental.widget.image.feature.AbsFeature;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

/**
 * 根据bubbleType,bubbleDirection来制定本身的View的气泡类型
 */
public class BubbleFeature extends AbsFeature<ImageView> implements
		InterceptOnDrawCallback, MeasureCallback,
		SizeChangeCallback {
	/**是否开启debug*/
	private static final boolean DEBUG = false;

	static {
		ReportUtil.addClassCallTime(534892251);
		ReportUtil.addClassCallTime(1412271942);
		ReportUtil.addClassCallTime(506567437);
		ReportUtil.addClassCallTime(964560915);
	}

	// 单位长度
	private static final float arrowUnitWidth = (float) 3.28125
			* IMChannel.getApplication().getResources().getDisplayMetrics().density;

	/**左方向*/
	public final static int LEFT_DIRECTION = 0;
	/**右方向*/
	public final static int RIGHT_DIRECTION = 1;
	/**圆角*/
	public final static int ROUND_TYPE = 0;
	/**箭头*/
	public final static int ARROW_TYPE = 1;

	/**是否允许自定义绘制的开关*/
	protected boolean isEnableCustomDraw = true;
	/**用图片填充bubble的path*/
	private BitmapShader bubbleShader; // 用于绘制气泡的shader
	/**
	 * Drawable the current shader was built from, held weakly so the feature does not keep it
	 * alive. An identity check against the host's drawable decides whether the shader is reused or
	 * rebuilt.
	 */
	private WeakReference<Drawable> drawableWeakReference;
	/**矩阵*/
	private Matrix shaderMatrix = new Matrix();// 缩放图片
	/**气泡方向*/
	private int bubbleDirection = RIGHT_DIRECTION;// 气泡方向
    /**是否允许绘制边框*/
	private boolean isEnableDrawBorder = false;// 是否允许绘制边框，默认不允许
	/**
	 * Scale applied to bubblePath to produce borderPath. calculateDrawableSizes sets it to view
	 * size divided by borderWidth on each axis, e.g. a 200 by 100 view with width 10 gives 20 by
	 * 10.
	 */
	private final Matrix matrix = new Matrix();// 缩放边框的矩阵
	/**默认颜色*/
	private int borderColor = 0xffff0000;// 边框颜色
	/**默认宽度*/
	private int borderWidth = 10;// 边框宽度
	private final Path borderPath = new Path();
	private Paint borderPaint = new Paint();

	/**
	 * Last non-zero host size seen. The callbacks compare against it so paths are rebuilt only on
	 * a real change; while it is zero, calculateDrawableSizes returns early.
	 */
	private int viewWidth;// view的宽
	private int viewHeight;// view的高

	private Paint bubblePaint = new Paint();
	/**气泡的路径*/
	private final Path bubblePath = new Path();
	/**
	 * ROUND_TYPE or ARROW_TYPE; any other value makes calculateDrawableSizes leave both paths as
	 * they were.
	 */
	public int bubbleType = ROUND_TYPE;
	/**
	 * Used as both the x and y corner radius, in pixels, for every outline.
	 */
	private int radius = 10;

	/**加载图片的时候背景颜色*/
	private Paint loadingBackgroundPaint = new Paint();
	/**加载bg颜色*/
	protected int loadingBackgroundColor = Color.argb(150, 0, 0, 0);
	/**是否显示加载的bg*/
	public boolean isLoadingBackground = false;// 默认是false
	/**是否显示Bg*/
	public boolean isEnableDrawLoadingBg = false;

	protected Context mContext;

	/**
	 * Only configures the paints and the fill rule; no geometry exists until a measure or size
	 * change supplies a non-zero size.
	 */
	public BubbleFeature(Context context) {
		mContext = context;

		// 初始化画笔数据
		initPaint();

		// 初始化Path数据
		initPath();
	}

	@Override
	public void constructor(Context context, AttributeSet attrs, int defStyle) {

	}
	/**
	 * 初始化画笔数据
	 */
	private void initPaint() {
		// 绘制移动边框的paint
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColor);
		borderPaint.setDither(true);
		borderPaint.setStrokeWidth(borderWidth);
		borderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		// 绘制移动bubble的paint
		bubblePaint.setAntiAlias(true);
		bubblePaint.setDither(true);
		bubblePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// 绘制loading 背景的paint
		loadingBackgroundPaint.setAntiAlias(true);
		loadingBackgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		loadingBackgroundPaint.setColor(loadingBackgroundColor);

	}

	/**
	 * 初始化Path数据
	 */
	private void initPath() {
		// Path.reset keeps the fill type, so this setting persists through every rebuild of
		// bubblePath.
		bubblePath.setFillType(Path.FillType.EVEN_ODD);
	}

	@Override
	public void beforeOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {

	}

	@Override
	public void afterOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Reads the host's laid-out width and height, which are zero before the first layout. The
		// early returns skip that case, and an unchanged size, so the path is not rebuilt on every
		// measure pass.
		if (!isEnableCustomDraw) {
			return;
		}
		// 根据host的宽高对画布边界进行初始化
		if(getHost() == null || (getHost().getWidth() == 0 || getHost().getHeight() == 0)){
			return;
		}
		if((viewWidth == getHost().getWidth()) && (viewHeight == getHost().getHeight())) {
			return;
		}
		
		viewWidth = getHost().getWidth();
		viewHeight = getHost().getHeight();
		
		// 计算drawable的各个尺寸大小
		calculateDrawableSizes();
	}
	
	@Override
	public void beforeOnSizeChanged(int w, int h, int oldw, int oldh) {
		
	}
	
	@Override
	public void afterOnSizeChanged(int w, int h, int oldw, int oldh) {
		if (!isEnableCustomDraw) {
			return;
		}
		// 根据新的宽高对画布边界进行初始化
		if(w == 0 || h == 0){
			return;
		}
		// Same guard as afterOnMeasure, but fed by the new size passed in rather than read from
		// the host.
		if((viewWidth == w) && (viewHeight == h)) {
			return;
		}
		viewWidth = w;
		viewHeight = h;

		// 计算drawable的各个尺寸大小
		calculateDrawableSizes();
	}
	
	/**
	 * @param canvas
	 *            画笔
	 * @return true： 表示不绘制这个view本身（被自己判断后拦截了，不绘制自己了）
	 */
	public boolean interceptOnDraw(Canvas canvas) {
		// Returning false lets the host draw normally. That happens when custom drawing is off, or
		// when no bitmap shader exists, e.g. because the drawable is not a BitmapDrawable.
		if (!isEnableCustomDraw) {
			return false;
		}
		
		// 根据当前drawable更新shader
		onImageDrawableReset();

		// 绘制图像和图像轮廓
		if ((bubblePaint != null) && (bubblePaint.getShader() != null)) {
			// The image fill goes first so the border and loading tint paint over it.
			canvas.save();
			canvas.drawPath(bubblePath, bubblePaint);
			canvas.restore();
		} else {
			return false;
		}

		// draw the border
		if (isEnableDrawBorder) {
			canvas.save();
			canvas.drawPath(borderPath, borderPaint);
			canvas.restore();
		}
		// The tint needs both flags. It reuses bubblePath so it covers exactly the bubble shape.
		if (isEnableDrawLoadingBg) {
			// draw the loadingBackground
			if (isLoadingBackground) {
				canvas.drawPath(bubblePath, loadingBackgroundPaint);
			}
		}
	
		// true makes the host skip its own drawing, so the unclipped image does not appear on top
		// of the bubble.
		return true;
	}

	/**
	 * A null host or null drawable leaves the old shader in place. A non-bitmap drawable clears
	 * the shader. The same drawable object is only rescaled, and a new one gets a fresh
	 * BitmapShader and a path rebuild.
	 */
	public final void onImageDrawableReset() {
		if ((getHost() == null) || (getHost().getDrawable() == null)) {
			return;
		}
		Drawable drawable = getHost().getDrawable();
		Bitmap bitmap = getBitmap(drawable);

		// Clearing the paint's shader makes interceptOnDraw return false, handing drawing back to
		// the host.
		if (bitmap == null) {
			resetData();
			return;
		}

		// 判断是否需要重新渲染bitmap
		if ((drawableWeakReference != null)
				&& (getHost().getDrawable() == drawableWeakReference.get())) {
			// Scales each axis separately, stretching the bitmap to the view without keeping its
			// aspect ratio: a 100 by 50 bitmap in a 200 by 200 view gets x 2.0 and y 4.0.
			shaderMatrix.setScale((float) (viewWidth * 1.0 / bitmap.getWidth()),
					(float) (viewHeight * 1.0 / bitmap.getHeight()));
			bubbleShader.setLocalMatrix(shaderMatrix);
			return;
		} else {
			drawableWeakReference = new WeakReference<Drawable>(drawable);
		}

		bubbleShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		// 计算缩放比例
		float scale = 1.0f;
		scale = (float) (viewWidth * 1.0 / bitmap.getWidth());

		shaderMatrix.setScale(scale, (float) (viewHeight * 1.0 / bitmap
				.getHeight()));

		bubbleShader.setLocalMatrix(shaderMatrix);
		bubblePaint.setShader(bubbleShader);

		// The size callbacks skip path building while the host has no bitmap, so the outline is
		// built here once a bitmap first arrives.
		calculateDrawableSizes();

	}

	private void resetData() {
		bubbleShader = null;
		drawableWeakReference = null;
		bubblePaint.setShader(null);
	}

	/**
	 * Calls getHost() without a null check, so a host must be attached before this is called.
	 */
	public void calculateDrawableSizes() {
		// 限制条件
		if ((getBitmap(getHost().getDrawable()) == null) || viewHeight == 0
				|| viewWidth == 0) {

			return;
		}

		// 计算气泡的各个尺寸，大小，位置等
		if (bubbleType == ROUND_TYPE) {
			calculateRound(viewWidth, viewHeight);
		} else if (bubbleType == ARROW_TYPE) {
			calculateArrow(viewWidth, viewHeight);
		}

		// 计算边框缩放矩阵
		if (isEnableDrawBorder && (borderWidth != 0)) {
			matrix.setScale((float) (viewWidth * 1.0 / borderWidth),
					(float) (viewHeight * 1.0 / borderWidth));
		}
	}

	/**
	 * Only a BitmapDrawable yields a bitmap; null or any other drawable type gives null.
	 */
	private Bitmap getBitmap(Drawable drawable) {
		Bitmap bitmap = null;
		if ((drawable != null) && (drawable instanceof BitmapDrawable)) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		}
		return bitmap;
	}

	/**
	 * 计算圆角边框的各个尺寸和大小，位置等
	 * 
	 * @param viewWidth
	 *            视图宽
	 * @param viewHeight
	 *            视图高
	 */
	public void calculateRound(int viewWidth, int viewHeight) {
		// Both directions produce the same full-size rounded rectangle, so direction has no
		// visible effect for this type.
		bubblePath.reset();
		borderPath.reset();

		switch (bubbleDirection) {
		case LEFT_DIRECTION:
			bubblePath.reset();
			RectF localRectF = new RectF(0f, 0f, viewWidth, viewHeight);
			bubblePath.addRoundRect(localRectF, radius, radius,
					Path.Direction.CW);

			if (isEnableDrawBorder) {
				// Copies the finished outline into borderPath through the border scale matrix.
				bubblePath.transform(matrix, borderPath);
			}
			break;

		case RIGHT_DIRECTION:
			RectF localRectF2 = new RectF(0f, 0f, viewWidth, viewHeight);
			bubblePath.addRoundRect(localRectF2, radius, radius,
					Path.Direction.CW);

			if (isEnableDrawBorder) {
				bubblePath.transform(matrix, borderPath);
			}
			break;
		}
	}

	/**
	 * 计算箭头边框的各个尺寸和大小，位置等
	 * 
	 * @param viewWidth
	 *            视图宽
	 * @param viewHeight
	 *            视图高
	 */
	public void calculateArrow(int viewWidth, int viewHeight) {
		bubblePath.reset();
		borderPath.reset();

		// Y where the arrow starts, 18 units from the top. At density 2 a unit is 6.5625 px, so
		// this is (int) 118.125 = 118.
		int arrowTop = (int) (arrowUnitWidth * 18);
		
		switch (bubbleDirection) {

		// The body starts 12 units in from x = 0. The arrow leaves the body edge at arrowTop,
		// reaches about x = 2 within 5 units of height, and returns to the body edge 18 units
		// below arrowTop.
		case LEFT_DIRECTION:
			// 微调
			float left = arrowUnitWidth * 12;
			float right = (float) (viewWidth);
			float bottom = (float) viewHeight;

			bubblePath.moveTo(left, arrowTop);
			bubblePath.lineTo(2, arrowTop + 2 * arrowUnitWidth);// 这边确定箭头的角度
			bubblePath.cubicTo( 1, arrowTop + 2.5f * arrowUnitWidth,
					0, arrowTop + 3.0f * arrowUnitWidth, 2, arrowTop + 5 * arrowUnitWidth);

			bubblePath.lineTo(left, arrowTop + 18 * arrowUnitWidth);// 结束坐标

			RectF localRect = new RectF(left, 0f,right, bottom);
			bubblePath.addRoundRect(localRect, radius, radius, Path.Direction.CW);

			// Passing through a Region merges the arrow and the rounded body into one outline,
			// with edges on whole pixels. The clip is the body bounds plus 100 px, so the shape
			// itself is not cut.
			Region localRegion = new Region();
			Region clip = new Region(0, 0, (int) right + 100, (int) bottom + 100);
			localRegion.setPath(bubblePath, clip);
			bubblePath.reset();
			bubblePath.addPath(localRegion.getBoundaryPath());

			if (isEnableDrawBorder) {
				bubblePath.transform(matrix, borderPath);
			}

			break;

		// Mirror of the left case: the body ends 12 units before the right edge, and the curve
		// ends at viewWidth plus 2 units.
		case RIGHT_DIRECTION:
			// 微调
			left = (float) (0);
			right = viewWidth - 12*arrowUnitWidth;
			bottom = (float) (viewHeight);

			bubblePath.moveTo(right, arrowTop);
			bubblePath.lineTo(viewWidth - 2 * arrowUnitWidth, arrowTop + 2 * arrowUnitWidth);// 这边确定箭头的角度
			bubblePath.cubicTo(viewWidth - arrowUnitWidth, arrowTop + 2.5f * arrowUnitWidth,
			viewWidth, arrowTop + 3.0f * arrowUnitWidth, viewWidth + 2 * arrowUnitWidth,arrowTop + 5 * arrowUnitWidth);
			bubblePath.lineTo(right, arrowTop + 18 * arrowUnitWidth);// 结束坐标
			RectF localRectf = new RectF(left, 0f, right, bottom);
			bubblePath.addRoundRect(localRectf, radius, radius, Path.Direction.CW);

			Region localRegion2 = new Region();
			Region clip1 = new Region(0, 0, (int) right + 100, (int) bottom + 100);
			localRegion2.setPath(bubblePath, clip1);
			bubblePath.reset();
			bubblePath.addPath(localRegion2.getBoundaryPath());

			if (isEnableDrawBorder) {
				bubblePath.transform(matrix, borderPath);
			}
			break;
		}
	}

	/**
	 * 设置气泡方向
	 * 
	 * @param bubbleDirection
	 *            气泡方向
	 */
	public void setBubbleDirection(int bubbleDirection) {
		// Expects LEFT_DIRECTION or RIGHT_DIRECTION. Any other value leaves both paths empty after
		// the next rebuild, because they are reset before the switch.
		this.bubbleDirection = bubbleDirection;
	}

	/**
	 * 设置边框颜色
	 * 
	 * @param borderColor
	 *            边框颜色
	 */
	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
		// Updates the paint directly, so it shows on the next draw without a path rebuild.
		borderPaint.setColor(borderColor);
	}

	/**
	 * 设置边框宽度
	 * 
	 * @param borderWidth
	 *            边框宽度
	 */
	public void setBorderWidth(int borderWidth) {
		// Also changes the border scale the next time calculateDrawableSizes runs; a width of 0
		// leaves that matrix unchanged.
		this.borderWidth = borderWidth;
		borderPaint.setStrokeWidth(borderWidth);
	}

	/**
	 * 设置气泡的类型
	 * 
	 * @param bubbleType
	 */
	public void setBubbleType(int bubbleType) {
		// Takes effect only when calculateDrawableSizes next rebuilds the paths.
		this.bubbleType = bubbleType;
	}

	public void setRadius(int radius) {
		// Read only while building paths, so it also waits for the next rebuild.
		this.radius = radius;
	}

	/**
	 * 设置加载图片的时候的背景颜色
	 * 
	 * @param loadingBackgroundColor
	 *            加载图片的时候的背景颜色
	 */
	public void setLoadingBackgroundColor(int loadingBackgroundColor) {
		this.loadingBackgroundColor = loadingBackgroundColor;
		// Updates the tint paint directly.
		loadingBackgroundPaint.setColor(loadingBackgroundColor);
	}

	/**
	 * When false, every callback returns at once and drawing falls back to the host.
	 */
	public void setEnableCustomDraw(boolean isEnableCustomDraw) {
		this.isEnableCustomDraw = isEnableCustomDraw;
	}

	public void setLoadingBackground(boolean isLoadingBackground) {
		this.isLoadingBackground = isLoadingBackground;
	}

	/**
	 * 是否允许绘制图片边框
	 * 
	 * @param isEnableDrawBorder
	 */
	public void setEnableDrawBorder(boolean isEnableDrawBorder) {
		// borderPath is filled only if this is true when the paths are rebuilt.
		this.isEnableDrawBorder = isEnableDrawBorder;
	}

	/**
	 * 是否允许绘制图片loading背景
	 * 
	 * @param isEnableDrawLoadingBg
	 */
	public void setEnableDrawLoadingBg(boolean isEnableDrawLoadingBg) {
		this.isEnableDrawLoadingBg = isEnableDrawLoadingBg;
	}
}
