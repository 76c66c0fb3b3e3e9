/*
 * Draws a sliding on/off switch at the right edge of a CompoundButton and lets the user toggle it
 * by dragging or flinging the thumb. The shared state is mCursorPosition, the thumb's offset in
 * pixels from the switch's left edge. setChecked and onLayout snap it to 0 or
 * getThumbScrollRange(), onTouchEvent moves it while dragging, and onDraw paints from it. Sizing
 * runs in the usual view order: onMeasure fixes mSwitchWidth and mSwitchHeight, onLayout turns
 * them into the switch rectangle, and onDraw and getCompoundPaddingRight read the results. Each
 * non-constructor method first asks InstrumentAPI whether $surgeonFlag handles its key; if so, it
 * hands the call over and skips its own body.
 */
package com.alibaba.wireless.widget.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;

public class Switch extends CompoundButton {
	
	/**
	 * Static hook consulted at the start of each method below; when InstrumentAPI.support accepts
	 * that method's key, surgeon$dispatch does the work instead.
	 */
	private static transient ISurgeon $surgeonFlag;
	/**
	 * Track drawables shown only during a drag: the on drawable fills the track left of the thumb
	 * when unchecked, and the off drawable fills it right of the thumb when checked.
	 */
	private final Drawable mCursorBgOnDrawable;
    private final Drawable mCursorBgOffDrawable;
    private final Drawable mCursorBgDrawable;
    private final Drawable mCursorDrawable;
    private int mSwitchWidth;
    private int mSwitchHeight;
    private final int mSwitchMinWidth;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    /**
     * Thumb offset in pixels from mSwitchLeft, kept between 0 and getThumbScrollRange(); 0 is the
     * unchecked end.
     */
    private float mCursorPosition; //跟X轴的位置有关系
    /**
     * One tracker reused across gestures; onTouchEvent feeds it each event and stopDrag reads the
     * x velocity from it.
     */
    private final VelocityTracker mVelocityTracker = VelocityTracker.obtain();
    /**
     * Gesture phase: IDLE until an enabled ACTION_DOWN, DOWN until the finger passes mTouchSlop,
     * then DRAGGING until up or cancel.
     */
    private int mTouchMode;
    private float mTouchX;
    private float mTouchY;
    private static final int TOUCH_MODE_IDLE = 0;
    private static final int TOUCH_MODE_DOWN = 1;
    private static final int TOUCH_MODE_DRAGGING = 2;

