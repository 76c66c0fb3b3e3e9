/*
 * Shows a countdown to an end timestamp as one box per digit, in pairs for optional days, hours,
 * minutes and seconds, with an optional row of unit labels ("天", "时", "分", "秒"). The constructor
 * reads styled attributes into fields, then initShow builds the digit row, and validateModeType
 * adds or removes the day digits and the label row to match showDay and showText. A HandlerTimer
 * runs updateCountDownViewTime on each tick, which subtracts server time from endTime and writes
 * every digit. The timer starts on attach, stops and is dropped on detach, and is toggled by
 * visibility and window focus; once the remaining time is negative, a registered listener is told
 * and the timer stops.
 */
package com.alibaba.wireless.dpl.component.countdown;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.taobao.uikit.utils.HandlerTimer;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 倒计时
 *
 */
public class DPLCountDownComponent extends LinearLayout {

    /**
     * One LayoutParams instance, applied to both the digit row container and the label row
     * container.
     */
    public static final LinearLayout.LayoutParams WRAP = new LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    public static final LinearLayout.LayoutParams MATCH = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    private HandlerTimer mTimer;
    /**
     * 倒计时截止的时间戳（毫秒）
     */
    private long endTime;
    /**
     * Pattern "yyyy-MM-dd HH:mm:ss" used by setyyyyMMddHHmmssEndTime; initShow creates it, except
     * in layout edit mode.
     */
    private SimpleDateFormat endTimeDataFormat;
    /**
     * 是否显示天
     */
    private boolean showDay;
    /**
     * 是否显示文字
     */
    private boolean showText;
    /**
     * 每个时间值的单个View的宽度
     */
    private int itemWidth;
    /**
     * 每个时间值的单个View的高度
     */
    private int itemHeight;
    /**
     * Text sizes are in pixels, because every view applies them with COMPLEX_UNIT_PX; each stays 0
     * unless the style supplies it or a setter is called.
     */
    private float mTimeTextSize;
    private float mTimeTypeTextSize;
    private float mDaySplitTextSize;
    private float mTimeSplitTextSize;
    /**
     * Colors are ARGB ints, 0 unless the style supplies them or a setter is called; views created
     * later read these fields, so setters also shape future views.
     */
    private int mTimeTextColor;
    private int mTimeTypeTextColor;
    private int mTimeBgColor;
    private int mDaySplitTextColor;
    private int mTimeSplitTextColor;
    /**
     * Digit row, in order: optional timed1, timed2 and splitdh at indices 0 to 2, then h1 h2 : m1
     * m2 : s1 s2.
     */
    private LinearLayout timeNumberContainer;
    private TextView timed1;
    private TextView timed2;
    /**
     * Label row, present only while showText is true; null otherwise.
     */
    private LinearLayout timeTypeContainer;
    private TextView splitdh;
    private TextView typeSplitdh;
    private TextView timeTypeD;
    private TextView timeh1;
    private TextView timeh2;
    private TextView splithm;
    private TextView typeSplithm;
    private TextView timeTypeH;
    private TextView timem1;
    private TextView timem2;
    private TextView splitms;
    private TextView typeSplitms;
    private TextView timeTypeM;
    private TextView times1;
    private TextView times2;
    private TextView timeTypeS;
    /**
     * Set to 2dp in initShow before the shape is built; setShapeRadius replaces it.
     */
    private int RADIUS = 0;// 半径，每个圆角Item的圆角度数
    /**
     * One drawable set as background on every digit box, so a color or radius change here reaches
     * all of them at once.
     */
    private ShapeDrawable shapeDrawable;
    /**
     * Starts true so the timer may run before the first focus callback arrives.
     */
    private boolean mHasWindowFocus = true;
    /**
     * Cleared on detach, so a view that is attached again must register it again.
     */
    private CountDownTimerListener mCountDownTimerListener = null;

    /**
     * Called from updateCountDownViewTime when the remaining time is below zero, and only while a
     * listener is set.
     */
    public interface CountDownTimerListener {
        /**
         * on receive end notification
         */
        public void onTimerDidEnd();
    }

    public DPLCountDownComponent(Context context) {
        this(context, null);
    }

