/*
 * Compound input for an SMS check code, built from an inflated layout holding an APInputBox for
 * the digits and a resend button that doubles as the countdown display. startCountDown runs a
 * ValueAnimator from 0 to countDown, rewriting the button text each whole second. It disables the
 * button at the start and restores it at the end. setCountDown and enableResend cancel any running
 * countdown.
 */
package com.alipay.mobile.verifyidentity.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alipay.mobile.verifyidentity.utils.ReflectUtils;

public class VISmsCheckCodeInputBox extends RelativeLayout {

    public static final int DEFAULT_COUNT_DOWN = 60;

    private Button resendButton;
    private APInputBox inputBox;

    /**
     * Length in seconds of the countdown, which takes effect at the next startCountDown.
     */
    private int countDown = DEFAULT_COUNT_DOWN;
    private ValueAnimator countDownAnimator;
    /**
     * Format string given one int, the seconds left; it comes from a string resource and can be
     * replaced through setCountDownTemplate.
     */
    private String countDownTemplate;

    private ValueAnimator.AnimatorUpdateListener countDownUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int time = (int) animation.getAnimatedValue();
            // The button tag caches the last number shown, so the text is rebuilt only when the
            // whole-second value changes.
            Integer lastTime = (Integer) resendButton.getTag();
            // Example: countDown 60 and animated value 15 give 45 seconds left.
            int left = countDown - time;
            if (lastTime == null || !lastTime.equals(left)) {
                resendButton.setTag(left);
                resendButton.setText(String.format(countDownTemplate, left));
            }
        }
    };

    private Animator.AnimatorListener countDownListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
            // Shows the full count, greys the text and disables the button so no resend can happen
            // during the countdown.
            resendButton.setText(String.format(countDownTemplate, countDown));
            resendButton.setTextColor(getResources().getColor(R.color.colorccc));
            resendButton.setEnabled(false);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Fires at a natural end and also after cancel, which the platform follows with
            // onAnimationEnd, so cancelling a running countdown re-enables resend.
            resetResendButton();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }
    };

    static {
        Dog.watch(158, "com.alipay.android.phone.wallet:verifyidentitybiz");
    }

    public VISmsCheckCodeInputBox(Context context) {
        this(context, null);
    }

    public VISmsCheckCodeInputBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VISmsCheckCodeInputBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.vi_sms_check_code_input, this, true);
        inputBox = (APInputBox) findViewById(R.id.check_code_input);
        inputBox.setBackgroundColor(0);
        resendButton = (Button) findViewById(R.id.check_code_resend);
        countDownTemplate = getResources().getString(R.string.check_code_count_down);
        setBackgroundResource(R.drawable.input_box_line_normal);
        inputBox.setInputType(InputType.TYPE_CLASS_NUMBER);
        String ANIMATOR_CLASS_NAME = "android.animation.ValueAnimator";
        // Reads the process-wide animator duration scale by reflection; a null result is treated
        // the same as 0.
        Float durationScale = (Float) ReflectUtils.invokeStaticMethod(ANIMATOR_CLASS_NAME, "getDurationScale");
        // The value is always written back, so a nonzero scale stays unchanged and only 0 or null
        // becomes 1. The setting applies to every ValueAnimator in the process.
        if (durationScale == null || 0 == durationScale) {
            durationScale = 1f;
        }
        //动画时长缩放为0时重置为1，保证倒计时动画正常运行
        ReflectUtils.invokeStaticMethod(ANIMATOR_CLASS_NAME, "setDurationScale", new Class[]{Float.TYPE}, new Object[]{durationScale});

    }

    public void setName(int stringId) {
        setName(getResources().getString(stringId));
    }

    public void setName(String name) {
        if (null != inputBox) {
            inputBox.setInputName(name);
        }
    }

    public void setHint(int stringId) {
        setHint(getResources().getString(stringId));
    }

    public void setHint(String hint) {
        if (null != inputBox) {
            inputBox.setHint(hint);
        }
    }

    /**
     * Cancels first, while the listeners are still attached, so onAnimationEnd re-enables the
     * button; the listeners are then stripped before the new length is stored.
     */
    public void setCountDown(int second) {
        if (null != countDownAnimator) {
            countDownAnimator.cancel();
            //since the view will be reused, so the old listeners must be removed.
            countDownAnimator.removeAllUpdateListeners();
            countDownAnimator.removeAllListeners();
            countDownAnimator.setCurrentPlayTime(0l);
        }
        countDown = second;
    }

    public void setCountDownTemplate(String template) {
        this.countDownTemplate = template;
    }

    /**
     * Always builds a fresh animator, after tearing down any previous one the same way
     * setCountDown does.
     */
    public void startCountDown() {
        if (null != countDownAnimator) {
            countDownAnimator.cancel();
            //since the view will be reused, so the old listeners must be removed.
            countDownAnimator.removeAllUpdateListeners();
            countDownAnimator.removeAllListeners();
            countDownAnimator.setCurrentPlayTime(0l);
        }
        countDownAnimator = ValueAnimator.ofInt(0, countDown);
        // Duration is countDown in milliseconds; for example, 60 gives 60000 ms, and with the
        // linear interpolator the animated int climbs by one each second.
        countDownAnimator.setDuration(countDown * 1000);
        countDownAnimator.setInterpolator(new LinearInterpolator());
        countDownAnimator.addUpdateListener(countDownUpdateListener);
        countDownAnimator.addListener(countDownListener);
        countDownAnimator.setRepeatCount(0);
        countDownAnimator.setRepeatMode(ValueAnimator.RESTART);
        countDownAnimator.setCurrentPlayTime(0l);
        countDownAnimator.start();
    }

    public void setResendClickListener(View.OnClickListener listener) {
        if (null != resendButton) {
            resendButton.setOnClickListener(listener);
        }
    }

    public void addTextChangedListener(TextWatcher watcher) {
        if (null != inputBox) {
            inputBox.addTextChangedListener(watcher);
        }
    }

    public void setMaxCodeCount(int maxCodeCount) {
        if (null != inputBox) {
            inputBox.setLength(maxCodeCount);
        }
    }

    public String getContent() {
        if (null == inputBox) {
            return null;
        }
        return inputBox.getInputedText();
    }

    /**
     * setCountDown cancels a running countdown and keeps its length, and the explicit reset covers
     * the case where nothing was running, so the button ends enabled either way.
     */
    public void enableResend() {
        setCountDown(countDown);
        resetResendButton();
    }


    public void clearInput() {
        if (null != inputBox) {
            inputBox.setText("");
        }
    }

    /**
     * Focus is requested before showSoftInput because the input method opens only for a focused
     * view; flag 0 asks for no special behaviour.
     */
    public void showKeyboard() {
        this.inputBox.getSafeEtContent().setFocusable(true);
        this.inputBox.getSafeEtContent().requestFocus();
        ((InputMethodManager) inputBox.getSafeEtContent().getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.inputBox.getSafeEtContent(), 0);
    }

    private void resetResendButton() {
        resendButton.setText(R.string.check_code_resend);
        resendButton.setTextColor(getResources().getColor(R.color.linkColorBlue));
        resendButton.setEnabled(true);
    }

}