    /**
     * Switch rectangle in view coordinates, set in onLayout and used as drawing bounds in onDraw.
     */
    private int mSwitchLeft;
    private int mSwitchTop;
    private int mSwitchRight;
    private int mSwitchBottom;
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };


    public Switch(Context context) {
    	this(context, null);
    }

    public Switch(Context context, AttributeSet attrs) {
    	this(context, attrs, 0);
    }

    public Switch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes fall back to defStyle, then to the Widget_CompoundButton_Switch style.
        TypedArray a = context.obtainStyledAttributes(attrs,
        		R.styleable.Switch, defStyle, R.style.Widget_CompoundButton_Switch);
        
        // The drag-time track drawables come from fixed resources, not from attributes.
        mCursorBgOnDrawable = getResources().getDrawable(R.drawable.v5_icon_open);
        mCursorBgOffDrawable = getResources().getDrawable(R.drawable.v5_icon_closed);
        mCursorBgDrawable = a.getDrawable(R.styleable.Switch_cursor_background); 
        mCursorDrawable = a.getDrawable(R.styleable.Switch_cursor);            
        mSwitchMinWidth = a.getDimensionPixelSize(R.styleable.Switch_switch_MinWidth, 0); 
        a.recycle();

        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
        mMinFlingVelocity = config.getScaledMinimumFlingVelocity();

        // Refresh display with current params
        refreshDrawableState();
        // Re-applies the current state so mCursorPosition matches it; onLayout sets it again once
        // mSwitchWidth has been measured.
        setChecked(isChecked());
    }

    // 本控件的对外显示和功能设置方法
    @Override
    public void setChecked(boolean checked) {
    	
    	if(InstrumentAPI.support($surgeonFlag, "8")){
			$surgeonFlag.surgeon$dispatch("8",new Object[]{this,checked});
			return;
		}
    	
        super.setChecked(checked);

        // Snaps the thumb to an end, full scroll range when checked and 0 when not, discarding any
        // partial drag offset.
        mCursorPosition = checked ? getThumbScrollRange() : 0;
        invalidate();
    }


    @Override
    public void drawableStateChanged() {
    	
    	if(InstrumentAPI.support($surgeonFlag, "14")){
			$surgeonFlag.surgeon$dispatch("14",new Object[]{this});
			return;
		}
    	
        super.drawableStateChanged();

        // Pushes the combined state, including checked, into the background and thumb so
        // state-list drawables pick the matching image.
        int[] myDrawableState = getDrawableState();

        if (mCursorBgDrawable != null) mCursorBgDrawable.setState(myDrawableState);
        if (mCursorDrawable != null) mCursorDrawable.setState(myDrawableState);

        invalidate();
    }

    
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
    	
    	if(InstrumentAPI.support($surgeonFlag, "13")){
			return (int[]) $surgeonFlag.surgeon$dispatch("13", new Object[]{this, extraSpace});
		}
    	
        // Asks for one extra slot so merging state_checked into the array has room.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    
    /**
     * @param changed This view has a new size.
     * @param left Left position, relative to parent
     * @param top Top position, relative to parent
     * @param right Right position, relative to parent
     * @param bottom Bottom position, relative to parent
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	
    	if(InstrumentAPI.support($surgeonFlag, "9")){
			$surgeonFlag.surgeon$dispatch("9",new Object[]{this,changed, left, top, right, bottom});
			return;
		}
    	
        super.onLayout(changed, left, top, right, bottom);
        // 初始化游标位置
        mCursorPosition = isChecked() ? getThumbScrollRange() : 0;

        // The switch is right-aligned inside the right padding and is exactly mSwitchWidth wide.
        int switchRight = getWidth() - getPaddingRight();
        int switchLeft = switchRight - mSwitchWidth;

        int switchTop;
        int switchBottom;
        // Any vertical gravity other than CENTER_VERTICAL or BOTTOM, including none, falls through
        // to the TOP case.
        switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
            default:
            case Gravity.TOP:
                switchTop = getPaddingTop();
                switchBottom = switchTop + mSwitchHeight;
                break;

            case Gravity.CENTER_VERTICAL:
                int paddingTop = getPaddingTop();
                int paddingBottom = getPaddingBottom();

                // Centers within the padded area; e.g. height 100, paddingTop 10 and paddingBottom
                // 20 give center 45, and a switch height of 30 gives top 30 and bottom 60.
                int centerVertical = (getHeight() + paddingTop - paddingBottom) / 2;
                switchTop = centerVertical - mSwitchHeight / 2;
                switchBottom = switchTop + mSwitchHeight;
                break;

            case Gravity.BOTTOM:
                switchBottom = getHeight() - getPaddingBottom();
                switchTop = switchBottom - mSwitchHeight;
                break;
        }

        mSwitchLeft = switchLeft;
        mSwitchTop = switchTop;
        mSwitchBottom = switchBottom;
        mSwitchRight = switchRight;
    }


    /**
     * @param widthMeasureSpec 告诉你目标View的宽度,但是有两个信息，这个控件可以使用的宽度（其他边距除外）和控件类型（精确型和非精确型）
     * @param heightMeasureSpec 告诉你目标View的高度,但是有两个信息，这个控件可以使用的高度（其他边距除外）和控件类型（精确型和非精确型）
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	
    	if(InstrumentAPI.support($surgeonFlag, "1")){
			$surgeonFlag.surgeon$dispatch("1",new Object[]{this,widthMeasureSpec, heightMeasureSpec});
			return;
		}
    	
        // Width comes straight from the switch_MinWidth attribute (0 when unset), and height from
        // the background's intrinsic height.
        mSwitchWidth = mSwitchMinWidth;
        // 游标底部背景控制组件高为基础
        mSwitchHeight = mCursorBgDrawable.getIntrinsicHeight();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 如果重新计算后的组件高小于总高,则以总高重新刷新
        if (getMeasuredHeight() < mSwitchHeight) {
            setMeasuredDimension(getMeasuredWidthAndState(), mSwitchHeight);
        }
    }



    /**
     * 判断该坐标下是否需要处理事件
     */
    private boolean hitCursor(float x, float y) {
    	
    	if(InstrumentAPI.support($surgeonFlag, "2")){
			return (Boolean) $surgeonFlag.surgeon$dispatch("2",new Object[]{this,x, y});
		}
    	
        // Every point counts as a hit, so any enabled ACTION_DOWN starts tracking.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	
    	if(InstrumentAPI.support($surgeonFlag, "3")){
			return (Boolean) $surgeonFlag.surgeon$dispatch("3",new Object[]{this,ev});
		}
    	
        // Every event reaches the tracker, including those from gestures that never become a drag.
        mVelocityTracker.addMovement(ev);
        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                final float x = ev.getX();
                final float y = ev.getY();
                
                // A disabled switch stays IDLE, so its moves are ignored here and only the base
                // class sees the gesture.
                if (isEnabled() && hitCursor(x, y)) {
                    mTouchMode = TOUCH_MODE_DOWN;
                    mTouchX = x;

                    mTouchY = y;
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                switch (mTouchMode) {
                    case TOUCH_MODE_IDLE:
                        break;

                    case TOUCH_MODE_DOWN: {
                        final float xx = ev.getX();
                        final float yy = ev.getY();
                        // Crossing the slop on either axis starts a drag; the touch point is reset
                        // so the thumb moves from here on and does not jump by the slop distance.
                        if (Math.abs(xx - mTouchX) > mTouchSlop ||
                                Math.abs(yy - mTouchY) > mTouchSlop) {
                            mTouchMode = TOUCH_MODE_DRAGGING;

                            // Stops parents such as scroll containers from taking over the gesture
                            // once dragging starts.
                            getParent().requestDisallowInterceptTouchEvent(true);
                            mTouchX = xx;
                            mTouchY = yy;
                            return true;
                        }
                        break;
                    }
                    case TOUCH_MODE_DRAGGING: {
                        final float xxx = ev.getX();
                        final float dif = xxx - mTouchX;
                        // Clamps to the track; e.g. range 60, position 50 and dif 20 give 60.
                        // mTouchX advances only when the position changes, so once clamped the
                        // finger must come back past the last accepted point before the thumb
                        // moves again.
                        float newPos = Math.max(0, Math.min(mCursorPosition + dif, getThumbScrollRange()));
                        if (newPos != mCursorPosition) {
                            mCursorPosition = newPos;
                            mTouchX = xxx;
                            invalidate();
                        }
                        // Consuming drag moves keeps them away from the base class.
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // A finished drag is settled by stopDrag and consumed; otherwise the event falls
                // through to the base class, which handles a tap as a click toggle.
                if (mTouchMode == TOUCH_MODE_DRAGGING) {
                    stopDrag(ev);
                    return true;
                }
                mTouchMode = TOUCH_MODE_IDLE;
                mVelocityTracker.clear();
                break;
            }
        }

        return super.onTouchEvent(ev);
    }


    /**
     * 取消滑动事件
     */
    private void cancelSuperTouch(MotionEvent ev) {
    	
    	if(InstrumentAPI.support($surgeonFlag, "4")){
    		$surgeonFlag.surgeon$dispatch("4",new Object[]{this,ev});
			return;
		}
    	
        // Replays the current event to the base class as ACTION_CANCEL so it drops the press it
        // began on ACTION_DOWN and does not treat the lift as a click; the copy is recycled
        // afterwards.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);

        cancel.recycle();
    }


    /**
     * 停止滑动时
     */
    private void stopDrag(MotionEvent ev) {
    	
    	if(InstrumentAPI.support($surgeonFlag, "5")){
			$surgeonFlag.surgeon$dispatch("5",new Object[]{this,ev});
			return;
		}
    	
        mTouchMode = TOUCH_MODE_IDLE;
        // Read before cancelSuperTouch runs: only an ACTION_UP on an enabled view picks a new
        // state, while a cancel restores the current one.
        boolean isUp = ev.getAction() == MotionEvent.ACTION_UP && isEnabled();

        cancelSuperTouch(ev);
        if (isUp) {
            // Units of 1000 give pixels per second. A fling faster than the system minimum decides
            // by direction, with rightwards meaning checked; e.g. -800 px/s against a minimum of
            // 100 unchecks.
            mVelocityTracker.computeCurrentVelocity(1000);
            float xvel = mVelocityTracker.getXVelocity();
            boolean newState;
            if (Math.abs(xvel) > mMinFlingVelocity) {
                newState = xvel > 0;
            } else {
                // On a slow release, the thumb's position relative to the midpoint decides the
                // state.
                newState = getTargetCheckedState();
            }
            animateThumbToCheckedState(newState);
        } else {
            boolean currentChecked = isChecked();
            animateThumbToCheckedState(currentChecked);
        }
    }

    private void animateThumbToCheckedState(boolean checked) {
    	
    	if(InstrumentAPI.support($surgeonFlag, "6")){
			$surgeonFlag.surgeon$dispatch("6",new Object[]{this,checked});
			return;
		}
    	
        // No animation runs here: setChecked snaps mCursorPosition to the chosen end and redraws.
        setChecked(checked);
    }

    /**
     * 获取当前按钮滑动后将要设置的值
     */
    private boolean getTargetCheckedState() {
    	
    	if(InstrumentAPI.support($surgeonFlag, "7")){
			return (Boolean)$surgeonFlag.surgeon$dispatch("7", new Object[]{this});
		}
    	
        // The midpoint uses integer division, so a range of 61 gives 30 and any position of 30 or
        // more counts as checked.
        return mCursorPosition >= getThumbScrollRange() / 2;
    }


    /**
     * 获取滑动范围长度
     */
    private int getThumbScrollRange() {
    	
    	if(InstrumentAPI.support($surgeonFlag, "12")){
			return (Integer) $surgeonFlag.surgeon$dispatch("12",new Object[]{this});
		}
    	
        // Without a thumb drawable the range is 0, so the thumb cannot move.
        if (mCursorDrawable == null) {
            return 0;
        }
        // Travel is the switch width minus the thumb width, e.g. 100 - 40 = 60 pixels.
        return mSwitchWidth - mCursorDrawable.getIntrinsicWidth();
    }


    @Override
    public void onDraw(Canvas canvas) {
    	
    	if(InstrumentAPI.support($surgeonFlag, "10")){
			$surgeonFlag.surgeon$dispatch("10",new Object[]{this, canvas});
			return;
		}
    	
        super.onDraw(canvas);
        // The background always fills the whole switch rectangle computed in onLayout.
        mCursorBgDrawable.setBounds(mSwitchLeft, mSwitchTop, mSwitchRight, mSwitchBottom);
        mCursorBgDrawable.draw(canvas);

        canvas.save();

        int top = mSwitchTop;
        int bottom = mSwitchBottom;
        // (int)(x + 0.5f) rounds the non-negative position to the nearest pixel, e.g. 29.6 becomes
        // 30; the thumb is then inset 1dp on each side.
        int cursorLeft = (int) (mCursorPosition + 0.5f) + mSwitchLeft + DensityUtil2.dp2px(1);
        int cursorRight = (int) (mCursorPosition + 0.5f) + mSwitchLeft + mCursorDrawable.getIntrinsicWidth() - DensityUtil2.dp2px(1);

        // During a drag the track behind the thumb shows the opposite state's drawable: when
        // checked, the off drawable runs from the thumb's left to the right edge; when unchecked,
        // the on drawable runs from the left edge to the thumb's right.
        if (mTouchMode == TOUCH_MODE_DRAGGING) {
            Drawable switchBgDrawable;
            if (isChecked()) {
                switchBgDrawable = mCursorBgOffDrawable;
            } else {
                switchBgDrawable = mCursorBgOnDrawable;
            }

            if (isChecked()) {
                switchBgDrawable.setBounds((int) (mCursorPosition + 0.5f) + mSwitchLeft + DensityUtil2.dp2px(1), top, mSwitchRight, bottom);
            } else {
                switchBgDrawable.setBounds(mSwitchLeft, top, (int) (mCursorPosition + 0.5f) + mSwitchLeft + mCursorDrawable.getIntrinsicWidth() - DensityUtil2.dp2px(1), bottom);
            }
            switchBgDrawable.draw(canvas);
        }
        // The thumb is drawn last, over the track, and inset 2dp from the top.
        mCursorDrawable.setBounds(cursorLeft, top + DensityUtil2.dp2px(2), cursorRight, bottom);

        mCursorDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
    	
    	if(InstrumentAPI.support($surgeonFlag, "15")){
			return (Boolean) $surgeonFlag.surgeon$dispatch("15",new Object[]{this,who});
		}
    	
        // Claims the background and thumb as this view's drawables so their invalidation requests
        // are accepted.
        return super.verifyDrawable(who) || who == mCursorBgDrawable || who == mCursorDrawable;
    }

    @Override
    public int getCompoundPaddingRight() {
    	
    	if(InstrumentAPI.support($surgeonFlag, "11")){
			return (Integer) $surgeonFlag.surgeon$dispatch("11",new Object[]{this});
		}
    	
        // Reserves the switch width to the right of the text so CompoundButton's text does not run
        // under the switch.
        return super.getCompoundPaddingRight() + mSwitchWidth;
    }
}
