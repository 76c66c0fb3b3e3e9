/*
 * A quantity stepper built from a decrease button, an editable number and an increase button,
 * holding the committed value in mCurrentNum. setNumRange sets the min, max and step and derives
 * the step-aligned bounds. Button clicks, loss of focus and the public checkNum all funnel into
 * afterTextEdit, which parses the text, passes it through checkNum(long) to clamp and align it,
 * writes the result back, and notifies NumChangeListener only when the stored value changes.
 * checkNum(long) also sets which buttons are enabled and shows a toast from the tip templates when
 * it corrects a value. Every method with a body except the constructors first offers the call to
 * the ISurgeon hook and skips its body when the hook supports that key.
 */
package com.alibaba.wireless.detail.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.ToastUtils;

import logging.GlobalFlags;

public class NumChangeView extends LinearLayout {

    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "NumChangeView";
    /**
     * Fallback templates that setRangeTipMessage installs for empty arguments; the tip fields stay
     * null until that method runs, yet checkNum formats them whenever it corrects a value.
     */
    private static final String MSG_MAX_NOT_MATCH = "数值最大不超过%d";
    private static final String MSG_MIN_NOT_MATCH = "数值最小不少于%d";
    private static final String MSG_STEP_NOT_MATCH = "数值必须是%2$d的倍数";
    private String mNumUnit;
    private long mCurrentNum;
    /**
     * Smallest step multiple checkNum accepts at the low end, set by setNumRange; with min 3 and
     * step 5 it is 5.
     */
    private long mMinMatchStep;
    /**
     * Largest multiple of the step not above mMaxNum; with max 95 and step 10 it is 90.
     */
    private long mMaxMatchStep;
    private long mMinNum;
    private long mMaxNum;
    /**
     * Starts at 1 and is replaced only by setNumRange, which also forces 1 for a step that is not
     * positive.
     */
    private long mStep = 1;
    private String mTipMin;
    private String mTipMax;
    private String mTipStep;
    private String mStepUnit;
    private ImageView mDecrease;
    private EditText mEditText;
    private ImageView mIncrease;
    private View.OnFocusChangeListener mOnFocusChangeListener;
    private NumChangeListener mNumChangeListener;

    public NumChangeView(Context context) {
        super(context);
        initView();
    }

    public NumChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NumChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NumChangeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        inflate(getContext(), R.layout.cbu_num_change_layout, this);

        mDecrease = (ImageView) findViewById(R.id.purchase_sku_decrease);
        mEditText = (EditText) findViewById(R.id.purchase_sku_counter_edittext);
        mIncrease = (ImageView) findViewById(R.id.purchase_sku_increase);

        mEditText.setCursorVisible(true);
        setEditTextNum();

