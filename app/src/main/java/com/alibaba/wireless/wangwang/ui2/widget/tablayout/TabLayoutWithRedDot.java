package com.alibaba.wireless.wangwang.ui2.widget.tablayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.wireless.util.DisplayUtil;
import com.google.android.material.tabs.TabLayout;
import com.alibaba.wireless.wangwang.R;

public class TabLayoutWithRedDot extends TabLayout {
	private int redDotOffX = 0;
	private int redDotOffY = 0;

	private int[] nums;
	private boolean[] onlyDots;
	private int tabMarginLeft = 0;
	private int tabMarginRight = 0;
	private final Paint mIndexPaint= new Paint();
	/**
	 * Shift from the drawing centre to the text baseline so digits sit vertically centred on the
	 * dot. With top = -30 and bottom = 8, offY = 38 / 2 - 8 = 11.
	 */
	private float offY;

	public TabLayoutWithRedDot(Context context) {
		this(context, null);
	}

	public TabLayoutWithRedDot(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TabLayoutWithRedDot(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mIndexPaint.setAntiAlias(true);
		mIndexPaint.setTextSize(DisplayUtil.dipToPixel(12));
		mIndexPaint.setColor(Color.parseColor("#ffffff"));
		mIndexPaint.setAlpha(255);
		mIndexPaint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = mIndexPaint.getFontMetrics();
		offY = (fm.bottom - fm.top) / 2 - fm.bottom;
	}

	/**
	 * Values are in dp. They are applied only in setTabsFromPagerAdapter, so call this first.
	 */
	public void setTabMargin(int marginLeft, int marginRight) {
		tabMarginLeft = marginLeft;
		tabMarginRight = marginRight;
	}

	@Override
	public void setTabsFromPagerAdapter(@NonNull PagerAdapter adapter) {
		super.setTabsFromPagerAdapter(adapter);
		// New arrays reset every badge to zero. setNum and dispatchDraw index these arrays, so
		// this method must run before either of them.
		nums = new int[getTabCount()];
		onlyDots = new boolean[getTabCount()];
		ViewGroup containerLayout = (ViewGroup) getChildAt(0);
		int tabCount = adapter.getCount();
		// Each child of the first child view is one tab, in adapter order. The margins are
		// converted from dp here.
		for (int idx = 0; idx < tabCount; ++idx) {
			ViewGroup tabWrapper = (ViewGroup) containerLayout.getChildAt(idx);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			lp.setMargins(dpToPx(tabMarginLeft), 0, dpToPx(tabMarginRight), 0);
			tabWrapper.setLayoutParams(lp);
		}
	}

	/**
	 * Field initialisers run after the super constructor returns, so getResources() is available.
	 */
	private Bitmap redDotSmall = BitmapFactory.decodeResource(
			getResources(), R.drawable.wave_dot_text1);
	private Bitmap redDotBig = BitmapFactory.decodeResource(
			getResources(), R.drawable.wave_dot_text2);
	private Bitmap redDotNoText = BitmapFactory.decodeResource(
			getResources(), R.drawable.wave_dot_notext);

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first so the badges paint on top of the tab text.
		super.dispatchDraw(canvas);
		ViewGroup containerLayout = (ViewGroup) getChildAt(0);
		for (int i = 0; i < getTabCount(); i++) {
			// A count of zero or less draws nothing, even when onlyDot is set.
			if (nums[i] > 0) {
				ViewGroup tabWrapper = (ViewGroup) containerLayout.getChildAt(i);
				View tabText = tabWrapper.getChildAt(tabWrapper.getChildCount() - 1);
				// The tab text's right edge is turned into this view's coordinates by adding the
				// strip and tab offsets. Each bitmap is then centred on (cx, cy).
				int cx = containerLayout.getLeft() + tabWrapper.getLeft() + tabText.getRight() + dpToPx(redDotOffX);
				int cy = tabText.getTop() + dpToPx(redDotOffY);
				if (onlyDots[i]) {
					canvas.drawBitmap(redDotNoText, cx - redDotNoText.getWidth() / 2,
							cy - redDotNoText.getHeight() / 2, null);
				} else {
					// 1 to 9 uses the small bitmap. 10 to 99 uses the big one. 100 and above shows
					// "N" instead of the number.
					if (nums[i] < 10) {
						canvas.drawBitmap(redDotSmall, cx - redDotSmall.getWidth() / 2,
								cy - redDotSmall.getHeight() / 2, null);
						canvas.drawText(nums[i] + "", cx, cy + offY, mIndexPaint);
					} else if (nums[i] < 100) {
						canvas.drawBitmap(redDotBig, cx - redDotBig.getWidth() / 2,
								cy - redDotBig.getHeight() / 2, null);
						canvas.drawText(nums[i] + "", cx, cy + offY, mIndexPaint);
					} else {
						canvas.drawBitmap(redDotBig, cx - redDotBig.getWidth() / 2,
								cy - redDotBig.getHeight() / 2, null);
						canvas.drawText("N", cx, cy + offY, mIndexPaint);
					}
				}
			}
		}
	}

	/**
	 * Selects the tab at position, as a tap on it would; a position without a tab is ignored.
	 */
	public void setSelectedTabView(int position) {
		Tab tab = getTabAt(position);
		if (tab != null) {
			tab.select();
		}
	}

	public void setNum(int i, int n, boolean onlyDot) {
		// The view is redrawn only when the count or the dot mode actually changes. i must be a
		// valid tab index.
		if (nums[i] != n || onlyDots[i] != onlyDot) {
			nums[i] = n;
			onlyDots[i] = onlyDot;
			invalidate();
		}
	}

	/**
	 * For example, density 3 and 4 dp give 12 px.
	 */
	private int dpToPx(int dp) {
		return Math.round(getResources().getDisplayMetrics().density * dp);
	}

	public void setRedDotOffX(int redDotOffX) {
		this.redDotOffX = redDotOffX;
	}

	public void setRedDotOffY(int redDotOffY) {
		this.redDotOffY = redDotOffY;
	}
}
