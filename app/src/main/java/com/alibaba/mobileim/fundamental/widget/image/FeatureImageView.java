/*
 * Extends ImageView so attached feature objects can hook into measure, layout, draw, touch,
 * scroll, focus, long-click and size-change handling. It also has an optional mode that rewrites
 * the layout params to keep a bitmap's aspect ratio. For most hooks, features that implement the
 * matching callback interface get a before call in list order, then the ImageView behaviour runs,
 * then after calls in reverse order, so the first-added feature wraps all the others. Intercept
 * callbacks for measure and draw can replace the normal path, and scroll offset and range queries
 * are answered by the last-added matching feature. Ratio mode is switched on by either
 * retainRatioWith method and applies when a drawable, URI or resource is set afterwards.
 */
package com.alibaba.mobileim.fundamental.widget.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.alibaba.mobileim.fundamental.widget.image.callback.CanvasCallback;
import com.alibaba.mobileim.fundamental.widget.image.callback.ComputeScrollOffsetOrRangeCallback;
import com.alibaba.mobileim.fundamental.widget.image.callback.FocusCallback;
import com.alibaba.mobileim.fundamental.widget.image.callback.ImageSaveCallback;
import com.alibaba.mobileim.fundamental.widget.image.callback.InterceptOnDrawCallback;
import com.alibaba.mobileim.fundamental.widget.image.callback.InterceptOnMeasureCallback;
import com.alibaba.mobileim.fundamental.widget.image.callback.LayoutCallback;
import com.alibaba.mobileim.fundamental.widget.image.callback.MeasureCallback;
import com.alibaba.mobileim.fundamental.widget.image.callback.ScrollCallback;
import com.alibaba.mobileim.fundamental.widget.image.callback.SizeChangeCallback;
import com.alibaba.mobileim.fundamental.widget.image.callback.TouchEventCallback;
import com.alibaba.mobileim.fundamental.widget.image.feature.AbsFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.FeatureList;
import com.alibaba.mobileim.fundamental.widget.image.feature.IFeatureList;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.feature.view.ViewHelper;

/**
 * 一个基本流程完整的ImageView扩展类
 *
 */
public class FeatureImageView extends ImageView implements ViewHelper, IFeatureList<ImageView> {
	/**
	 * Holds the attached features, with this view as their host; every hook loop below walks it,
	 * so its order decides which feature runs first.
	 */
	private FeatureList<ImageView> mFeatureList = new FeatureList<ImageView>(this);

	/**
	 * When true, setImageDrawable rewrites the layout params from the bitmap's proportions. After
	 * a retainRatioWith call only one of fixHeight and fixWidth is non-zero; fixWidth is used when
	 * positive, otherwise fixHeight.
	 */
	private boolean retainRatio = false;
	private int fixHeight = 0, fixWidth = 0;

	/**
	 * Reused output buffer for InterceptOnMeasureCallback, read back as width at index 0 and
	 * height at index 1, so no array is allocated per measure pass.
	 */
	private int[] interceptOnMeasureResult = new int[2];

	static {
		ReportUtil.addClassCallTime(-1719007529);
		ReportUtil.addClassCallTime(-1314238720);
		ReportUtil.addClassCallTime(-1717718255);
	}

	public FeatureImageView(final Context context) {
		this(context, null);
	}