        // The value starts at 0, so stepping down is disabled until checkNum enables it.
        mDecrease.setEnabled(false);
        mDecrease.setOnClickListener(new OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // Writes the stepped value into the text and lets afterTextEdit clamp and commit
                // it; from 5 with step 5 this gives 0, which checkNum keeps as the floor.
                long current = mCurrentNum - mStep;
                setEditText("" + current);
                afterTextEdit();
            }
        });
        mIncrease.setOnClickListener(new OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // From 10 with step 5 this writes 15; afterTextEdit then caps it at mMaxMatchStep
                // if needed.
                long current = mCurrentNum + mStep;
                setEditText("" + current);
                afterTextEdit();
            }
        });
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v, hasFocus});
                    return;
                }
                // Losing focus commits whatever was typed before the outside listener hears of the
                // change.
                if (!hasFocus) {
                    afterTextEdit();
                }

                if (mOnFocusChangeListener != null) {
                    mOnFocusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, enabled});
            return;
        }
        // Passes the state down to the buttons and the edit text; a later checkNum sets the
        // buttons' enabled state again from the value.
        super.setEnabled(enabled);
        mIncrease.setEnabled(enabled);
        mDecrease.setEnabled(enabled);
        mEditText.setEnabled(enabled);
    }

    public void checkNum() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        afterTextEdit();
    }

    /**
     * Commits the edit text. Empty text becomes 0 and is rewritten as "0", and text Long.valueOf
     * cannot parse (a decimal, letters, or a number past the long range) becomes 0. The parsed
     * value is compared with mCurrentNum first, so retyping the current value does nothing.
     */
    private void afterTextEdit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        long num;
        String str = mEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(str)) {
            try {
                num = Long.valueOf(str);
            } catch (Exception e) {
                num = 0;
            }
        } else {
            num = 0;
            setEditText("0");
        }
        if (num != mCurrentNum) {
            // Writes the corrected value even when it differs only from the typed text, so 12 with
            // step 5 shows 15; the listener fires only when the stored value moves.
            long afterChecked = checkNum(num);
            setEditText("" + afterChecked);
            if (afterChecked != mCurrentNum) {
                mCurrentNum = afterChecked;
                if (mNumChangeListener != null) {
                    mNumChangeListener.onNumChange(afterChecked);
                }
            }
        }
    }

    @Override
    public void clearFocus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Clearing the edit text's focus fires its focus listener, so this also commits the typed
        // value.
        if (mEditText != null) {
            mEditText.clearFocus();
        }
        super.clearFocus();
    }

    @Override
    public boolean hasFocus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // Focus is reported for the edit text alone; if it has not been found yet the answer is
        // false.
        if (mEditText == null) {
            return false;
        }

        return mEditText.hasFocus();
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, l});
            return;
        }
        // Stored instead of passed to super, so this layout itself gets no listener; the stored
        // one is called from the edit text's focus listener.
        mOnFocusChangeListener = l;
    }

    public long getCurrentNum() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (Long) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        // The last committed value; text still being typed is not reflected until afterTextEdit
        // runs.
        return mCurrentNum;
    }

    public long getMinNum() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Long) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return mMinNum;
    }

    public long getMaxNum() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Long) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return mMaxNum;
    }

    public long getStep() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Long) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return mStep;
    }

    public void setNumChangeListener(NumChangeListener numChangeListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, numChangeListener});
            return;
        }
        mNumChangeListener = numChangeListener;
    }

    public void setRangeTipMessage(String tipMin, String tipMax, String tipStep) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, tipMin, tipMax, tipStep});
            return;
        }
        // Empty or null arguments fall back to the default templates.
        if (!TextUtils.isEmpty(tipMin)) {
            mTipMin = tipMin;
        } else {
            mTipMin = MSG_MIN_NOT_MATCH;
        }
        if (!TextUtils.isEmpty(tipMax)) {
            mTipMax = tipMax;
        } else {
            mTipMax = MSG_MAX_NOT_MATCH;
        }
        if (!TextUtils.isEmpty(tipStep)) {
            mTipStep = tipStep;
        } else {
            mTipStep = MSG_STEP_NOT_MATCH;
        }
    }

    public void setNumRange(long minNum, long maxNum, long step, String numUnit, String stepUnit) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, minNum, maxNum, step, numUnit, stepUnit});
            return;
        }
        // An invalid range is ignored and leaves every earlier setting in place; the log is
        // written only in debuggable builds.
        if (maxNum < 0 || maxNum < minNum) {
            if (GlobalFlags.isDebuggable()) {
                Log.e(TAG, "setNumRange error[min:" + minNum + ", max:" + maxNum + ", step:" + step + "]");
            }
            return;
        }
        // A step that is not positive, or does not fit above the minimum, falls back to 1; with
        // min 1, max 5 and step 10 the step becomes 1.
        if (step <= 0 || minNum + step > maxNum) {
            step = 1;
        }
        mMinNum = minNum;
        mMaxNum = maxNum;
        mStep = step;
        mNumUnit = numUnit;
        mStepUnit = stepUnit;
        // Integer division floors max to a step multiple: 95 / 10 * 10 = 90.
        mMaxMatchStep = (maxNum / step) * step;
        // For a step above 1 this truncates min/step + 1, computed in float, and multiplies back;
        // min 3 with step 5 gives (long) 1.6 = 1, so 5.
        mMinMatchStep = step == 1 ? minNum : ((long) (minNum / (float) step + 1.0F)) * step;
        //init
        mDecrease.setEnabled(false);

        // With a maximum of 0 nothing can be entered, so the increase button and the edit text are
        // turned off.
        if (mMaxNum > 0) {
            mIncrease.setEnabled(true);
            mEditText.setEnabled(true);
        } else {
            mIncrease.setEnabled(false);
            mEditText.setEnabled(false);
        }
        mCurrentNum = 0;
        setEditTextNum();
    }

    public void setNumber(long num) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, num});
            return;
        }
        //检查数值设置是否合法
        long afterChkNum = checkNum(num);
        // A valid value is stored and shown at once. A corrected one is only written into the
        // text, leaving mCurrentNum as it was, so the next afterTextEdit commits it and calls the
        // listener; setNumber itself never calls the listener.
        if (afterChkNum == num) {
            mCurrentNum = afterChkNum;
            setEditTextNum();
        } else {
            setEditText("" + afterChkNum);
        }
    }


    /**
     * Clamps and aligns a value to the range and step, sets the buttons' enabled state, and shows
     * a tip when it changes the value. Zero and below map to 0 even when mMinNum is above 0.
     */
    private long checkNum(long num) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Long) surgeon.surgeon$dispatch("13", new Object[]{this, num});
        }
        if (num <= 0) {
            mDecrease.setEnabled(false);
            mIncrease.setEnabled(0 != mMaxNum);
            num = 0;
        } else if (num >= mMaxMatchStep) {
            if (num > mMaxNum) {
                // The tip formats receive (max, unit) and (stepUnit, step), so a custom tip must
                // use matching placeholders; the default step tip reads the step as its second argument.
                showToast(String.format(mTipMax, mMaxNum, mNumUnit));
            } else if (num > mMaxMatchStep) {
                showToast(String.format(mTipStep, mStepUnit, mStep));
            }
            num = mMaxMatchStep;
            mIncrease.setEnabled(false);
            mDecrease.setEnabled(true);
        } else {
            // At or below the lowest multiple, a value below mMinNum shows the min tip and one
            // between mMinNum and mMinMatchStep shows the step tip, and either way it rises to
            // mMinMatchStep; exactly mMinMatchStep is kept.
            if (num <= mMinMatchStep) {
                if (num < mMinMatchStep) {
                    if (num < mMinNum) {
                        showToast(String.format(mTipMin, mMinNum, mNumUnit));
                    } else if (num < mMinMatchStep) {
                        showToast(String.format(mTipStep, mStepUnit, mStep));
                    }
                    num = mMinMatchStep;
                    mDecrease.setEnabled(false);
                    mIncrease.setEnabled(true);
                } else {
                    mDecrease.setEnabled(true);
                    mIncrease.setEnabled(true);
                }
            } else {
                // A value between the bounds that is not a multiple rounds up to the next one:
                // with step 5, 12 / 5 + 1 = 3.4, truncated to 3, gives 15.
                if (num % mStep != 0) {
                    num = ((long) (num / (float) mStep + 1.0F)) * mStep; //校正数值到mStep倍数
                    showToast(String.format(mTipStep, mStepUnit, mStep));
                    if (num >= mMaxMatchStep) {
                        mIncrease.setEnabled(false);
                        mDecrease.setEnabled(true);
                    } else {
                        mIncrease.setEnabled(true);
                        mDecrease.setEnabled(true);
                    }
                } else {
                    mIncrease.setEnabled(true);
                    mDecrease.setEnabled(true);
                }
            }
        }

        return num;
    }

    private void setEditText(String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, text});
            return;
        }
        // setText runs only when the trimmed text differs, so an unchanged value keeps the user's
        // text and caret as they are.
        if (mEditText.getEditableText().toString().trim().equals(text) == false) {
            mEditText.setText(text);
        }
        // While the field is focused the caret moves to the end, so typing continues after the
        // number.
        if (mEditText.hasFocus()) {
            mEditText.setSelection(mEditText.getEditableText().length());
        }
    }

    private void setEditTextNum() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        setEditText("" + mCurrentNum);
    }

    private void showToast(String msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, msg});
            return;
        }
        getContext();
        ToastUtils.showToastSafe(0, msg, false);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        // After the normal measure pass the children are measured again: both buttons become
        // squares as tall as this view and the edit text takes the rest of the width, so a 300 by
        // 60 view gives 60 px buttons and a 180 px field.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        mIncrease.measure(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        mDecrease.measure(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        mEditText.measure(MeasureSpec.makeMeasureSpec(width - height * 2, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public interface NumChangeListener {
        /**
         * Receives the committed value after checkNum has corrected it.
         */
        void onNumChange(long num);
    }
}
