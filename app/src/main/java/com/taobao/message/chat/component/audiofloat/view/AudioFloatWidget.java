/*
 * Draws the floating recording overlay and turns touches on the chat panel's voice button into
 * voice_state_changed bubble events. createView inflates a layout that holds two ViewStubs, a
 * recording mask and a tip mask. Each stub is inflated only when first needed and then toggled
 * between visible and gone. A press calls startRecord and updateMicState, while a release or
 * cancel calls gone. Presenter callbacks reuse the same mask helpers. createView must run first,
 * because the lazy mask setup reads mView and the stubs it sets.
 */
package com.taobao.message.chat.component.audiofloat.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mobileim.kit.chat.view.MicView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.message.uikit.widget.AudioFloatState;
import com.taobao.message.uikit.widget.AudioFloatView;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;

import io.reactivex.disposables.Disposable;

public class AudioFloatWidget extends AudioFloatView {
    private static final String TAG = "AudioFloatWidget";
    //发送语音框
    private Button voiceButton;

    private View mView;
    private ViewStub mVoiceMaskStub;
    private ViewStub mVoiceTipMaskStub;
    private ViewGroup mVoiceMask;
    private ViewGroup mVoiceTipMask;
    private MicView mMicVoice;
    private TextView mMicTextView;
    private TextView mVoiceTipText;
    private TIconFontTextView mMicIcon;
    private TIconFontTextView mCancelIcon;

    /**
     * Inflating a ViewStub removes it from the hierarchy, so this can succeed only once. Callers
     * guard it with a null check on mVoiceMask, which is set here right after inflation.
     */
    private void initVoiceMask() {
        mVoiceMaskStub.inflate();
        mVoiceMask = mView.findViewById(R.id.voice_mask);
        mMicVoice = mView.findViewById(R.id.voice);
        mMicTextView = mView.findViewById(R.id.voice_mask_text);
        mMicIcon = mView.findViewById(R.id.voice_icon);
        mCancelIcon = mView.findViewById(R.id.voice_cancel);
    }

    /**
     * Uses the same one-time inflation as initVoiceMask, guarded by mVoiceTipMask being null.
     */
    private void initVoiceTipMask() {
        mVoiceTipMaskStub.inflate();
        mVoiceTipMask = mView.findViewById(R.id.voice_tip_mask);
        mVoiceTipText = mView.findViewById(R.id.voice_tip);
    }

    @Override
    public void render(View view, @Nullable BaseState data) {

    }

    @Override
    public View createView(@NonNull RuntimeContext runtimeContext, @NonNull ViewGroup rootView) {
        // A second call returns the cached view without looking up the button again or attaching
        // another listener.
        if (mView != null) {
            return mView;
        }
        mView = LayoutInflater.from(runtimeContext.getContext()).inflate(R.layout.msg_opensdk_audio_float_widget, null);
        mVoiceMaskStub = mView.findViewById(R.id.voice_mask_stub);
        mVoiceTipMaskStub = mView.findViewById(R.id.voice_tip_mask_stub);
        //发送语音框
        voiceButton = rootView.findViewById(R.id.msgcenter_panel_voice_btn);
        // mView is already set at this point, so a later call returns it even though no listener
        // was attached.
        if (voiceButton == null) {
            return null;
        }
        voiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A fresh event is built for each touch callback, and intArg0 carries the outcome.
                // It is 0 on press, 4 or 3 while moving inside or outside the range, 1 or 2 on
                // release inside or outside, and 2 on a plain cancel.
                BubbleEvent bubbleEvent = new BubbleEvent("voice_state_changed");

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        bubbleEvent.intArg0 = 0;
                        dispatch(bubbleEvent);
                        startRecord();
                        updateMicState(AudioFloatState.NORMAL_STATE);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //如果移动出去button和上方,表示取消发送语音
                        boolean bCancel = UiUtils.isTouchOutOfRange((int) event.getX(), (int) event.getY(), voiceButton.getWidth(), voiceButton.getHeight(), 0, 20);
                        if (bCancel) {
                            bubbleEvent.intArg0 = 3;
                            updateMicState(AudioFloatState.UP_STATE);
                        } else {
                            bubbleEvent.intArg0 = 4;
                            updateMicState(AudioFloatState.NORMAL_STATE);
                        }
                        dispatch(bubbleEvent);
                        break;
                    case MotionEvent.ACTION_UP:
                        // The same range test used on move decides the outcome at release: a
                        // release inside sends 1 and one outside sends 2. The masks are hidden
                        // either way.
                        boolean isCancel = UiUtils.isTouchOutOfRange((int) event.getX(), (int) event.getY(), voiceButton.getWidth(), voiceButton.getHeight(), 0, 20);
                        if (isCancel) {
                            bubbleEvent.intArg0 = 2;
                        } else {
                            bubbleEvent.intArg0 = 1;
                        }
                        dispatch(bubbleEvent);
                        gone();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        boolean isCancelWork = false;
                        try {
                            // On Xiaomi devices a cancel inside the button is treated like a release
                            boolean useMiUI10Hacker = TextUtils.equals(Build.getBRAND(), "Xiaomi");
                            if (useMiUI10Hacker) {
                                int[] l = new int[2];
                                v.getLocationOnScreen(l);

                                // A match sends the release code 1 and marks the cancel as
                                // handled, so the fallback below is skipped.
                                if (event.getX() >= 0.0F && event.getX() <= (float) voiceButton.getWidth() && event.getY() >= 0.0F && event.getY() <= (float) (l[1] + voiceButton.getHeight())) {
                                    bubbleEvent.intArg0 = 1;
                                    dispatch(bubbleEvent);
                                    gone();
                                    isCancelWork = true;
                                }
                            }
                        } catch (Throwable e) {
                            // Any failure in the device check is logged, and the gesture falls
                            // back to the cancel code 2.
                            MessageLog.e(TAG, e);
                        }
                        if (!isCancelWork) {
                            bubbleEvent.intArg0 = 2;
                            dispatch(bubbleEvent);
                            gone();
                        }
                        break;
                    default:
                }

