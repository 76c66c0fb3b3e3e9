/*
 * Draws the host ImageView's bitmap itself, optionally in grayscale and clipped to a circle or a
 * rounded rectangle, and tells the host to skip its own drawing. Gray mode is one shared
 * zero-saturation color filter set on the bitmap paint. Round mode rebuilds a scaled BitmapShader
 * on every draw; non-round mode stretches the bitmap to the view bounds with the same paint. The
 * measure and size callbacks cache the circle diameter and rectangle bounds that the draw step
 * uses. Static helpers find or add the feature on an IMBaseImageView and set its gray, round and
 * corner options.
 */
package com.alibaba.mobileim.fundamental.widget.image.feature.extend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.mobileim.fundamental.widget.image.IMBaseImageView;
import com.alibaba.mobileim.fundamental.widget.image.callback.InterceptOnDrawCallback;
import com.alibaba.mobileim.fundamental.widget.image.callback.MeasureCallback;
import com.alibaba.mobileim.fundamental.widget.image.callback.SizeChangeCallback;
import com.alibaba.mobileim.fundamental.widget.image.feature.AbsFeature;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class GrayRoundRectFeature extends AbsFeature <ImageView> implements InterceptOnDrawCallback, MeasureCallback,
		SizeChangeCallback{
	
	//灰度
	private boolean isGray = true;
	//是否是圆角
	private boolean isRound = true;
	//圆形
	public static final int TYPE_CIRCLE = 0;
	//圆角矩形
	public static final int TYPE_ROUND = 1;
	/**
	 * A radius of 0 gives square corners.
	 */
	private static final int BODER_RADIUS_DEFAULT = 0;
	//类型
	private int type;

	private BitmapShader mBitmapShader;
	private Matrix mMatrix = new Matrix();					// 缩放图片
	private Paint mBitmapPaint = new Paint();
	/**
	 * Draw bounds for TYPE_ROUND. It is set on size change or on the first draw, and replaced with
	 * the view bounds in non-round mode.
	 */
	private RectF mRoundRect;
	//半径
	private int mRadius;
	//宽
	private int mWidth;
	//圆角半径
	private int mBorderRadius;
	
	private static boolean isTBApp = false;
	
	/**
	 * One filter shared by every instance, built once in the static block below.
	 */
	private static ColorMatrixColorFilter colorFeature  = null;
	
	static{
		ReportUtil.addClassCallTime(668213078);
		ReportUtil.addClassCallTime(506567437);
		ReportUtil.addClassCallTime(1412271942);
		ReportUtil.addClassCallTime(964560915);
		// 饱和度为0的灰度滤镜
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		colorFeature = new ColorMatrixColorFilter(cm);
	}
	/**
	 * 	为true时safeResetFeature与safeSetRoundFeature不生效
	 * @param isTBApp
	 */
	public static void setIsTBApp(boolean isTBApp){
		GrayRoundRectFeature.isTBApp = isTBApp;
	}
	/**
	 * Defaults are gray on, round on and TYPE_ROUND with radius 0, so a bare instance draws a
	 * grayscale image with square corners.
	 */
	public GrayRoundRectFeature() {
		mBitmapPaint.setAntiAlias(true);
		this.setGrayEnable(true);
		mBorderRadius = BODER_RADIUS_DEFAULT;
		type = TYPE_ROUND;
	}
	
	
	/**
	 * Returns this so calls can be chained, as the static helpers do.
	 */
	public GrayRoundRectFeature setBorderRadius(int mBorderRadius) {
		this.mBorderRadius = mBorderRadius;
		return this;
	}

	/**
	 * Unknown values fall back to TYPE_CIRCLE, and an unchanged value is ignored. The circle size
	 * is computed only in afterOnMeasure, so a switch to circle needs a new measure pass.
	 */
	public void setType(int type){
		
		if(this.type != type){
			this.type = type;
			if(this.type != TYPE_ROUND && this.type != TYPE_CIRCLE ){
				this.type = TYPE_CIRCLE;
			}
		}
		
	}
   /**
    * 根据bitmap与host尺寸设置画笔的shader
    * @param bitmap
    */
	private void setUpShader(Bitmap bitmap) {
		if(!isRound){
			return;
		}
		mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		// 计算缩放比例
		float scale = 1.0f;
		// Maps the bitmap's shorter side onto the diameter: a 400 by 300 bitmap with mWidth 150
		// gives 0.5. With no translation the circle shows the top-left 150 by 150 of the 200 by
		// 150 result.
		if(type == TYPE_CIRCLE){
			final int minBitmapWidth = Math.min(bitmap.getWidth(),bitmap.getHeight());
			scale = (float) (mWidth * 1.0 / minBitmapWidth);
		}else{
			if(type == TYPE_ROUND ){
				if(bitmap.getWidth() != getHost().getWidth() || bitmap.getHeight() != getHost().getHeight()){
					// Uses the larger ratio so the bitmap covers both dimensions. A 100 by 100
					// bitmap in a 200 by 100 view gets max(2.0, 1.0) = 2.0, and the bottom
					// overflow falls outside the rectangle.
					scale = Math.max((float) (getHost().getWidth() * 1.0 / bitmap.getWidth()), (float) (getHost().getHeight() * 1.0 / bitmap.getHeight()));
				}
			}
		}

		// The same factor on both axes keeps the aspect ratio.
		mMatrix.setScale(scale, scale);
		
		mBitmapShader.setLocalMatrix(mMatrix);
		mBitmapPaint.setShader(mBitmapShader);
	}
	
	@Override
	public void afterOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(getHost() == null){
			return;
		}
		//计算 系数
		if(type == TYPE_CIRCLE ){
			// The diameter is the smaller measured side: 120 by 80 gives mWidth 80 and mRadius 40,
			// a circle centred at (40, 40).
			mWidth = Math.min(getHost().getMeasuredWidth(),getHost().getMeasuredHeight());
			mRadius = mWidth / 2 ;
		}
		
	}

	@Override
	public void beforeOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
	}

	@Override
	public void afterOnSizeChanged(int w, int h, int oldw, int oldh) {
		// Only TYPE_ROUND caches bounds here; circle geometry comes from afterOnMeasure.
		if(type == TYPE_ROUND){
			mRoundRect = new RectF(0, 0, w, h);
		}
	}

	@Override
	public void beforeOnSizeChanged(int w, int h, int oldw, int oldh) {
		
	}


	@Override
	public boolean interceptOnDraw(Canvas canvas) {
		//计算 显示的 rect
		if(getHost() == null){
			// Returning false lets the host draw normally. This happens with no host, a drawable
			// that is not a BitmapDrawable, or a null bitmap.
			return false;
		}
		Drawable drawable = getHost().getDrawable();
		if(!(drawable instanceof BitmapDrawable)){
			return false;
		}
		Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
		if(null == bitmap)
			return false;
		long startTime = System.currentTimeMillis();
		if(isRound){
			// The shader is rebuilt from the current bitmap on every draw, so a new drawable is
			// picked up without any tracking.
			setUpShader(bitmap);
			//高圆角
			if(type == TYPE_ROUND){
				if(mRoundRect == null){
					if(getHost().getHeight() == 0|| getHost().getWidth() == 0){//宽高不等于0时必须有个View.MATCH_PARENT或固定值，不能用WARP_COTENT，否则该值等于0，会导致界面空闪
						return false;
					}
					mRoundRect = new RectF(0, 0, getHost().getWidth(), getHost().getHeight());
				}
				canvas.drawRoundRect(mRoundRect,mBorderRadius,mBorderRadius, mBitmapPaint);
			}else{
				// mRadius stays 0 unless afterOnMeasure ran while the type was TYPE_CIRCLE.
				canvas.drawCircle(mRadius, mRadius, mRadius, mBitmapPaint);
			}
			
		}else{
			if(getHost().getHeight() == 0|| getHost().getWidth() == 0){//宽高不等于0时必须有个View.MATCH_PARENT或固定值，不能用WARP_COTENT，否则该值等于0，会导致界面空闪
				return false;
			}
			mRoundRect = new RectF(0, 0, getHost().getWidth(), getHost().getHeight());
			// Stretches the whole bitmap to the view bounds; the gray filter on the paint still
			// applies.
			canvas.drawBitmap(bitmap, null, mRoundRect, mBitmapPaint);
		}
		
		return true;
	}

	public GrayRoundRectFeature setGrayEnable(boolean r){
		this.isGray = r;
		if(this.isGray){
			// Applies to the paint immediately, for both round and stretched drawing.
			this.mBitmapPaint.setColorFilter(colorFeature);
		}else{
			this.mBitmapPaint.setColorFilter(null);
		}
		return this;
	}
	
	public GrayRoundRectFeature setRound(boolean r){
		// Read on every draw, so the change shows on the next frame.
		this.isRound = r;
		return this;
	}
	
	@Override
	public void constructor(Context context, AttributeSet attrs, int defStyle) {
		
	}
	
	/**
	 * Turns gray off. A missing feature is added with round off and radius 0, which means
	 * full-color stretched drawing.
	 */
	public static void safeResetFeature(ImageView host){
		if(isTBApp){
			return;
		}
		if(!(host instanceof IMBaseImageView)){
			return;
		}
		IMBaseImageView imageView  = (IMBaseImageView)host;
		if(null == host){
			return;
		}
		AbsFeature grayRoundRectFeature = imageView.findIMFeature(GrayRoundRectFeature.class);
		if(grayRoundRectFeature ==  null){
			imageView.addFeature(new GrayRoundRectFeature().setGrayEnable(false).setRound(false).setBorderRadius(0));
		}else{
			((GrayRoundRectFeature)grayRoundRectFeature).setGrayEnable(false);
		}
	}
	
	/**
	 * Not gated by isTBApp. A newly added feature keeps the round default with radius 0.
	 */
	public static void safeSetGayFeature(ImageView host,boolean grayEnable){
		if(!(host instanceof IMBaseImageView)){
			return;
		}
		IMBaseImageView imageView  = (IMBaseImageView)host;
		if(null == host){
			return;
		}
		AbsFeature grayRoundRectFeature = imageView.findIMFeature(GrayRoundRectFeature.class);
		if(grayRoundRectFeature ==  null){
			imageView.addFeature(new GrayRoundRectFeature().setGrayEnable(grayEnable));
		}else{
			((GrayRoundRectFeature)grayRoundRectFeature).setGrayEnable(grayEnable);
		}
	}
	
	/**
	 * A newly added feature keeps the constructor's gray default, which is on; an existing one
	 * keeps its current gray setting.
	 */
	public static void safeSetRoundFeature(ImageView host,boolean roundEnable,int corner){
		if(isTBApp){
			return;
		}
		if(!(host instanceof IMBaseImageView)){
			return;
		}
		IMBaseImageView imageView  = (IMBaseImageView)host;
		if(null == host){
			return;
		}
		AbsFeature grayRoundRectFeature = imageView.findIMFeature(GrayRoundRectFeature.class);
		if(grayRoundRectFeature ==  null){
			imageView.addFeature(new GrayRoundRectFeature().setRound(roundEnable).setBorderRadius(corner));
		}else{
			((GrayRoundRectFeature)grayRoundRectFeature).setRound(roundEnable).setBorderRadius(corner);
		}
	}
	/**
	 * 自主设置 同时为灰度、圆角
	 * @param host
	 * @param grayEnable
	 * @param roundEnable
	 * @param corner
	 */
	public static void safeSetGayAndRoundFeature(ImageView host,boolean grayEnable,boolean roundEnable,int corner){
		// Not gated by isTBApp; sets all three options on either an existing or a new feature.
		if(!(host instanceof IMBaseImageView)){
			return;
		}
		if(null == host){
			return;
		}
		IMBaseImageView imageView = (IMBaseImageView)host;
		AbsFeature grayRoundRectFeature = imageView.findIMFeature(GrayRoundRectFeature.class);
		if(grayRoundRectFeature ==  null){
			imageView.addFeature(new GrayRoundRectFeature().setGrayEnable(grayEnable).setRound(roundEnable).setBorderRadius(corner));
		}else{
			((GrayRoundRectFeature)grayRoundRectFeature).setGrayEnable(grayEnable).setRound(roundEnable).setBorderRadius(corner);
		}
	}
}
