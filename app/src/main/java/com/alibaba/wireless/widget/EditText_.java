/*
 * Adds a clear button to an EditText: a right-side drawable that shows only while the field has
 * focus and holds text, and that empties the field when a touch is released over it. The view
 * registers itself as its own focus and text listener, and both callbacks decide the icon's
 * visibility through setClearIconVisible. onTouchEvent does the clearing. A static helper builds a
 * horizontal shake animation. Each method first hands the call to the ISurgeon flag when the flag
 * supports that method's key.
 */
package com.alibaba.wireless.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class EditText_ extends EditText implements View.OnFocusChangeListener, TextWatcher {
    private static transient ISurgeon $surgeonFlag;

    /**
     * The clear icon is held here even while hidden, because hiding it removes it from the
     * compound drawables.
     */
    private Drawable mClearDrawable;

    /**
     * Holds the last focus state from onFocusChange; onTextChanged shows the icon only while this
     * is true.
     */
    private boolean hasFoucs;

    public EditText_(Context context) {
        this(context, null);
        this.init();
    }

    public EditText_(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
        this.init();
    }

    public EditText_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        if (mClearDrawable == null) {
            // A right drawable set in the layout takes priority, and the bundled delete icon is
            // the fallback.
            mClearDrawable = getCompoundDrawables()[2];
        }
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.edit_delete);
        }
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set here to
        // its intrinsic size.
        mClearDrawable.setBounds(0, 0,
                mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * 设置晃动动画
     */
    public static Animation shakeAnimation(int CycleTimes) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Animation) surgeon.surgeon$dispatch("9", new Object[]{CycleTimes});
        }
        /*
         * translate - 平移变换 rotate - 旋转变换 alpha - 透明度变换 scale - 缩放变换
         * fromXDelta:x的起始坐标 toXDelta:x的结束坐标 fromYDelta:y的起始坐标 toYDelta:y的结束坐标 以上四个属性值：
         * 整数值，表示相对自身的左上角（即X轴和Y轴都是0），正数表示在x轴的右边，y轴的下边
         */
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
        translateAnimation.setDuration(1000L);
        return translateAnimation;
    }

    /**
     * Clears the drawable's callback and drops it. After this, setClearIconVisible(true) sets no
     * right drawable, so tapping to clear also stops working.
     */
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        try {
            if (mClearDrawable != null) {
                mClearDrawable.setCallback(null);
                mClearDrawable = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, v, hasFocus});
            return;
        }
        this.hasFoucs = hasFocus;
        if (hasFocus) {
            // On gaining focus the icon appears only if text is already there, for example in a
            // prefilled field.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, s, start, count, after});
            return;
        }
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, s, start, count, after});
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, s});
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, event});
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The right drawable is non-null only while the icon is shown, so a tap clears the
            // text only when the icon is visible.
            if (getCompoundDrawables()[2] != null) {
                // The icon's band runs from the width minus the total right padding to the width
                // minus the plain right padding. With width 300, total padding 60 and padding 10,
                // a release at x between 240 and 290 clears the field.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    this.setText("");
                }
            }
        }

        return super.onTouchEvent(event);
    }

    public void setClearIconVisible(boolean visible) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, visible});
            return;
        }
        Drawable right = visible ? mClearDrawable : null;
        // The left, top and bottom drawables are kept, and only the right one is replaced.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void setShakeAnimation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // Five cycles over the 1000 ms duration make the field shake five times.
        this.setAnimation(EditText_.shakeAnimation(5));
    }
}