                // Returning false means this listener does not consume the event, which leaves it
                // to the button's own touch handling.
                return false;
            }
        });
        return mView;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onRecordFinish(String file) {
        // Hides both masks, then sends code 9 under the same event name as the touch outcomes. The
        // file argument is not used here.
        gone();
        BubbleEvent bubbleEvent = new BubbleEvent("voice_state_changed");
        bubbleEvent.intArg0 = 9;
        dispatch(bubbleEvent);
    }

    @Override
    public void onRecognized(String text) {

    }

    @Override
    public void showTip(String tip) {
        if (mVoiceMask != null) {
            mVoiceMask.setVisibility(View.GONE);
        }
        if (mVoiceTipMask == null) {
            initVoiceTipMask();
        }
        mVoiceTipMask.setVisibility(View.VISIBLE);
        mVoiceTipText.setText(tip);
        // The tip hides itself 1200 ms later through the UI handler. A new tip shown within that
        // time is still hidden by the earlier pending runnable.
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mVoiceTipMask.setVisibility(View.GONE);
            }
        }, 1200);
    }

    @Override
    public void startRecord() {
        if (mVoiceTipMask != null) {
            mVoiceTipMask.setVisibility(View.GONE);
        }
        if (mVoiceMask == null) {
            initVoiceMask();
        }
        mVoiceMask.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateAmplitude(int level) {
        // Inflates the mask if needed so that mMicVoice exists, but does not make the mask
        // visible.
        if (mVoiceMask == null) {
            initVoiceMask();
        }
        processVoiceState(level);
    }

    public void gone() {
        if (mVoiceMask != null) {
            mVoiceMask.setVisibility(View.GONE);
        }
        if (mVoiceTipMask != null) {
            mVoiceTipMask.setVisibility(View.GONE);
        }
    }

    /**
     * Like updateAmplitude, this may inflate the mask without showing it. UP_STATE makes the mic
     * animation INVISIBLE, so it keeps its space, and shows the cancel icon, cancel tip and error
     * background. Any other state changes nothing.
     */
    public void updateMicState(AudioFloatState state) {
        if (mVoiceMask == null) {
            initVoiceMask();
        }
        switch (state) {
            case NORMAL_STATE:
                mMicVoice.setVisibility(View.VISIBLE);
                mMicIcon.setVisibility(View.VISIBLE);
                mCancelIcon.setVisibility(View.GONE);
                mMicTextView.setText(R.string.mp_normal_mic_state_tip);
                mVoiceMask.setBackgroundResource(R.drawable.shape_voice_mask);
                break;
            case UP_STATE:
                mMicVoice.setVisibility(View.INVISIBLE);
                mMicTextView.setText(R.string.mp_cancel_mic_state_tip);
                mVoiceMask.setBackgroundResource(R.drawable.shape_voice_mask_error);
                mCancelIcon.setVisibility(View.VISIBLE);
                mMicIcon.setVisibility(View.GONE);
                break;
            default:

                break;

        }
    }

    private void processVoiceState(int level) {
        mMicVoice.updateVolumRate(level);
    }
}
