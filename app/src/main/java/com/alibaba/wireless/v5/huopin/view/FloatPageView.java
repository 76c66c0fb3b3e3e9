/*
 * Floating page badge that overlays a list: it inflates a container holding an arrow and a
 * page-number text, and draws a circular progress arc over its own bounds. handleScrollChanged
 * picks which child is visible from the scroll offset and the finger state. updateIndicator sets
 * the page text and the arc's sweep, then requests a redraw. The arc's bounding rectangle is
 * created on the first measure pass, so the arc appears only after measuring and only while the
 * container is visible.
 */
package com.alibaba.wireless.v5.huopin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;

public class FloatPageView extends FrameLayout {
	private Context mContext;

	private View mScrollPageView;//进度
	private View mScrollPageArrow;//箭头
	private TextView mTxtIndicator;//显示滚动位置的指示器

	private Paint mPaint;  // 画笔
	private int strokeWidth;   // 画笔宽度
	private RectF rectF;// 圆弧在这里面画
	private float sweepAngle; // 弧度

	public FloatPageView(Context context) {
		this(context, null);
	}

	public FloatPageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FloatPageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// ViewGroups skip onDraw by default; without this call the arc would never be drawn.
		setWillNotDraw(false);
		mContext = context;

		init();
	}

	/**
	 * 初始化页面
	 */
	private void init() {
		LayoutInflater.from(mContext).inflate(R.layout.v6_huopin_scroll_page, this);

		mScrollPageView = findViewById(R.id.v6_huopin_scroll_page_container);
		mScrollPageArrow = findViewById(R.id.v6_huopin_scroll_page_arrow);
		mTxtIndicator = (TextView) findViewById(R.id.v6_huopin_scroll_page_indicator);

		strokeWidth = DisplayUtil.dipToPixel(2);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.parseColor("#b22b28")); // 圆的颜色
		mPaint.setStyle(Paint.Style.STROKE); //设置空心
		mPaint.setStrokeWidth(DisplayUtil.dipToPixel(2)); // 圆弧的宽度
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (rectF == null) {
			rectF = new RectF();
			// Insets the oval by one and a quarter stroke widths using integer math (a 4px stroke
			// gives 4 + 1 = 5px), so the stroke, which is centred on the oval's edge, stays inside
			// the view; it is computed only on the first measure and reused afterwards.
			rectF.left = strokeWidth + strokeWidth / 4;
			rectF.right = getMeasuredWidth() - rectF.left;
			rectF.top = rectF.left;
			rectF.bottom = getMeasuredHeight() - rectF.top;
		}
	}

	/**
	 * 判断是否显示箭头还是指示器
	 * @param isFingerOn	手指是否按着屏幕
	 * @param scrollOffset	滚动偏移量
	 */
	public void handleScrollChanged(boolean isFingerOn, int scrollOffset) {
		// Below 10px of offset the whole badge hides. Above it, a finger on the screen shows the
		// page number and hides the arrow, and a lifted finger shows the arrow instead.
		if (scrollOffset >= 10) {//scroll范围顶部容差
			if (mScrollPageView.getVisibility() != View.VISIBLE) {
				mScrollPageView.setVisibility(View.VISIBLE);
			}
			if (isFingerOn) {
				if (mScrollPageArrow.getVisibility() != View.GONE) {
					mScrollPageArrow.setVisibility(View.GONE);
				}

				if (mTxtIndicator.getVisibility() != View.VISIBLE) {
					mTxtIndicator.setVisibility(View.VISIBLE);
				}
			}
			else {
				if (mScrollPageArrow.getVisibility() != View.VISIBLE) {
					mScrollPageArrow.setVisibility(View.VISIBLE);
				}

				if (mTxtIndicator.getVisibility() != View.GONE) {
					mTxtIndicator.setVisibility(View.GONE);
				}
			}
		}
		else {
			if (mScrollPageView.getVisibility() != View.GONE) {
				mScrollPageView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 更新页面指示器
	 * @param currentPage	当前页数
	 * @param pageCount		页面总数
	 */
	public void updateIndicator(long currentPage, long pageCount) {
		mTxtIndicator.setText(String.valueOf(currentPage));

		if (pageCount > 0) {
			// The fraction of pages reached times 360 degrees, so page 3 of 10 gives 108; a
			// non-positive count gives no arc instead of dividing by zero.
			sweepAngle = (currentPage / (pageCount * 1.0f)) * 360;
		}
		else {
			sweepAngle = 0;
		}
		invalidate();
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (rectF != null && mScrollPageView.getVisibility() == VISIBLE) {
			// The arc starts at -90 degrees (12 o'clock) and sweeps clockwise; it is drawn before
			// the children, so the inflated views paint over it.
			canvas.drawArc(rectF, -90, sweepAngle, false, mPaint);
		}
	}
}
