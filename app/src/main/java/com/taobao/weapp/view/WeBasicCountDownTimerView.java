/*
 * Shows a countdown as three rounded boxes for hours, minutes and seconds joined by two colon
 * labels, all in one horizontal row inside this vertical layout. A target instant in epoch
 * milliseconds is set directly or parsed from a yyyyMMddHHmmss string. Each time the timer runs
 * its runnable, updateCountDownViewTime subtracts the engine's server time from the target, splits
 * the rest into two-digit fields and writes them to the boxes. The timer starts on attach or when
 * the window becomes visible, and stops on detach or when the window is hidden. Once the target
 * has passed, the registered listener's onTimerDidEnd fires at most once per target.
 */
package com.taobao.weapp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.view.ext.HandlerTimerUtils;

import java.text.SimpleDateFormat;

/**
 * 倒计时View
 */
public class WeBasicCountDownTimerView extends LinearLayout {

	private static final int RADIUS = 10;
	private static final int PADDING = 5;
	public static final LinearLayout.LayoutParams WRAP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	public static final LinearLayout.LayoutParams MATCH = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

	private int mBackGroundColor = Color.WHITE;
	private int mTextColor = Color.WHITE;
	private float mTextSize = 40;
	/**
	 * Fill colour of the box drawable and text colour of the colons; setWindowColor keeps both in
	 * step.
	 */
	private int mWindowColorColor = Color.RED;
	private TextView time1;
	private TextView time3;
	private TextView time5;
	private TextView s1;
	private TextView s2;
	/**
	 * One drawable shared by all three time boxes, so a colour change on its paint reaches every
	 * box at once.
	 */
	private ShapeDrawable shapeDrawable;

	private HandlerTimerUtils mTimer;

	/**
	 * Parser used by setyyyyMMddHHmmssFurtureTime; in edit mode it stays null, so that call fails
	 * inside its catch and yields a target of 0.
	 */
	private SimpleDateFormat furtureTimeFormat;
	private LinearLayout linearText;
	/**
	 * Target instant in milliseconds, compared against server time; 0 or less means no countdown,
	 * and the display shows 00:00:00.
	 */
	private long furtureTime;
	private WeAppEngine mWeAppEngine;

	public WeBasicCountDownTimerView(Context context, WeAppEngine yundianEngine) {
		super(context);
		mWeAppEngine = yundianEngine;
		setGravity(Gravity.CENTER_HORIZONTAL);
		setOrientation(LinearLayout.VERTICAL);
		initShow();
	}

	/**
	 * Builds the row of boxes and colons. The shape drawable must exist before createTimeTextView
	 * runs, since each box takes it as its background when created.
	 */
	public void initShow() {
		linearText = new LinearLayout(getContext());
		linearText.setGravity(Gravity.CENTER_VERTICAL);
		linearText.setOrientation(LinearLayout.HORIZONTAL);
		linearText.setLayoutParams(MATCH);
		linearText.setBackgroundColor(mBackGroundColor);

		// Eight values because RoundRectShape takes an x and a y radius for each of the four
		// corners.
		float[] rad = { RADIUS, RADIUS, RADIUS, RADIUS, RADIUS, RADIUS, RADIUS, RADIUS };
		RoundRectShape rr = new RoundRectShape(rad, null, null);
		shapeDrawable = new ShapeDrawable(rr);
		shapeDrawable.getPaint().setColor(mWindowColorColor);
		shapeDrawable.getPaint().setStyle(Paint.Style.FILL);

		time1 = createTimeTextView();
		time3 = createTimeTextView();
		time5 = createTimeTextView();
		s1 = createSTextView();
		s2 = createSTextView();
		linearText.addView(time1, MATCH);
		linearText.addView(s1, MATCH);
		linearText.addView(time3, MATCH);
		linearText.addView(s2, MATCH);
		linearText.addView(time5, MATCH);
		addView(linearText, WRAP);

		// In the layout editor the timer and parser are skipped here, though attaching still
		// creates a timer lazily through getTimer.
		if (!isInEditMode()) {
			mTimer = getTimer();
			furtureTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		}
	}

	/**
	 * Builds one two-digit box showing 00 on the shared rounded drawable, in the current text size
	 * and colour; text too long for its single line is ellipsised at the end.
	 */
	private TextView createTimeTextView() {
		TextView timeTv = new TextView(getContext());
		timeTv.setBackgroundDrawable(shapeDrawable);
		timeTv.setPadding(2, 2, 2, 2);
		timeTv.setTextSize(mTextSize);
		timeTv.setTextColor(mTextColor);
		timeTv.setText("00");
		timeTv.setEllipsize(TruncateAt.END);
		timeTv.setSingleLine();
		timeTv.setGravity(Gravity.CENTER);
		timeTv.setLayoutParams(WRAP);
		return timeTv;
	}

	/**
	 * Builds a colon separator with no background, coloured with the window colour rather than the
	 * text colour so it matches the boxes.
	 */
	private TextView createSTextView() {
		TextView timeTv = new TextView(getContext());
		timeTv.setPadding(PADDING, PADDING, PADDING, PADDING);
		timeTv.setTextSize(mTextSize);
		timeTv.setText(":");
		timeTv.setTextColor(mWindowColorColor);
		timeTv.setEllipsize(TruncateAt.END);
		timeTv.setSingleLine();
		timeTv.setGravity(Gravity.CENTER);
		timeTv.setLayoutParams(WRAP);
		return timeTv;
	}

	/**
	 * Changes only the row's background behind the boxes, not the box fill.
	 */
	public void setmBackGroundColor(int mBackGroundColor) {
		this.mBackGroundColor = mBackGroundColor;
		linearText.setBackgroundColor(mBackGroundColor);
	}

