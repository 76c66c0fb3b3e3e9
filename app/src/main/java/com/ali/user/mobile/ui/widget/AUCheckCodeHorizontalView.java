/*
 * Shows a check-code input box next to a send button and runs a resend countdown on that button.
 * Clicking the button disables it and hands a result callback to the registered OnSendCallback;
 * onSuccess starts the countdown through scheduleTimer and onFail re-enables the button. A Timer
 * thread lowers currentSecond once per second and posts messages to a Handler, which rewrites the
 * button label and, on the last tick, restores the button and resets the counter. Whether the
 * button is enabled combines an internal flag with an optional external SendButtonEnableChecker.
 */
package com.ali.user.mobile.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ali.user.mobile.security.ui.R;
import com.taobao.statistic.TBS;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class AUCheckCodeHorizontalView extends RelativeLayout {
    /**
     * Message codes sent from the timer thread: a countdown tick carrying the remaining seconds,
     * and the end of the countdown.
     */
    private final static int UPDATEMESSAGE = 1;
    private final static int STOPMESSAGE   = 2;

    private AUInputBox       mCheckCodeInputBox;
    private Button           mSendButton;
    private OnSendCallback   mSendCallback;
    private SendResultCallback mResultCallback;
    private int currentSecond;
    private String           timeStr;
    /**
     * Static, so one countdown timer is shared by every instance of this view, and scheduling on
     * one instance cancels a countdown started by another.
     */
    private static Timer     sScheduleTimer;
    /**
     * Created with no Looper argument, so it is bound to the thread that constructs the view, and
     * that is where the timer's messages are handled.
     */
    private Handler          mTimerHanlder = new TimerHanlder();
    private boolean showInputBox = true;
    /**
     * 发送按钮的内部状态，初始值为true，当点击发送按钮，会重置为false，sendbutton的enable属性为innerCheckEnable和外部状态的交集
     */
    private boolean sendButtonInnerCheckEnable = true;
    
    private class TimerHanlder extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATEMESSAGE:
                    int currentSecond = (Integer) msg.obj;
                    String curtimeStr;
                    // Single digits get two leading spaces, e.g. 5 becomes "  5", before they
                    // replace the $s$ placeholder in the countdown text.
                    if (currentSecond < 10) {
                        curtimeStr = "  " + currentSecond;
                    } else {
                        curtimeStr = currentSecond + "";
                    }
                    mSendButton.setText(timeStr.replace("$s$", curtimeStr));
                    break;
                case STOPMESSAGE:
                    // Countdown over: clear the internal lock, re-apply the external checker, and
                    // reset the counter to 60 for the next send.
                    sendButtonInnerCheckEnable = true;
                    updateSendButtonEnableStatus();
                    mSendButton.setText(getContext().getText(R.string.alimember_resendCheckCode));
                    resetTime();
                    break;
            }
        }
    };
    
    public interface SendButtonEnableChecker {
        boolean checkIsEnabled();
    }
    
    private SendButtonEnableChecker mSendButtonEnableChecker;
    
    /** dynamically use */
    @SuppressWarnings("unused")
    public AUCheckCodeHorizontalView(Context context) {
        super(context);
    }
    
    public AUCheckCodeHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater.from(context).inflate(R.layout.alimember_ap_checkcode_sender_horizontal_view, this,
                                             true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.alibaba.wireless.R.styleable.checkcode_sender);
        // Attribute index 0 of the checkcode_sender styleable controls whether the input box is
        // shown; it defaults to true.
        showInputBox = typedArray.getBoolean(0, true);
        typedArray.recycle();
        // Starting at 60 makes the first tick, which runs immediately, show 59.
        resetTime();
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        // These lookups depend on the layout inflated in the attribute constructor.
        mCheckCodeInputBox = (AUInputBox) findViewById(R.id.checkCodeSendInputBox);
        mSendButton = (Button) findViewById(R.id.checkCodeSendButton);
        timeStr = getContext().getText(R.string.alimember_timeAfter) + "";
        mResultCallback = new CheckCodeSendResultCallback();
        setInputboxVisiable(showInputBox);

        mSendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a send callback the click does nothing; otherwise the button stays
                // disabled until the result callback reports back.
                if (null != mSendCallback) {
                    sendButtonInnerCheckEnable = false;
                    updateSendButtonEnableStatus();
                    TBS.Page.buttonClicked("Button_resendMessage");
                    mSendCallback.onSend(mResultCallback);
                }
            }
        });
    }

    private void setInputboxVisiable(boolean showInputBox) {
        mCheckCodeInputBox.setVisibility(showInputBox ? VISIBLE : GONE);
    }
    /**
     * set the callback when click the send button
     * 
     * @param sendcallback
     */
    public void setOnSendCallback(OnSendCallback sendcallback) {
        // A null argument is ignored and keeps the previous callback.
        if (sendcallback != null) {
            this.mSendCallback = sendcallback;
        }
    }
    
    public String getText() {
        return mCheckCodeInputBox.getInputedText();
    }
    
    public AUInputBox getInputBox() {
        return mCheckCodeInputBox;
    }
    
    private class CheckCodeSendResultCallback implements SendResultCallback {
        @Override
        public void onSuccess() {
            scheduleTimer();
        }
        
        @Override
        public void onFail() {
            sendButtonInnerCheckEnable = true;
            updateSendButtonEnableStatus();
        }
    }
    
    private void resetTime() {
        currentSecond = 60;
    }
    
    public void currentSecond2Zero() {
        // With zero, the next tick lowers the counter to -1 and ends the countdown.
        currentSecond = 0;
    }
    
    public void setCurrentSecond(int time) {
        currentSecond = time;
    }
    
    public int getCurrentSecond() {
        return currentSecond;
    }
    
    public Button getSendCodeButton() {
        return mSendButton;
    }
    
    /**
     * stop the countdown Timer
     */
    public void stopTimer() {
        if (null != sScheduleTimer) {
            sScheduleTimer.cancel();
            sScheduleTimer = null;
        }
    }
    
    /**
     * create the countdown Timer
     */
    public void scheduleTimer() {
        sendButtonInnerCheckEnable = false;
        updateSendButtonEnableStatus();
        
        if (null != sScheduleTimer) {
            sScheduleTimer.cancel();
            sScheduleTimer = null;
        }
        sScheduleTimer = new Timer();
        // Runs first with no delay, then every 1000 ms: starting from 60 it posts ticks 59 down to
        // 1, and the tick that reaches 0 posts STOPMESSAGE instead.
        sScheduleTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                currentSecond--;
                Message msg = mTimerHanlder.obtainMessage();
                if (currentSecond >= 1) {
                    msg.what = UPDATEMESSAGE;
                    msg.obj = currentSecond;
                } else {
                    msg.what = STOPMESSAGE;
                    // Cancels only this task; the Timer object stays in sScheduleTimer until
                    // stopTimer or the next scheduleTimer cancels it.
                    this.cancel();
                }
                mTimerHanlder.sendMessage(msg);
            }
        }, 0, 1 * 1000);
    }
    
    public void addTextChangedListener(TextWatcher textWatcher) {
        mCheckCodeInputBox.addTextChangedListener(textWatcher);
    }
    
    public void setSendButtonEnableChecker(SendButtonEnableChecker checker) {
        mSendButtonEnableChecker = checker;
    }
    
    /**
     * The button is enabled only when the checker, if set, returns true and the internal flag is
     * also true; a false result from the checker wins regardless of the flag.
     */
    public void updateSendButtonEnableStatus() {
        if (null != mSendButtonEnableChecker) {
            boolean enable = mSendButtonEnableChecker.checkIsEnabled();
            if(!enable){
                mSendButton.setEnabled(false);
                return;
            }
        }
        mSendButton.setEnabled(sendButtonInnerCheckEnable);
    }
}