	public FeatureImageView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * All constructors end here. The minimum sizes are read back into the cache only where
	 * getMinimumWidth and getMinimumHeight exist (API 16 and up); on older platforms the cache
	 * stays 0 until a setter runs.
	 */
	public FeatureImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			minWidth = getMinimumWidth();
			minHeight = getMinimumHeight();
		}
	}

	/**
	 * Cached minimum sizes. Ratio mode zeroes the View's own minimum on one axis, and
	 * setImageDrawable restores it from these values, so the public setters below must keep them
	 * current.
	 */
	private int minWidth;
	private int minHeight;

	@Override
	public void setMinimumWidth(final int minWidth) {
		this.minWidth = minWidth;
		super.setMinimumWidth(minWidth);
	}

	@Override
	public void setMinimumHeight(final int minHeight) {
		this.minHeight = minHeight;
		super.setMinimumHeight(minHeight);
	}

	/**
	 * Fixes the total height, padding included, and lets the width follow the image ratio. Width
	 * and minimum width are cleared so the free axis cannot hold the view open before an image
	 * arrives. The layout update is skipped when the height already matches. getLayoutParams()
	 * must be non-null when this is called.
	 */
	public void retainRatioWithfixHeight(final boolean retainRatio, final int fixHeight) {
		this.retainRatio = retainRatio;
		this.fixWidth = 0;
		this.fixHeight = fixHeight;
		if (retainRatio) {
			if (getLayoutParams().height != fixHeight) {
				getLayoutParams().width = 0;
				super.setMinimumWidth(0);
				getLayoutParams().height = fixHeight;
				requestLayout();
			}
		}
	}

	/**
	 * Same as the fixed-height variant, but for width, and it always rewrites the params and
	 * requests layout when retainRatio is true. Passing false only stores the values and turns
	 * ratio mode off for later images.
	 */
	public void retainRatioWithfixWidth(final boolean retainRatio, final int fixWidth) {
		this.retainRatio = retainRatio;
		this.fixHeight = 0;
		this.fixWidth = fixWidth;
		if (retainRatio) {
			getLayoutParams().width = fixWidth;
			getLayoutParams().height = 0;
			super.setMinimumHeight(0);
			requestLayout();
		}
	}

	@Override
	public void setImageDrawable(final Drawable drawable) {
		// Restores the cached minimums first, because the retainRatioWith methods may have zeroed
		// one of them.
		if (retainRatio) {
			super.setMinimumWidth(minWidth);
			super.setMinimumHeight(minHeight);
			if (drawable != null) {
				if (drawable instanceof BitmapDrawable) {
					final BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
					if (bitmapDrawable.getBitmap() != null) {
						// Example: fixWidth 300, left and right padding 10 each, top and bottom
						// padding 5 each, and a 200x100 bitmap give height = (300 - 20) * 100 /
						// 200 + 10 = 150. Integer division truncates, so fractional results round
						// down.
						if (fixWidth > 0) {
							getLayoutParams().width = fixWidth;
							getLayoutParams().height = (fixWidth - getPaddingLeft() - getPaddingRight()) * bitmapDrawable.getBitmap().getHeight()
									/ bitmapDrawable.getBitmap().getWidth() + getPaddingTop() + getPaddingBottom();
						} else {
							// The same formula on the other axis: fixHeight 110, top and bottom
							// padding 5 each, left and right padding 10 each, and a 200x100 bitmap
							// give width = (110 - 10) * 200 / 100 + 20 = 220.
							getLayoutParams().height = fixHeight;
							getLayoutParams().width = (fixHeight - getPaddingTop() - getPaddingBottom()) * bitmapDrawable.getBitmap().getWidth()
									/ bitmapDrawable.getBitmap().getHeight() + getPaddingLeft() + getPaddingRight();
						}
						// Layout and redraw are posted to run later on the UI thread, so they
						// happen after the super call below has installed the new drawable.
						post(new Runnable() {
							@Override
							public void run() {
								requestLayout();
								invalidate();
							}
						});
					}
				}
			}
		}
		// Runs in every case. Null drawables, drawables that are not BitmapDrawable and drawables
		// with no bitmap are shown without any resizing.
		super.setImageDrawable(drawable);
	}

	@Override
	public void setImageURI(final Uri uri) {
		if (retainRatio) {
			try {
				// Decoding to a bitmap first lets the ratio sizing see a BitmapDrawable. On any
				// exception the stock URI loading is used instead.
				setImageBitmap(MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri));
			} catch (final Exception e) {
				super.setImageURI(uri);
				e.printStackTrace();
			}
		} else {
			super.setImageURI(uri);
		}
	}

	@Override
	public void setImageResource(final int resId) {
		if (retainRatio) {
			try {
				// Catches Throwable, so decode errors such as running out of memory also fall back
				// to the stock resource loading.
				setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
			} catch (final Throwable th) {
				super.setImageResource(resId);
			}
		} else {
			super.setImageResource(resId);
		}
	}

	// * Measure the view and its content to determine the measured width and the
	// * measured height. This method is invoked by {@link #measure(int, int)} and
	// * should be overriden by subclasses to provide accurate and efficient
	// * measurement of their contents.
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

		// The first feature in list order whose interceptOnMeasure returns true wins. When one
		// does, neither the MeasureCallback hooks nor ImageView's own measuring run for this pass.
		boolean isIntercepted = false;

		for (final Object feature : mFeatureList) {
			if (feature instanceof InterceptOnMeasureCallback) {
				if (((InterceptOnMeasureCallback) feature).interceptOnMeasure(widthMeasureSpec, heightMeasureSpec, interceptOnMeasureResult)) {
					final int measuredWidth = interceptOnMeasureResult[0];
					final int measuredHeight = interceptOnMeasureResult[1];

					isIntercepted = true;
					break;
				}
			}
		}

		if (!isIntercepted) {
			for (final Object feature : mFeatureList) {
				if (feature instanceof MeasureCallback) {
					((MeasureCallback) feature).beforeOnMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			}

			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

			// After hooks run in reverse list order, so features unwind like a stack around the
			// super call.
			for (int index = mFeatureList.size() - 1; index >= 0; index--) {
				final Object feature = mFeatureList.get(index);
				if (feature instanceof MeasureCallback) {
					((MeasureCallback) feature).afterOnMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			}
		}
	}

	@Override
	protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		for (final Object feature : mFeatureList) {
			if (feature instanceof LayoutCallback) {
				((LayoutCallback) feature).beforeOnLayout(changed, left, top, right, bottom);
			}
		}

		// Layout features wrap the default layout in the same before, super, reverse-after order
		// as measuring.
		super.onLayout(changed, left, top, right, bottom);

		for (int index = mFeatureList.size() - 1; index >= 0; index--) {
			final Object feature = mFeatureList.get(index);
			if (feature instanceof LayoutCallback) {
				((LayoutCallback) feature).afterOnLayout(changed, left, top, right, bottom);
			}
		}
	}

	@Override
	public void draw(final Canvas canvas) {
		for (final Object feature : mFeatureList) {
			if (feature instanceof CanvasCallback) {
				((CanvasCallback) feature).beforeDraw(canvas);
			}
		}

		super.draw(canvas);

		for (int index = mFeatureList.size() - 1; index >= 0; index--) {
			final Object feature = mFeatureList.get(index);
			if (feature instanceof CanvasCallback) {
				((CanvasCallback) feature).afterDraw(canvas);
			}
		}
	}

	@Override
	protected void dispatchDraw(final Canvas canvas) {
		for (final Object feature : mFeatureList) {
			if (feature instanceof CanvasCallback) {
				((CanvasCallback) feature).beforeDispatchDraw(canvas);
			}
		}

		super.dispatchDraw(canvas);

		for (int index = mFeatureList.size() - 1; index >= 0; index--) {
			final Object feature = mFeatureList.get(index);
			if (feature instanceof CanvasCallback) {
				((CanvasCallback) feature).afterDispatchDraw(canvas);
			}
		}
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		// A recycled bitmap cannot be drawn on a Canvas, so the whole pass is skipped for it,
		// feature hooks included.
		final Drawable drawable = getDrawable();
		if (drawable != null) {
			if (drawable instanceof BitmapDrawable) {
				final BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				if (bitmapDrawable.getBitmap() != null) {
					if (bitmapDrawable.getBitmap().isRecycled()) {
						return;
					}
				}
			}
		}

		// Any InterceptOnDrawCallback that returns true replaces this draw pass: later features,
		// the CanvasCallback onDraw hooks and ImageView's own drawing are all skipped.
		for (final Object feature : mFeatureList) {
			if (feature instanceof InterceptOnDrawCallback) {
				if (((InterceptOnDrawCallback) feature).interceptOnDraw(canvas)) {
					return;
				}
			}
		}

		for (final Object feature : mFeatureList) {
			if (feature instanceof CanvasCallback) {
				((CanvasCallback) feature).beforeOnDraw(canvas);
			}
		}

		super.onDraw(canvas);

		for (int index = mFeatureList.size() - 1; index >= 0; index--) {
			final Object feature = mFeatureList.get(index);
			if (feature instanceof CanvasCallback) {
				((CanvasCallback) feature).afterOnDraw(canvas);
			}
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {

		for (final Object feature : mFeatureList) {
			if (feature instanceof TouchEventCallback) {
				((TouchEventCallback) feature).beforeOnTouchEvent(event);
			}
		}

		// The result is taken before the after hooks run, so those hooks cannot change what is
		// returned.
		final boolean result = super.onTouchEvent(event);

		for (int index = mFeatureList.size() - 1; index >= 0; index--) {
			final Object feature = mFeatureList.get(index);
			if (feature instanceof TouchEventCallback) {
				((TouchEventCallback) feature).afterOnTouchEvent(event);
			}
		}

		return result;
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent event) {
		for (final Object feature : mFeatureList) {
			if (feature instanceof TouchEventCallback) {
				((TouchEventCallback) feature).beforeDispatchTouchEvent(event);
			}
		}

		// Dispatch-level hooks run around the whole dispatch, which can itself reach onTouchEvent
		// above and its own hooks.
		final boolean result = super.dispatchTouchEvent(event);

		for (int index = mFeatureList.size() - 1; index >= 0; index--) {
			final Object feature = mFeatureList.get(index);
			if (feature instanceof TouchEventCallback) {
				((TouchEventCallback) feature).afterDispatchTouchEvent(event);
			}
		}

		return result;
	}

	@Override
	public void setMeasuredDimension(final long measuredWidth, final long measuredHeight) {
		// The narrowing cast keeps only the low 32 bits of each value. Values within int range
		// pass through unchanged.
		super.setMeasuredDimension((int) measuredWidth, (int) measuredHeight);
	}

	@Override
	public void computeScroll() {
		for (final Object feature : mFeatureList) {
			if (feature instanceof ScrollCallback) {
				((ScrollCallback) feature).beforeComputeScroll();
			}
		}

		super.computeScroll();

		for (int index = mFeatureList.size() - 1; index >= 0; index--) {
			final Object feature = mFeatureList.get(index);
			if (feature instanceof ScrollCallback) {
				((ScrollCallback) feature).afterComputeScroll();
			}
		}
	}

	@Override
	public boolean awakenScrollBars() {
		return super.awakenScrollBars();
	}

	@Override
	protected int computeHorizontalScrollOffset() {

		// Scanned from the end, so the most recently added ComputeScrollOffsetOrRangeCallback
		// answers alone. The default is used only when no such feature exists.
		for (int index = mFeatureList.size() - 1; index >= 0; index--) {
			final Object feature = mFeatureList.get(index);
			if (feature instanceof ComputeScrollOffsetOrRangeCallback) {
				return ((ComputeScrollOffsetOrRangeCallback) feature).interceptComputeHorizontalScrollOffset();
			}
		}

		return super.computeHorizontalScrollOffset();
	}

	@Override
	protected int computeHorizontalScrollRange() {

		// Same last-added-wins rule as the horizontal offset.
		for (int index = mFeatureList.size() - 1; index >= 0; index--) {
			final Object feature = mFeatureList.get(index);
			if (feature instanceof ComputeScrollOffsetOrRangeCallback) {
				return ((ComputeScrollOffsetOrRangeCallback) feature).interceptComputeHorizontalScrollRange();
			}
		}

		return super.computeHorizontalScrollRange();
	}

	@Override
	protected int computeVerticalScrollOffset() {

		// Same last-added-wins rule, applied to the vertical offset.
		for (int index = mFeatureList.size() - 1; index >= 0; index--) {
			final Object feature = mFeatureList.get(index);
			if (feature instanceof ComputeScrollOffsetOrRangeCallback) {
				return ((ComputeScrollOffsetOrRangeCallback) feature).interceptComputeVerticalScrollOffset();
			}
		}

		return super.computeVerticalScrollOffset();

	}

	@Override
	protected int computeVerticalScrollRange() {

		// Same last-added-wins rule, applied to the vertical range.
		for (int index = mFeatureList.size() - 1; index >= 0; index--) {
			final Object feature = mFeatureList.get(index);
			if (feature instanceof ComputeScrollOffsetOrRangeCallback) {
				return ((ComputeScrollOffsetOrRangeCallback) feature).interceptComputeVerticalScrollRange();
			}
		}

		return super.computeVerticalScrollRange();
	}

	@Override
	protected void onFocusChanged(final boolean gainFocus, final int direction, final Rect previouslyFocusedRect) {
		// Focus features get before and after calls around the default focus handling, in the
		// usual nested order.
		for (final Object feature : mFeatureList) {
			if (feature instanceof FocusCallback) {
				((FocusCallback) feature).beforeOnFocusChanged(gainFocus, direction, previouslyFocusedRect);
			}
		}

		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

		for (int index = mFeatureList.size() - 1; index >= 0; index--) {
			final Object feature = mFeatureList.get(index);
			if (feature instanceof FocusCallback) {
				((FocusCallback) feature).afterOnFocusChanged(gainFocus, direction, previouslyFocusedRect);
			}
		}
	}

	@Override
	public void onWindowFocusChanged(final boolean hasWindowFocus) {
		for (final Object feature : mFeatureList) {
			if (feature instanceof FocusCallback) {
				((FocusCallback) feature).beforeOnWindowFocusChanged(hasWindowFocus);
			}
		}

		super.onWindowFocusChanged(hasWindowFocus);

		for (int index = mFeatureList.size() - 1; index >= 0; index--) {
			final Object feature = mFeatureList.get(index);
			if (feature instanceof FocusCallback) {
				((FocusCallback) feature).afterOnWindowFocusChanged(hasWindowFocus);
			}
		}
	}

	/**
	 * 是否正在滚动
	 */
	private boolean scroll = false;

	/**
	 * Only returns the flag stored by onScroll; nothing in this class reads it.
	 */
	public boolean isScroll() {
		return scroll;
	}

	/**
	 * 传递onScroll状态
	 */
	public void onScroll(final boolean scroll) {
		this.scroll = scroll;
	}

	@Override
	public boolean performLongClick() {
		// Long clicks notify ImageSaveCallback features around the standard handling, and the
		// standard result is returned unchanged.
		for (final Object feature : mFeatureList) {
			if (feature instanceof ImageSaveCallback) {
				((ImageSaveCallback) feature).beforePerformLongClick();
			}
		}

		final boolean result = super.performLongClick();

		for (int index = mFeatureList.size() - 1; index >= 0; index--) {
			final Object feature = mFeatureList.get(index);
			if (feature instanceof ImageSaveCallback) {
				((ImageSaveCallback) feature).afterPerformLongClick();
			}
		}

		return result;
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		for (final Object feature : mFeatureList) {
			if (feature instanceof SizeChangeCallback) {
				((SizeChangeCallback) feature).beforeOnSizeChanged(w, h, oldw, oldh);
			}
		}

		super.onSizeChanged(w, h, oldw, oldh);

		// Unlike the other hooks, the after calls here run in list order rather than reverse
		// order.
		for (final Object feature : mFeatureList) {
			if (feature instanceof SizeChangeCallback) {
				((SizeChangeCallback) feature).afterOnSizeChanged(w, h, oldw, oldh);
			}
		}
	}

	@Override
	public void clearFeatures() {
		// Feature management is fully delegated to the list, so changes apply from the next hook
		// call on.
		mFeatureList.clearFeatures();
	}

	@Override
	public void init(final Context context, final AttributeSet attrs, final int defStyle) {
		// Called from the constructor after field initializers have run, so mFeatureList already
		// exists here.
		mFeatureList.init(context, attrs, defStyle);
	}

	@Override
	public boolean addFeature(final AbsFeature<? super ImageView> feature) {
		return mFeatureList.addFeature(feature);
	}

	@Override
	public AbsFeature<? super ImageView> findIMFeature(final Class<? extends AbsFeature<? super ImageView>> clazz) {
		return mFeatureList.findIMFeature(clazz);
	}

	@Override
	public boolean removeIMFeature(final Class<? extends AbsFeature<? super ImageView>> clazz) {
		return mFeatureList.removeIMFeature(clazz);
	}
}