	/*
	 * 设置字体颜色
	 */
	public void setTextColor(int color) {
		// Only the digit boxes change; the colons keep the window colour.
		mTextColor = color;
		time1.setTextColor(color);
		time3.setTextColor(color);
		time5.setTextColor(color);
	}

	/*
	 * 设置字体大小
	 */
	public void setTextSize(float size) {
		// Size is in scaled pixels, the unit of TextView.setTextSize(float), and applies to the
		// colons as well as the boxes.
		mTextSize = size;
		time1.setTextSize(size);
		time3.setTextSize(size);
		time5.setTextSize(size);
		s1.setTextSize(size);
		s2.setTextSize(size);
	}

	/*
	 * 设置背景色
	 */
	public void setWindowColor(int color) {
		// Recolours the shared drawable's paint, reassigns it to each box, and gives the colons
		// the same colour.
		mWindowColorColor = color;
		shapeDrawable.getPaint().setColor(mWindowColorColor);
		time1.setBackgroundDrawable(shapeDrawable);
		time3.setBackgroundDrawable(shapeDrawable);
		time5.setBackgroundDrawable(shapeDrawable);
		s1.setTextColor(color);
		s2.setTextColor(color);
	}

	/**
	 * Creates the timer lazily on first use, so attaching works in edit mode too; its runnable
	 * refreshes the digits each time the timer runs it.
	 */
	public HandlerTimerUtils getTimer() {
		if (mTimer == null) {
			mTimer = new HandlerTimerUtils(1000, new Runnable() {
				@Override
				public void run() {
					updateCountDownViewTime();
				}
			});
		}
		return mTimer;
	}

	public long getFurtureTime() {
		return furtureTime;
	}

	public void setFurtureTime(long furtureTime) {
		// A different target re-arms the end listener by clearing isFirst; setting the same value
		// leaves the flag as is, so an ended countdown does not fire again.
		if (this.furtureTime != furtureTime) {
			isFirst = false;
		}
		this.furtureTime = furtureTime;
	}

	public void setListener(CountDownTimerListener listener) {
		this.mCountDownTimerListener = listener;
	}

	public void releaseListener() {
		this.mCountDownTimerListener = null;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	private void adjustFontSizeForWidth(int width) {
	}

	private void setFontSizeForTimer(float fontSize) {
		time1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		time3.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		time5.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		s1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		s2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
	}

	/**
	 * Parses with the yyyyMMddHHmmss pattern in the default time zone; on any parse failure the
	 * target becomes 0, which stops the display at 00:00:00 without firing the listener.
	 */
	public void setyyyyMMddHHmmssFurtureTime(String fureTime) {
		long time = 0;
		try {
			time = furtureTimeFormat.parse(fureTime).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (this.furtureTime != time) {
			isFirst = false;
		}
		this.furtureTime = time;
	}

	/**
	 * Returns the milliseconds left by the engine's server clock. When no target is set, or the
	 * engine or its time adapter is missing, it returns exactly 0 rather than a negative value, so
	 * those cases never count as ended.
	 */
	public long getLastTime() {

		if (furtureTime > 0 && mWeAppEngine != null && mWeAppEngine.getTimeAdapter() != null) {
			long currentMillis = mWeAppEngine.getTimeAdapter().getServerTime();
			return furtureTime - currentMillis;
		} else {
			return 0;
		}
	}

	public void updateCountDownViewTime() {
		long time = getLastTime();
		int t1 = 0;
		int t2 = 0;
		int t3 = 0;
		int t4 = 0;
		int t5 = 0;
		int t6 = 0;
		// A negative remainder means the target has passed: the digits stay at 00 and the end
		// listener fires once, guarded by isFirst, which setting a new target time resets.
		if (time >= 0) {
			long second = 1000;
			long minute = 60 * second;
			long hour = 60 * minute;
			// Example: 3,725,000 ms left gives hours 1, minutes (3,725,000 − 3,600,000) / 60,000 =
			// 2 and seconds (125,000 − 120,000) / 1,000 = 5, shown as 01, 02, 05.
			long hours = time / hour;
			long minutes = (time - hours * hour) / minute;
			long seconds = (time - hours * hour - minutes * minute) / second;

			// Two hour digits hold at most 99, so 100 hours or more shows as 99:59:59.
			if (hours >= 100) {
				hours = 99;
				minutes = 59;
				seconds = 59;
			}
			t1 = (int) (hours / 10);
			t2 = (int) (hours % 10);
			t3 = (int) (minutes / 10);
			t4 = (int) (minutes % 10);
			t5 = (int) (seconds / 10);
			t6 = (int) (seconds % 10);
		} else {
			if (mCountDownTimerListener != null && !isFirst) {
				mCountDownTimerListener.onTimerDidEnd();
				isFirst = true;
			}
		}
		if (time1 != null) {
			time1.setText(t1 + "" + t2);
		}
		if (time3 != null) {
			time3.setText(t3 + "" + t4);
		}
		if (time5 != null) {
			time5.setText(t5 + "" + t6);
		}
	}

	private CountDownTimerListener mCountDownTimerListener = null;
	/**
	 * True once the end listener has fired for the current target; setting a different target
	 * clears it.
	 */
	private boolean isFirst = false;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Goes through getTimer rather than mTimer, so a timer exists even if initShow skipped
		// creating it.
		getTimer().start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		getTimer().stop();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		// ensure timer work
		if (mTimer != null) {
			if (visibility == View.VISIBLE){
				mTimer.start();
			}else {
				mTimer.stop();
			}
		}

	}

	/**
	 * Receives onTimerDidEnd when the remaining time first goes negative for a target.
	 */
	public interface CountDownTimerListener {
		public void onTimerDidEnd();
	}

}