    public DPLCountDownComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DPLCountDownComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Vertical orientation stacks the label row and the digit row as two lines.
        this.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        this.setOrientation(VERTICAL);

        // The default style resource takes part in hasValue below, so an attribute set in that
        // style counts as present.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DPLCountDown,
                defStyleAttr, R.style.Base_Widget_Design_DPLCountDown);

        // Digit box size falls back to 14dp by 20dp when no attribute gives it.
        itemWidth = array.getDimensionPixelSize(R.styleable.DPLCountDown_itemWidth, DensityUtil2.dp2px(14.0F));
        itemHeight = array.getDimensionPixelSize(R.styleable.DPLCountDown_itemHeight, DensityUtil2.dp2px(20.0F));
        // Each field is written only when the attribute exists; otherwise it keeps its Java
        // default (0 or false).
        if (array.hasValue(R.styleable.DPLCountDown_timeTextSize)) {
            mTimeTextSize = array.getDimensionPixelSize(R.styleable.DPLCountDown_timeTextSize, 20);
        }
        if (array.hasValue(R.styleable.DPLCountDown_timeTypeTextSize)) {
            mTimeTypeTextSize = array.getDimensionPixelSize(R.styleable.DPLCountDown_timeTypeTextSize, 20);
        }
        if (array.hasValue(R.styleable.DPLCountDown_daySplitTextSize)) {
            mDaySplitTextSize = array.getDimensionPixelSize(R.styleable.DPLCountDown_daySplitTextSize, 20);
        }
        if (array.hasValue(R.styleable.DPLCountDown_timeSplitTextSize)) {
            mTimeSplitTextSize = array.getDimensionPixelSize(R.styleable.DPLCountDown_timeSplitTextSize, 20);
        }
        if (array.hasValue(R.styleable.DPLCountDown_timeTextColor)) {
            mTimeTextColor = array.getColorStateList(R.styleable.DPLCountDown_timeTextColor).getDefaultColor();
        }
        if (array.hasValue(R.styleable.DPLCountDown_timeTypeTextColor)) {
            mTimeTypeTextColor = array.getColorStateList(R.styleable.DPLCountDown_timeTypeTextColor).getDefaultColor();
        }
        if (array.hasValue(R.styleable.DPLCountDown_timeBgColor)) {
            mTimeBgColor = array.getColorStateList(R.styleable.DPLCountDown_timeBgColor).getDefaultColor();
        }
        if (array.hasValue(R.styleable.DPLCountDown_daySplitColor)) {
            mDaySplitTextColor = array.getColorStateList(R.styleable.DPLCountDown_daySplitColor).getDefaultColor();
        }
        if (array.hasValue(R.styleable.DPLCountDown_timeSplitColor)) {
            mTimeSplitTextColor = array.getColorStateList(R.styleable.DPLCountDown_timeSplitColor).getDefaultColor();
        }
        if (array.hasValue(R.styleable.DPLCountDown_showDay)) {
            showDay = array.getBoolean(R.styleable.DPLCountDown_showDay, false);
        }
        if (array.hasValue(R.styleable.DPLCountDown_showTimeType)) {
            showText = array.getBoolean(R.styleable.DPLCountDown_showTimeType, false);
        }
        // The views are built only after all fields are read, because every factory method copies
        // sizes and colors from them.
        array.recycle();
        initShow();
    }

    /**
     * Builds the label row so each label lines up under one digit pair. An existing container is
     * emptied and reused, so it keeps its place; a new one is appended at the end of this layout.
     * When that happens during construction it is added before the digit row and sits above it;
     * when setShowText creates it later it sits below the digit row.
     */
    private void buildTimeTypeView() {
        if (timeTypeContainer != null) {
            timeTypeContainer.removeAllViewsInLayout();
        } else {
            timeTypeContainer = new LinearLayout(getContext());
            addView(timeTypeContainer);
        }
        timeTypeContainer.setGravity(Gravity.CENTER_VERTICAL);
        timeTypeContainer.setOrientation(HORIZONTAL);
        timeTypeContainer.setLayoutParams(WRAP);
        timeTypeContainer.setBackgroundColor(Color.TRANSPARENT);
        if (showDay) {
            timeTypeD = createTimeTypeTextView();
            timeTypeD.setText("天");
            timeTypeContainer.addView(timeTypeD);
            // Hidden ":" views take the same width as the visible separators in the digit row,
            // which keeps the labels aligned with their pairs.
            typeSplitdh = createSTextView(false);
            typeSplitdh.setVisibility(INVISIBLE);
            timeTypeContainer.addView(typeSplitdh);
        }
        timeTypeH = createTimeTypeTextView();
        timeTypeH.setText("时");
        timeTypeContainer.addView(timeTypeH);
        typeSplithm = createSTextView(false);
        typeSplithm.setVisibility(INVISIBLE);
        timeTypeContainer.addView(typeSplithm);
        timeTypeM = createTimeTypeTextView();
        timeTypeM.setText("分");
        timeTypeContainer.addView(timeTypeM);
        typeSplitms = createSTextView(false);
        typeSplitms.setVisibility(INVISIBLE);
        timeTypeContainer.addView(typeSplitms);
        timeTypeS = createTimeTypeTextView();
        timeTypeS.setText("秒");
        timeTypeContainer.addView(timeTypeS);
    }

    /**
     * Makes a separator: with isDay true, "天" in the day split size and color with 4dp side
     * margins; otherwise ":" in the time split size and color with 2dp margins. Height
     * MATCH_PARENT lets gravity center the text against the digit boxes.
     */
    private TextView createSTextView(boolean isDay) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, isDay ? mDaySplitTextSize : mTimeSplitTextSize);
        textView.setText(isDay ? "天" : ":");
        textView.setTextColor(isDay ? mDaySplitTextColor : mTimeSplitTextColor);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        lp.leftMargin = lp.rightMargin = DensityUtil2.dp2px(isDay ? 4.0F : 2.0F);
        textView.setLayoutParams(lp);
        return textView;
    }

    /**
     * Eight radii give an x and y radius to each of the four corners; all use RADIUS, so every
     * corner is equally rounded.
     */
    private Shape createShape() {
        // 设置RoundRect
        float[] radii = new float[8];
        radii[0] = RADIUS;
        radii[1] = RADIUS;
        radii[2] = RADIUS;
        radii[3] = RADIUS;
        radii[4] = RADIUS;
        radii[5] = RADIUS;
        radii[6] = RADIUS;
        radii[7] = RADIUS;
        return new RoundRectShape(radii, null, null);
    }

    /**
     * Makes one digit box of fixed itemWidth by itemHeight on the shared shapeDrawable, with a 2dp
     * right margin. Callers set that margin to 0 on the second digit of each pair, so the gap
     * after a pair comes only from the separator's margins.
     */
    private TextView createTimeTextView() {
        TextView textView = new TextView(getContext());
        textView.setBackgroundDrawable(shapeDrawable);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTimeTextSize);
        textView.setTextColor(mTimeTextColor);
        textView.setText("0");
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        lp.rightMargin = DensityUtil2.dp2px(2.0F);
        textView.setLayoutParams(lp);
        return textView;
    }

    /**
     * Width equals one pair of digit boxes: two item widths plus the 2dp gap between them. With
     * itemWidth of 14dp, that gives 30dp.
     */
    private TextView createTimeTypeTextView() {
        Context context = getContext();
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTimeTypeTextSize);
        textView.setTextColor(mTimeTypeTextColor);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER);
        int width = DensityUtil2.dp2px(2.0F) + (itemWidth * 2);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(lp);
        return textView;
    }

    /**
     * Brings the views in line with showText and showDay. In initShow this runs while the digit
     * row is still empty, so the day views take indices 0 to 2 and the hour views are appended
     * after them. Later calls insert at the same indices ahead of the existing hour views.
     */
    private void validateModeType() {
        if (showText) {
            buildTimeTypeView();
        } else if (timeTypeContainer != null) {
            removeView(timeTypeContainer);
            timeTypeContainer = null;
        }

        if (showDay) {
            // Day digits are created only when missing, so repeated calls keep the existing boxes.
            if (timed1 == null) {
                timed1 = createTimeTextView();
                timeNumberContainer.addView(timed1, 0);
            }
            if (timed2 == null) {
                timed2 = createTimeTextView();
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) timed2.getLayoutParams();
                lp.rightMargin = 0;
                timeNumberContainer.addView(timed2, 1);
            }
            // The day separator is always rebuilt, because its form depends on showText: ":" when
            // labels are shown (the label row holds "天"), "天" when they are not.
            if (splitdh != null) {
                timeNumberContainer.removeView(splitdh);
                splitdh = null;
            }
            splitdh = createSTextView(!showText);
            timeNumberContainer.addView(splitdh, 2);

        } else {
            if (timed1 != null) {
                timeNumberContainer.removeView(timed1);
                timed1 = null;
            }
            if (timed2 != null) {
                timeNumberContainer.removeView(timed2);
                timed2 = null;
            }
            if (splitdh != null) {
                timeNumberContainer.removeView(splitdh);
                splitdh = null;
            }
        }
    }

    /**
     * Remaining milliseconds until endTime, measured against TimeStampManager server time. An
     * unset or failed end time (0 or below) gives 0, which shows all zeros and never triggers the
     * listener. The result is negative once the deadline has passed.
     */
    public long getLastTime() {
        if (endTime <= 0) {
            return 0;
        }
        long currentTime = TimeStampManager.getServerTime();
        return endTime - currentTime;
    }

    /**
     * 获取Timer
     */
    public HandlerTimer getTimer() {
        // Created lazily because onDetachedFromWindow sets mTimer to null; the next attach builds
        // a fresh timer with an interval argument of 1000 that refreshes the digits.
        if (mTimer == null) {
            mTimer = new HandlerTimer(1000, new Runnable() {
                @Override
                public void run() {
                    updateCountDownViewTime();
                }
            });
        }
        return mTimer;
    }

    /**
     * The constructor calls this after reading attributes. It builds the digit row, configures the
     * shared background, and adds the day and label views through validateModeType before the
     * hour, minute and second boxes.
     */
    public void initShow() {
        timeNumberContainer = new LinearLayout(getContext());
        timeNumberContainer.setGravity(Gravity.CENTER_VERTICAL);
        timeNumberContainer.setOrientation(HORIZONTAL);
        timeNumberContainer.setLayoutParams(WRAP);
        timeNumberContainer.setBackgroundColor(Color.TRANSPARENT);
        // RADIUS must be set before createShape runs, or the boxes would be drawn with square
        // corners.
        RADIUS = DensityUtil2.dp2px(2.0F);
        shapeDrawable = new ShapeDrawable();
        shapeDrawable.setShape(createShape());
        shapeDrawable.getPaint().setColor(mTimeBgColor);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        // 是否有分类
        validateModeType();
        // 初始化时分秒的View
        timeh1 = createTimeTextView();
        timeh2 = createTimeTextView();
        // The second digit of each pair drops its right margin; see createTimeTextView.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) timeh2.getLayoutParams();
        lp.rightMargin = 0;
        timem1 = createTimeTextView();
        timem2 = createTimeTextView();
        lp = (LinearLayout.LayoutParams) timem2.getLayoutParams();
        lp.rightMargin = 0;
        times1 = createTimeTextView();
        times2 = createTimeTextView();
        lp = (LinearLayout.LayoutParams) times2.getLayoutParams();
        lp.rightMargin = 0;

        splithm = createSTextView(false);
        splitms = createSTextView(false);
        timeNumberContainer.addView(timeh1);
        timeNumberContainer.addView(timeh2);
        timeNumberContainer.addView(splithm);
        timeNumberContainer.addView(timem1);
        timeNumberContainer.addView(timem2);
        timeNumberContainer.addView(splitms);
        timeNumberContainer.addView(times1);
        timeNumberContainer.addView(times2);
        addView(timeNumberContainer);
        // In the layout editor no timer or date format is created, so the preview shows static
        // zeros.
        if (isInEditMode()) {
            return;
        }
        mTimer = getTimer();
        endTimeDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Starts ticking as soon as the view is attached, before any visibility or focus check.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getTimer().start();
    }

    /**
     * Stops and drops the timer and clears the listener; re-attaching creates a new timer but does
     * not bring the listener back.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }
        releaseListener();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Runs only while the view and all its ancestors are shown and the window has focus; any other
     * case pauses the timer.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (this.mTimer != null) {
            if (isShown() && mHasWindowFocus) {
                this.mTimer.start();
            } else {
                this.mTimer.stop();
            }
        }
    }

    /**
     * Stores focus first, because the visibility callbacks also read mHasWindowFocus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        this.mHasWindowFocus = hasWindowFocus;
        if (this.mTimer != null) {
            if (isShown() && this.mHasWindowFocus) {
                this.mTimer.start();
            } else {
                this.mTimer.stop();
            }
        }
    }

    /**
     * A window that is not visible always stops the timer; becoming visible restarts it only under
     * the same shown-and-focused rule.
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != VISIBLE) {
            if (this.mTimer != null) {
                this.mTimer.stop();
            }
        } else {
            if (this.mTimer != null && isShown() && mHasWindowFocus) {
                this.mTimer.start();
            }
        }
    }

    /**
     * release listener.
     */
    public void releaseListener() {
        this.mCountDownTimerListener = null;
    }

    /**
     * Updates only splitdh. It takes this color only when it was built in its "天" form, which
     * happens while showText is false.
     */
    public void setDaySplitTextColor(int mDaySplitTextColor) {
        this.mDaySplitTextColor = mDaySplitTextColor;
        if (splitdh != null) {
            splitdh.setTextColor(mDaySplitTextColor);
        }
    }

    /**
     * Also resizes the hidden label-row spacer so the label row stays aligned with the digit row.
     */
    public void setDaySplitTextSize(float mDaySplitTextSize) {
        this.mDaySplitTextSize = mDaySplitTextSize;
        if (splitdh != null) {
            splitdh.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDaySplitTextSize);
        }
        if (typeSplitdh != null) {
            typeSplitdh.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDaySplitTextSize);
        }
    }

    /**
     * 设置倒计时截止的时间戳（毫秒）
     */
    public void setEndTime(long endTime) {
        // Refreshes at once so the digits change without waiting for the next tick.
        this.endTime = endTime;
        updateCountDownViewTime();
    }

    /**
     * Changes the existing layout params in place and recomputes label widths with the same
     * formula as createTimeTypeTextView; views created later read the new fields.
     */
    public void setItemSize(int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        if (timed1 != null) {
            timed1.getLayoutParams().width = itemWidth;
            timed1.getLayoutParams().height = itemHeight;
        }
        if (timed2 != null) {
            timed2.getLayoutParams().width = itemWidth;
            timed2.getLayoutParams().height = itemHeight;
        }
        if (timeh1 != null) {
            timeh1.getLayoutParams().width = itemWidth;
            timeh1.getLayoutParams().height = itemHeight;
        }
        if (timeh2 != null) {
            timeh2.getLayoutParams().width = itemWidth;
            timeh2.getLayoutParams().height = itemHeight;
        }
        if (timem1 != null) {
            timem1.getLayoutParams().width = itemWidth;
            timem1.getLayoutParams().height = itemHeight;
        }
        if (timem2 != null) {
            timem2.getLayoutParams().width = itemWidth;
            timem2.getLayoutParams().height = itemHeight;
        }
        if (times1 != null) {
            times1.getLayoutParams().width = itemWidth;
            times1.getLayoutParams().height = itemHeight;
        }
        if (times2 != null) {
            times2.getLayoutParams().width = itemWidth;
            times2.getLayoutParams().height = itemHeight;
        }
        int width = DensityUtil2.dp2px(2.0F) + (itemWidth * 2);
        if (timeTypeD != null) {
            timeTypeD.getLayoutParams().width = width;
        }
        if (timeTypeH != null) {
            timeTypeH.getLayoutParams().width = width;
        }
        if (timeTypeM != null) {
            timeTypeM.getLayoutParams().width = width;
        }
        if (timeTypeS != null) {
            timeTypeS.getLayoutParams().width = width;
        }
    }

    public void setListener(CountDownTimerListener mCountDownTimerListener) {
        this.mCountDownTimerListener = mCountDownTimerListener;
    }

    /**
     * Replaces the shape on the shared drawable, so every digit box picks up the new radius.
     */
    public void setShapeRadius(int radius) {
        RADIUS = radius;
        shapeDrawable.setShape(createShape());
    }

    /**
     * 设置是否显示天数
     */
    public void setShowDay(boolean f) {
        // Refresh is needed after the rebuild because turning days off folds days into the hour
        // digits.
        this.showDay = f;
        validateModeType();
        updateCountDownViewTime();
    }

    /**
     * 设置是否显示文字
     */
    public void setShowText(boolean f) {
        // Rebuilding also recreates the day separator, whose form depends on this flag.
        this.showText = f;
        validateModeType();
        updateCountDownViewTime();
    }

    public void setTimeBgColor(int mTimeBgColor) {
        this.mTimeBgColor = mTimeBgColor;
        // Setting the paint color on the shared drawable recolors every digit box.
        shapeDrawable.getPaint().setColor(mTimeBgColor);
    }

    public void setTimeSplitTextColor(int mTimeSplitTextColor) {
        this.mTimeSplitTextColor = mTimeSplitTextColor;
        if (splithm != null) {
            splithm.setTextColor(mTimeSplitTextColor);
        }
        if (splitms != null) {
            splitms.setTextColor(mTimeSplitTextColor);
        }
    }

    /**
     * The hidden label-row spacers get the same size so their widths keep matching the visible
     * separators.
     */
    public void setTimeSplitTextSize(float mTimeSplitTextSize) {
        this.mTimeSplitTextSize = mTimeSplitTextSize;
        if (splithm != null) {
            splithm.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTimeSplitTextSize);
        }
        if (splitms != null) {
            splitms.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTimeSplitTextSize);
        }
        if (typeSplithm != null) {
            typeSplithm.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTimeSplitTextSize);
        }
        if (typeSplitms != null) {
            typeSplitms.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTimeSplitTextSize);
        }
    }

    public void setTimeTextColor(int mTimeTextColor) {
        this.mTimeTextColor = mTimeTextColor;
        if (timed1 != null) {
            timed1.setTextColor(mTimeTextColor);
        }
        if (timed2 != null) {
            timed2.setTextColor(mTimeTextColor);
        }
        if (timeh1 != null) {
            timeh1.setTextColor(mTimeTextColor);
        }
        if (timeh2 != null) {
            timeh2.setTextColor(mTimeTextColor);
        }
        if (timem1 != null) {
            timem1.setTextColor(mTimeTextColor);
        }
        if (timem2 != null) {
            timem2.setTextColor(mTimeTextColor);
        }
        if (times1 != null) {
            times1.setTextColor(mTimeTextColor);
        }
        if (times2 != null) {
            times2.setTextColor(mTimeTextColor);
        }
    }

    public void setTimeTextSize(float mTimeTextSize) {
        this.mTimeTextSize = mTimeTextSize;
        if (timed1 != null) {
            timed1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTimeTextSize);
        }
        if (timed2 != null) {
            timed2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTimeTextSize);
        }
        if (timeh1 != null) {
            timeh1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTimeTextSize);
        }
        if (timeh2 != null) {
            timeh2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTimeTextSize);
        }
        if (timem1 != null) {
            timem1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTimeTextSize);
        }
        if (timem2 != null) {
            timem2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTimeTextSize);
        }
        if (times1 != null) {
            times1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTimeTextSize);
        }
        if (times2 != null) {
            times2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTimeTextSize);
        }
    }

    public void setTimeTypeTextColor(int mTimeTypeTextColor) {
        this.mTimeTypeTextColor = mTimeTypeTextColor;
        if (timeTypeD != null) {
            timeTypeD.setTextColor(mTimeTypeTextColor);
        }
        if (timeTypeH != null) {
            timeTypeH.setTextColor(mTimeTypeTextColor);
        }
        if (timeTypeM != null) {
            timeTypeM.setTextColor(mTimeTypeTextColor);
        }
        if (timeTypeS != null) {
            timeTypeS.setTextColor(mTimeTypeTextColor);
        }
    }

    public void setTimeTypeTextSize(float mTimeTypeTextSize) {
        this.mTimeTypeTextSize = mTimeTypeTextSize;
        if (timeTypeD != null) {
            timeTypeD.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTimeTypeTextSize);
        }
        if (timeTypeH != null) {
            timeTypeH.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTimeTypeTextSize);
        }
        if (timeTypeM != null) {
            timeTypeM.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTimeTypeTextSize);
        }
        if (timeTypeS != null) {
            timeTypeS.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTimeTypeTextSize);
        }
    }

    /**
     * 设置截止的日期 yyyy-MM-dd HH:mm:ss
     */
    public void setyyyyMMddHHmmssEndTime(String endTimeString) {
        // Defaults to 0 so a bad or null string falls back to the "unset" case of getLastTime: all
        // zeros and no listener call.
        long endTime = 0;
        try {
            // Parsed in the JVM default time zone with the "yyyy-MM-dd HH:mm:ss" pattern; any
            // exception, including a missing format in edit mode, is printed and swallowed.
            Date tempDate = endTimeDataFormat.parse(endTimeString);
            endTime = tempDate.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.endTime = endTime;
        updateCountDownViewTime();
    }

    /**
     * 刷新时间的显示
     */
    public void updateCountDownViewTime() {
        // Splits the remaining time into digit pairs and writes them to whichever digit views
        // exist. Digits default to 0, so a passed deadline shows all zeros.
        long lastTime = getLastTime();
        int dd1 = 0;
        int dd2 = 0;
        int hh1 = 0;
        int hh2 = 0;
        int mm1 = 0;
        int mm2 = 0;
        int ss1 = 0;
        int ss2 = 0;
        if (lastTime >= 0) {
            // Example: 93,784,000 ms gives 1 day, leaving 7,384,000; that is 2 hours, leaving
            // 184,000; then 3 minutes and 4 seconds. With showDay this shows 01 02:03:04.
            long day = lastTime / (3600 * 24 * 1000);
            long left = lastTime - (day * (3600 * 24 * 1000));
            long hour = left / (3600 * 1000);

            long minute = (left - (hour * (3600 * 1000))) / (60 * 1000);
            long second = (left - (hour * (3600 * 1000)) - (minute * (60 * 1000))) / 1000;
            long miniHour;
            long miniMinute;
            long miniSecond;
            // With days hidden, the same example becomes 26 hours and shows 26:03:04; both
            // miniHour and hour receive the sum.
            if (!showDay) {
                // 不显示天时，天数折算进小时，最多显示 99:59:59
                miniHour = hour += (day * 24);
                miniMinute = minute;
                miniSecond = second;
                // Two hour digits can show at most 99, so any longer span such as 120 hours shows
                // 99:59:59 until it drops below 100 hours.
                if (miniHour >= 100) {
                    miniHour = 99;
                    miniMinute = 59;
                    miniSecond = 59;
                }

                day = 0;
            } else {
                miniHour = hour;
                miniMinute = minute;
                miniSecond = second;
            }
            // Each value is split into tens and units; 26 gives "2" and "6".
            dd1 = (int) (day / 10);
            dd2 = (int) (day % 10);
            hh1 = (int) (miniHour / 10);
            hh2 = (int) (miniHour % 10);
            mm1 = (int) (miniMinute / 10);
            mm2 = (int) (miniMinute % 10);
            ss1 = (int) (miniSecond / 10);
            ss2 = (int) (miniSecond % 10);
        } else {
            // With no listener, a passed deadline keeps the timer ticking and redrawing zeros.
            // With one, it is told and the timer stops; getTimer creates a timer first if detach
            // had cleared it.
            if (mCountDownTimerListener != null) {
                mCountDownTimerListener.onTimerDidEnd();
                getTimer().stop();
            }
        }

        // Day digits are null while showDay is false, so only the shown views are written.
        if (timed1 != null) {
            timed1.setText(dd1 + "");
        }
        if (timed2 != null) {
            timed2.setText(dd2 + "");
        }
        if (timeh1 != null) {
            timeh1.setText(hh1 + "");
        }
        if (timeh2 != null) {
            timeh2.setText(hh2 + "");
        }
        if (timem1 != null) {
            timem1.setText(mm1 + "");
        }
        if (timem2 != null) {
            timem2.setText(mm2 + "");
        }
        if (times1 != null) {
            times1.setText(ss1 + "");
        }
        if (times2 != null) {
            times2.setText(ss2 + "");
        }
    }
}
