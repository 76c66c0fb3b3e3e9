/*
 * Drives a press-and-hold voice recording overlay for a chat input button, with an option to turn
 * the recording into editable text. A touch listener on the button turns down, move, up and cancel
 * gestures into numbered voice_state_changed events. dispatch routes each event straight to
 * onChatVoiceAction, which requests the microphone permission, starts, stops or cancels the
 * SystemRecorder, and updates the button status on audioRecordView. Recorder callbacks feed volume
 * to the wave animation, cache the finished AudioInfo and pass recognized text to the edit field.
 * The flags autoSend and autoEditText, set by the gesture, decide whether a finished recording is
 * sent as audio at once or left in the text panel. From that panel the user sends the audio, sends
 * the edited text, or discards both, and messages leave as JSON events handed to the runtime
 * context's business logic.
 */
package com.alibaba.wireless.cbumessage.widget.chat.voice;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.message.chat.component.audiofloat.view.LineWaveVoiceView;
import com.taobao.message.chat.component.audioinput.base.IAudioRecordView;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.media.audio.AudioInfo;
import com.taobao.message.uikit.media.audio.IAudioRecorder;
import com.taobao.message.uikit.media.audio.OnVoiceChangedListener;
import com.taobao.message.uikit.media.audio.impl.SystemRecorder;
import com.taobao.message.uikit.permission.PermissionHelper;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.runtimepermission.PermissionUtil;

import app.permission.PermissionRequester;

public class AudioWithTextFloatWidget extends AudioFloatView {

    /**
     * Checked at the top of many methods: when InstrumentAPI.support reports the method's key, the
     * call is handed to surgeon$dispatch and the method body is skipped.
     */
    private static transient /* synthetic */ ISurgeon $surgeonFlag = null;
    private static final String TAG = "AudioWithTextFloatWidget";
    /**
     * Shown in the system permission prompt, and with an extra line appended in the settings
     * dialog once the permission can no longer be requested directly.
     */
    private static final String RECORD_AUDIO_RATIONAL = "当您发送语音消息、语音/视频通话、拍摄视频时需要获取麦克风权限";

    /**
     * Created in createView, so createView must run before any gesture reaches onChatVoiceAction.
     */
    private IAudioRecorder mChatAudioManager;
    private Button mVoiceButton;
    /**
     * Inflated lazily from mVoiceMaskStub on the first startRecord or updateAmplitude and null
     * until then, which is why gone and showTip check it.
     */
    private ViewGroup mVoiceMask;
    private TextView mMicTextView;
    private ImageView mMicVoice;
    private View mVoiceOriContainer;
    private View mVoiceOriBtn;
    private TextView mCancelBtn;
    private TextView mToTextBtn;
    private View mCancelHint;
    private View mToTextHint;
    private EditText mEditText;

    private LineWaveVoiceView mAnim;
    private View mRecordArea;
    private View mProcessView;
    private View mRecognizeContainerView;
    private View mRecognizeErrorView;

    /**
     * Found by the voice2text_stub id but held as a plain View; its layout height switches between
     * the widget height and the keyboard height plus the edit height.
     */
    private View mViewStub;

    /**
     * Inflated at most once: a ViewStub removes itself from its parent on inflate, so a second
     * inflate would throw, and callers guard on the inflated field being null.
     */
    private ViewStub mVoiceMaskStub;
    private ViewStub mVoiceTipMaskStub;
    private ViewGroup mVoiceTipMask;
    private TextView mVoiceTipText;

    /**
     * 录音按钮是否按下
     */
    private boolean isFingerDown = false;

    /**
     * True from a successful startVoiceRecord until the recorder finishes, fails, reports a short
     * recording, or event 1 or 2 stops it; gestures and events 1 to 4 are ignored while it is
     * false.
     */
    private boolean isVoiceRecordingStarted;

    /**
     * True while a permission request is in flight, so repeated presses do not open a second
     * request; both permission callbacks clear it.
     */
    private boolean isAudioPermissionApplied;
    /**
     * Set once a request has been made, so a false rationale answer afterwards means the
     * permission was refused for good rather than never asked.
     */
    private boolean hasRecordAudioPermissionRequested;
    /**
     * When true, onRecordFinish hides the overlay and dispatches event 5, sending the cached audio
     * with no further user action.
     */
    private boolean autoSend;
    /**
     * When true, onRecordFinish opens the text panel instead; it is set while the finger sits on
     * the to-text side during a move.
     */
    private boolean autoEditText;
    /**
     * Last finished recording. It is kept until event 5 or 9 sends it, event 6 replaces it with
     * text, or event 7 discards it, and each of these clears it.
     */
    private AudioInfo mCacheAudioInfo;

    /**
     * Root overlay inflated once by createView; while it is non-null, later createView calls
     * return early.
     */
    private View mView;

    private AudioRecordView audioRecordView;

    /**
     * audioRecordView supplies the context for permission prompts, the button status, the record
     * status listener and the runtime context used for sending.
     */
    public AudioWithTextFloatWidget(AudioRecordView audioRecordView) {
        this.audioRecordView = audioRecordView;
    }

    /**
     * Inflates the recording overlay and wires its controls. Tapping the mask clears the edit
     * field's focus, the original-voice button sends audio, cancel discards, the to-text button
     * submits text, and focus changes on the edit field resize the panel for the keyboard.
     */
    private void initVoiceMask() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        mVoiceMaskStub.inflate();
        mVoiceMask = (ViewGroup)mView.findViewById(R.id.voice_mask);
        mVoiceMask.setOnClickListener(view -> onVoiceMaskClick(this, view));
        mMicVoice = (ImageView)mView.findViewById(R.id.voice);
        mRecordArea = mView.findViewById(R.id.voice_bottom);
        mMicTextView = (TextView)mView.findViewById(R.id.voice_mask_text);
        mVoiceOriBtn = mView.findViewById(R.id.voice_ori_btn);
        mVoiceOriBtn.setOnClickListener(view -> onVoiceSendClick(this, view));
        mVoiceOriContainer = mView.findViewById(R.id.voice_ori_container);
        mCancelBtn = (TextView)mView.findViewById(R.id.voice_cancel_btn);
        mCancelBtn.setOnClickListener(view -> onVoiceResetClick(this, view));
        mCancelHint = mView.findViewById(R.id.voice_cancel_hint);
        mToTextBtn = (TextView)mView.findViewById(R.id.voice2text_btn);
        mToTextBtn.setOnClickListener(view -> onVoiceTextSubmitClick(this, view));
        mToTextHint = mView.findViewById(R.id.voice2text_hint);
        mEditText = (EditText)mView.findViewById(R.id.voice_edit_result);
        mEditText.setOnFocusChangeListener(this::onEditFocusChanged);
        mAnim = (LineWaveVoiceView)mView.findViewById(R.id.voice_to_text_anim);
        mProcessView = mView.findViewById(R.id.voice2text_progress);
        mRecognizeContainerView = mView.findViewById(R.id.recognize_container);
        mRecognizeErrorView = mView.findViewById(R.id.voice_recognize_error);
        mViewStub = mView.findViewById(R.id.voice2text_stub);
    }

    /**
     * This and the other static forwarders take the widget explicitly and hand off to a private
     * instance method.
     */
    public static void onVoiceMaskClick(AudioWithTextFloatWidget out, View view) {
        out.clearEditFocus(view);
    }

    /**
     * Inflates the tip overlay used by showTip; call only while mVoiceTipMask is null.
     */
    private void initVoiceTipMask() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        mVoiceTipMaskStub.inflate();
        mVoiceTipMask = (ViewGroup)mView.findViewById(R.id.voice_tip_mask);
        mVoiceTipText = (TextView)mView.findViewById(R.id.voice_tip);
    }

    /**
     * Builds the overlay and attaches it full-screen to the activity's content view instead of
     * returning it; outside the dispatch branch each return yields null. It then installs the
     * gesture listener on the parent's voice button and creates the recorder, and it stops before
     * both if that button is missing.
     */
    @SuppressLint("ClickableViewAccessibility")
    public View createView(Context context, @NonNull ViewGroup parentView) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (View)$surgeonFlag.surgeon$dispatch("15", new Object[]{this, context, parentView});
        }
        // Stops a second overlay from being added on repeated calls.
        if (mView != null) {
            return null;
        }

        mView = LayoutInflater.from(context).inflate(R.layout.msg_detail_audio_float_widget, null);
        // The overlay is added to an Activity's content view, so the context must be an Activity
        // or this cast fails.
        Activity activity = (Activity)context;
        if (activity != null) {
            ViewGroup decorView = (ViewGroup)activity.findViewById(android.R.id.content);
            if (decorView != null) {
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                decorView.addView(mView, lp);
            }
        }
        mVoiceMaskStub = (ViewStub)mView.findViewById(R.id.voice_mask_stub);
        mVoiceTipMaskStub = (ViewStub)mView.findViewById(R.id.voice_tip_mask_stub);

        // Without the button, no touch listener or recorder is set up and mChatAudioManager stays
        // null.
        mVoiceButton = parentView.findViewById(R.id.msgcenter_panel_voice_btn);
        if (null == mVoiceButton) {
            return null;
        }

        mVoiceButton.setOnTouchListener(new View.OnTouchListener() {
            private static transient /* synthetic */ ISurgeon $surgeonFlag = null;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (Boolean)$surgeonFlag.surgeon$dispatch("1", new Object[]{this, v, event});
                }
                // A fresh event is built for each touch action, and its intArg0 is set to the
                // event code before dispatch.
                BubbleEvent<?> bubbleEvent = new BubbleEvent<>("voice_state_changed");
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Down resets the per-gesture flags. Recording counts as started only
                        // after the permission check and recorder readiness, and the default
                        // outcome on release is to send.
                        isFingerDown = true;
                        isVoiceRecordingStarted = false;
                        autoSend = true;
                        autoEditText = false;

                        bubbleEvent.intArg0 = 0;
                        bubbleEvent.boolArg0 = true;
                        dispatch(bubbleEvent);
                        break;
                    case MotionEvent.ACTION_UP:
                        isFingerDown = false;
                        if (!isVoiceRecordingStarted || null == mRecordArea) {
                            break;
                        }
                        float x = event.getX();
                        // Shifts y from button coordinates into record-area coordinates, whose
                        // bottom edge lines up with the button's bottom. With a 100-pixel button
                        // under a 300-pixel record area, a touch 150 above the button top (getY
                        // -150) gives y = -150 + 300 - 100 = 50.
                        float y = event.getY() + mRecordArea.getHeight() - mVoiceButton.getHeight();
                        if (UiUtils.isTouchOutOfRange((int)x, (int)y, mVoiceButton.getWidth(), mRecordArea.getHeight(), 0, 20)) {
                            // The left half of the button width is the cancel side and the right
                            // half the to-text side. For a 300-pixel button the split is at 150,
                            // using integer division.
                            if (x < mVoiceButton.getWidth() / 2) {
                                bubbleEvent.intArg0 = 2;
                                // Released on the cancel side: event 2 cancels the recorder and
                                // the overlay closes with nothing to send.
                                gone();
                                autoSend = false;
                                autoEditText = false;
                            } else {
                                bubbleEvent.intArg0 = 1;
                                // Released on the to-text side: the text panel opens and event 1
                                // stops the recorder. recordToText runs before autoEditText is
                                // cleared, so it still sees the value from the last move.
                                recordToText();
                                autoSend = false;
                                autoEditText = false;
                            }
                        } else {
                            // Released within range: event 1 stops the recorder, and autoSend
                            // makes onRecordFinish send the audio.
                            bubbleEvent.intArg0 = 1;
                            gone();
                            autoSend = true;
                            autoEditText = false;
                        }
                        dispatch(bubbleEvent);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!isVoiceRecordingStarted || null == mRecordArea) {
                            break;
                        }
                        x = event.getX();
                        y = event.getY() + mRecordArea.getHeight() - mVoiceButton.getHeight();
                        if (UiUtils.isTouchOutOfRange((int)x, (int)y, mVoiceButton.getWidth(), mRecordArea.getHeight(), 0, 20)) {
                            if (x < mVoiceButton.getWidth() / 2) {
                                // While moving, event 3 only switches the button to its cancel
                                // status; the recorder keeps running until release.
                                bubbleEvent.intArg0 = 3;
                                onCacnel();
                                autoSend = true;
                                autoEditText = false;
                            } else {
                                bubbleEvent.intArg0 = 4;
                                // autoEditText is set on the to-text side, so a recording that
                                // finishes on its own here opens the text panel.
                                onRecordToText();
                                autoSend = false;
                                autoEditText = true;
                            }
                        } else {
                            bubbleEvent.intArg0 = 4;
                            // Redraws the recording state only when coming back from another zone,
                            // so repeated moves inside the range do not restart the animation.
                            if (mMicTextView.getVisibility() != View.VISIBLE) {
                                resumeToRecord();
                            }
                            autoSend = true;
                            autoEditText = false;
                        }
                        dispatch(bubbleEvent);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        isFingerDown = false;
                        if (!isVoiceRecordingStarted || null == mRecordArea) {
                            break;
                        }

                        try {
                            // On devices matching the brand string checked here, a cancel inside
                            // the button width and within the record area's height plus the view's
                            // screen top counts as a release in that zone. The break then skips
                            // the generic cancel below.
                            if (TextUtils.equals(Build.getBRAND(), "Xiaomi")) {
                                x = event.getX();
                                y = event.getY() + mRecordArea.getHeight() - mVoiceButton.getHeight();
                                int[] location = new int[2];
                                v.getLocationOnScreen(location);
                                if (x >= 0 && x <= mVoiceButton.getWidth() && y >= 0 && y <= (location[1] + mRecordArea.getHeight())) {
                                    if (x < mVoiceButton.getWidth() / 2) {
                                        // With autoEditText set, this left-side branch leaves the
                                        // flags and the overlay unchanged.
                                        if (!autoEditText) {
                                            bubbleEvent.intArg0 = 2;
                                            autoSend = false;
                                            autoEditText = false;
                                            gone();
                                        }
                                    } else {
                                        bubbleEvent.intArg0 = 1;
                                        recordToText();
                                        autoSend = false;
                                        autoEditText = false;
                                    }
                                    dispatch(bubbleEvent);
                                    break;
                                }
                            }
                        } catch (Throwable e) {
                            MessageLog.e(TAG, e);
                        }

                        // The generic cancel discards the recording unless the finger was last on
                        // the to-text side, in which case nothing is dispatched here.
                        if (!autoEditText) {
                            bubbleEvent.intArg0 = 2;
                            gone();
                            autoSend = false;
                            autoEditText = false;
                            dispatch(bubbleEvent);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false;
            }
        });

        mChatAudioManager = new SystemRecorder("", "audio");
        // Recorder callbacks update the shared flags and the button status before handing results
        // to the outer widget.
        mChatAudioManager.setOnVoiceChangedListener(new OnVoiceChangedListener() {
            private static transient /* synthetic */ ISurgeon $surgeonFlag = null;
            @Override
            public void onVoiceChanged(int db, long time) {
                if (InstrumentAPI.support($surgeonFlag, "7")) {
                    $surgeonFlag.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(db), Long.valueOf(time)});
                    return;
                }
                // Each volume sample drives the wave animation through updateAmplitude.
                updateAmplitude(db);
            }

            @Override
            public void onRecordStartReady() {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
                }
            }

            @Override
            public void onRecordStartError() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // A failed start ends the session as if it had finished with no text, which shows
                // the recognition error state.
                isVoiceRecordingStarted = false;
                audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.NORMAL);
                AudioWithTextFloatWidget.this.onRecordFinish(null);
            }

            @Override
            public void onRecordFinish(AudioInfo audioInfo) {
                if (InstrumentAPI.support($surgeonFlag, "3")) {
                    $surgeonFlag.surgeon$dispatch("3", new Object[]{this, audioInfo});
                    return;
                }
                isVoiceRecordingStarted = false;
                audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.NORMAL);
                // Cached before onRecordFinish runs, because that call may dispatch event 5 at
                // once when autoSend is set.
                mCacheAudioInfo = audioInfo;
                AudioWithTextFloatWidget.this.onRecordFinish(audioInfo != null ? audioInfo.audioText : null);
            }

            @Override
            public void onRecordTimeShort() {
                if (InstrumentAPI.support($surgeonFlag, "4")) {
                    $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
                    return;
                }
                isVoiceRecordingStarted = false;
                audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.NORMAL);
                // This path leaves mCacheAudioInfo untouched and only shows a tip.
                showTip("说话时间太短");
            }

            @Override
            public void onRecordTimeOut() {
                if (InstrumentAPI.support($surgeonFlag, "5")) {
                    $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
                    return;
                }
                // Stops the recorder as event 1 does, but does not change isVoiceRecordingStarted
                // or the button status here.
                mChatAudioManager.stop();
            }

            @Override
            public void onRecognizingResult(String result) {
                if (InstrumentAPI.support($surgeonFlag, "6")) {
                    $surgeonFlag.surgeon$dispatch("6", new Object[]{this, result});
                    return;
                }
                // Intermediate recognition text goes to onRecognized, which also greys part of it.
                AudioWithTextFloatWidget.this.onRecognized(result);
            }
        });
        return null;
    }

    /**
     * Switches the overlay to the text panel. With autoEditText set, the submit button is shown.
     * Otherwise a progress view appears, and the submit, original-voice and edit controls stay
     * disabled until onRecordFinish enables them again. onChatVoiceAction has no case for event 8,
     * so that dispatch changes nothing there.
     */
    private void recordToText() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        mRecordArea.setVisibility(View.GONE);
        mMicVoice.setVisibility(View.GONE);
        mMicTextView.setVisibility(View.GONE);
        mVoiceOriContainer.setVisibility(View.VISIBLE);
        mAnim.setVisibility(View.GONE);
        mEditText.setVisibility(View.VISIBLE);
        mCancelHint.setVisibility(View.VISIBLE);
        if (autoEditText) {
            mToTextBtn.setVisibility(View.VISIBLE);
            mProcessView.setVisibility(View.GONE);
        } else {
            mToTextBtn.setVisibility(View.GONE);
            mProcessView.setVisibility(View.VISIBLE);
            mToTextBtn.setEnabled(false);
            mVoiceOriBtn.setEnabled(false);
            mEditText.setEnabled(false);
        }

        BubbleEvent<?> bubbleEvent = new BubbleEvent<>("voice_state_changed");
        bubbleEvent.intArg0 = 8;
        dispatch(bubbleEvent);
    }

    /**
     * 录音效果
     */
    private void resumeToRecord() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        // Puts every element back to the hold-to-talk state, including clearing text and errors
        // from an earlier recognition, so a session that visited other zones starts clean.
        mMicTextView.setVisibility(View.VISIBLE);
        mVoiceOriContainer.setVisibility(View.GONE);
        mCancelHint.setVisibility(View.GONE);
        mToTextHint.setVisibility(View.GONE);

        mEditText.setVisibility(View.GONE);
        mAnim.setVisibility(View.VISIBLE);
        mRecordArea.setVisibility(View.VISIBLE);
        mRecordArea.setBackgroundResource(R.drawable.msg_voice_record_bg_normal);
        mMicVoice.setImageResource(R.drawable.msg_voice_record_hint_normal);
        mMicVoice.setVisibility(View.VISIBLE);
        mToTextBtn.setBackgroundResource(R.drawable.alimp_voice_to_text_btn_bg);
        mCancelBtn.setBackgroundResource(R.drawable.alimp_voice_to_text_btn_bg);
        mToTextBtn.setVisibility(View.VISIBLE);
        mProcessView.setVisibility(View.GONE);
        mRecognizeContainerView.setBackgroundResource(R.drawable.alimp_voice_to_text_edit_bg);
        mRecognizeErrorView.setVisibility(View.GONE);
        mToTextBtn.setText(R.string.alimp_voice_to_text_hint);
        mEditText.setText("");

        mToTextBtn.setTextColor(Color.WHITE);
        mCancelBtn.setTextColor(Color.WHITE);
        mToTextBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        // Resets the voice2text view's height to the widget height, undoing the keyboard height
        // added by onEditFocusChanged; missing LayoutParams are created.
        ViewGroup.LayoutParams lp = mViewStub.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mViewStub.getResources().getDimensionPixelSize(R.dimen.mp_chat_voice2text_widget_height));
            mViewStub.setLayoutParams(lp);
        } else {
            lp.height = mViewStub.getResources().getDimensionPixelSize(R.dimen.mp_chat_voice2text_widget_height);
        }
        mAnim.restart();
    }

    /**
     * Highlights the to-text side while the finger is over it: the to-text button gets the
     * selected background and dark text, and the cancel button gets the normal look.
     */
    private void onRecordToText() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        mMicTextView.setVisibility(View.GONE);
        mVoiceOriContainer.setVisibility(View.GONE);
        mAnim.setVisibility(View.GONE);
        mEditText.setVisibility(View.VISIBLE);
        mToTextHint.setVisibility(View.VISIBLE);
        mCancelHint.setVisibility(View.GONE);
        mRecordArea.setBackgroundResource(R.drawable.msg_voice_record_bg_release);
        mMicVoice.setImageResource(R.drawable.msg_voice_record_hint_selected);
        mRecordArea.setVisibility(View.VISIBLE);
        mMicVoice.setVisibility(View.VISIBLE);
        mToTextBtn.setBackgroundResource(R.drawable.alimp_voice_to_text_btn_bg_selected);
        mToTextBtn.setTextColor(0xff111111);
        mCancelBtn.setBackgroundResource(R.drawable.alimp_voice_to_text_btn_bg);
        mCancelBtn.setTextColor(Color.WHITE);
        mEditText.setHint("...");
    }

    /**
     * Mirror of onRecordToText for the cancel side: the cancel button is highlighted and the edit
     * field hidden, while the wave animation stays visible.
     */
    private void onCacnel() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        mRecordArea.setVisibility(View.VISIBLE);
        mMicTextView.setVisibility(View.GONE);
        mVoiceOriContainer.setVisibility(View.GONE);
        mAnim.setVisibility(View.VISIBLE);
        mEditText.setVisibility(View.GONE);
        mToTextHint.setVisibility(View.GONE);
        mCancelHint.setVisibility(View.VISIBLE);
        mRecordArea.setBackgroundResource(R.drawable.msg_voice_record_bg_release);
        mMicVoice.setImageResource(R.drawable.msg_voice_record_hint_selected);
        mMicVoice.setVisibility(View.VISIBLE);

        mToTextBtn.setBackgroundResource(R.drawable.alimp_voice_to_text_btn_bg);
        mToTextBtn.setTextColor(Color.WHITE);
        mCancelBtn.setBackgroundResource(R.drawable.alimp_voice_to_text_btn_bg_selected);
        mCancelBtn.setTextColor(0xff111111);
    }

    /**
     * Starts recording at once when RECORD_AUDIO is granted, and otherwise asks for it, with only
     * one request in flight at a time. After a grant, recording starts only if the finger is still
     * down.
     */
    private void requestRecordAudioPermissionAndStart() {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this});
            return;
        }
        boolean permissionGranted = ContextCompat.checkSelfPermission(AppUtil.getApplication(), Manifest.permission.RECORD_AUDIO)
            == PackageManager.PERMISSION_GRANTED;
        if (permissionGranted) {
            startVoiceRecord();
            return;
        }
        if (isAudioPermissionApplied) {
            return;
        }
        Context context = audioRecordView.getContext();
        // Without an Activity no request can be shown, so the button goes back to normal.
        if (!(context instanceof Activity)) {
            audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.NORMAL);
            return;
        }
        Activity activity = (Activity)context;
        // shouldShowRequestPermissionRationale is false both before the first request and after
        // the user refused with no further asking. hasRecordAudioPermissionRequested tells the two
        // apart, and in the second case the user is sent to the settings dialog instead.
        if (hasRecordAudioPermissionRequested && !ActivityCompat.shouldShowRequestPermissionRationale(
            activity, Manifest.permission.RECORD_AUDIO)) {
            PermissionRequester.showSettingsDialogWithOptions(activity,
                RECORD_AUDIO_RATIONAL + "\n\n请前往设置开启麦克风权限。", true, false);
            return;
        }
        // Both flags are set before the request starts, so a second press while the prompt is open
        // returns early.
        isAudioPermissionApplied = true;
        hasRecordAudioPermissionRequested = true;

        String[] permissions = new String[] {Manifest.permission.RECORD_AUDIO};
        PermissionUtil.PermissionRequestTask permissionRequestTask = PermissionUtil.buildPermissionTask(activity, permissions);
        permissionRequestTask.c = PermissionHelper.getRelationStr(AppUtil.getApplication(), permissions, RECORD_AUDIO_RATIONAL);
        permissionRequestTask.g = "message_chat";
        permissionRequestTask.f = true;
        permissionRequestTask.b(() -> onRecordPermissionGranted(this));
        permissionRequestTask.e = () -> onRecordPermissionDenied(this);
        permissionRequestTask.a();
    }

    public static void onRecordPermissionGranted(AudioWithTextFloatWidget widget) {
        widget.startRecordAfterPermission();
    }

    /**
     * Clears the in-flight flag. If the user let go while the prompt was open, nothing starts, and
     * the next press starts directly.
     */
    private void startRecordAfterPermission() {
        isAudioPermissionApplied = false;
        if (isFingerDown) {
            startVoiceRecord();
        }
    }

    public static void onRecordPermissionDenied(AudioWithTextFloatWidget widget) {
        widget.resetAfterPermissionDenied();
    }

    /**
     * Clears every session flag and closes the overlay, so the next press begins a fresh request.
     */
    private void resetAfterPermissionDenied() {
        isAudioPermissionApplied = false;
        isFingerDown = false;
        isVoiceRecordingStarted = false;
        audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.NORMAL);
        gone();
        MessageLog.e(TAG, "permission denied");
    }

    private void startVoiceRecord() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            $surgeonFlag.surgeon$dispatch("19", new Object[]{this});
            return;
        }
        // A release before this point, for example while the permission prompt was open, means no
        // recording.
        if (!isFingerDown) {
            return;
        }
        // The flag is set before startRecord and mChatAudioManager.start, so callbacks and
        // gestures arriving right after see the session as active.
        if (mChatAudioManager.isReady()) {
            isVoiceRecordingStarted = true;
            startRecord();
            audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.RECORD);
            mChatAudioManager.start();
            if (audioRecordView.getOnRecordStatusListener() != null) {
                audioRecordView.getOnRecordStatusListener().onRecordStarted();
            }
        } else {
            // An unready recorder abandons the press without a tip.
            audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.NORMAL);
            gone();
        }
    }

    public static void onVoiceSendClick(AudioWithTextFloatWidget out, View view) {
        out.finishVoiceSend(view);
    }

    /**
     * Event 5 sends the cached audio as an audio message, if there is one.
     */
    private void finishVoiceSend(View v) {
        BubbleEvent<?> bubbleEvent = new BubbleEvent<>("voice_state_changed");
        bubbleEvent.intArg0 = 5;
        dispatch(bubbleEvent);

        gone();
    }

    public static void onVoiceResetClick(AudioWithTextFloatWidget out, View view) {
        out.cancelVoice(view);
    }

    /**
     * Event 7 deletes the cached file and resets the button.
     */
    private void cancelVoice(View v) {
        BubbleEvent<?> bubbleEvent = new BubbleEvent<>("voice_state_changed");
        bubbleEvent.intArg0 = 7;
        dispatch(bubbleEvent);

        gone();
    }

    public static void onVoiceTextSubmitClick(AudioWithTextFloatWidget out, View view) {
        out.submitVoiceText(view);
    }

    /**
     * Event 6 carries the field's current text; onChatVoiceAction uses it in place of the
     * recognized text only when it is non-empty.
     */
    private void submitVoiceText(View v) {
        BubbleEvent<?> bubbleEvent = new BubbleEvent<>("voice_state_changed");
        bubbleEvent.intArg0 = 6;
        bubbleEvent.strArg0 = mEditText.getText().toString();
        dispatch(bubbleEvent);

        gone();
    }

    private void clearEditFocus(View view) {
        mEditText.clearFocus();
    }

    /**
     * When the field gains focus, the voice2text view grows to the keyboard height plus the edit
     * height, and the recognition box moves up by the edit margin. On losing focus both go back to
     * the widget sizes and the keyboard is hidden. Both views' parents must use
     * RelativeLayout.LayoutParams, or the casts fail.
     */
    private void onEditFocusChanged(View view, boolean hasFocus) {
        RelativeLayout.LayoutParams viewStubLp = (RelativeLayout.LayoutParams)mViewStub.getLayoutParams();
        RelativeLayout.LayoutParams reLp = (RelativeLayout.LayoutParams)mRecognizeContainerView.getLayoutParams();
        if (viewStubLp != null && reLp != null) {
            if (hasFocus) {
                int keyHeight = UiUtils.getKeyBoardHeight();
                viewStubLp.height = keyHeight + mViewStub.getResources().getDimensionPixelSize(R.dimen.mp_chat_voice2text_edit_height);
                reLp.bottomMargin = mViewStub.getResources().getDimensionPixelOffset(R.dimen.mp_chat_voice2text_edit_margin);
            } else {
                viewStubLp.height = mViewStub.getResources().getDimensionPixelSize(R.dimen.mp_chat_voice2text_widget_height);
                reLp.bottomMargin = mViewStub.getResources().getDimensionPixelOffset(R.dimen.mp_chat_voice2text_margin);
                hideKeyboard(mEditText);
            }
        }
    }

    /**
     * Returns false for a null view, and otherwise what InputMethodManager reports about hiding
     * the keyboard.
     */
    private boolean hideKeyboard(View v) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Boolean)$surgeonFlag.surgeon$dispatch("2", new Object[]{this, v});
        }
        if (v == null) {
            return false;
        }
        InputMethodManager inputManager =
            (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0, null);
    }

    /**
     * Each event is handled in place by onChatVoiceAction and reported as handled.
     */
    public boolean dispatch(BubbleEvent<?> event) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            return ((Boolean)$surgeonFlag.surgeon$dispatch("16", new Object[]{this, event})).booleanValue();
        }
        onChatVoiceAction(event);

        return true;
    }

    /**
     * Both masks are inflated lazily and may not exist yet, hence the null checks; the wave
     * animation is reset for the next session.
     */
    public void gone() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        if (mVoiceMask != null) {
            mVoiceMask.setVisibility(View.GONE);
        }
        if (mVoiceTipMask != null) {
            mVoiceTipMask.setVisibility(View.GONE);
        }
        if (mAnim != null) {
            mAnim.reset();
        }
    }

    /**
     * Central handler for the numbered voice events. 0 starts through the permission check, 1
     * stops and 2 cancels the recorder, 3 and 4 only change the button status, 5 and 9 send the
     * cached audio, 6 sends text instead, and 7 discards. Codes 1 to 4 are ignored unless a
     * recording is running.
     */
    public void onChatVoiceAction(BubbleEvent<?> event) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17", new Object[]{this, event});
            return;
        }
        switch(event.intArg0) {
            case 0:
                requestRecordAudioPermissionAndStart();
                break;
            case 1:
                if (!isVoiceRecordingStarted) {
                    break;
                }
                // Cleared before stopping, so a second stop or cancel event from the same gesture
                // is ignored.
                isVoiceRecordingStarted = false;
                // The button shows as unavailable when the recorder is not ready.
                if (mChatAudioManager.isReady()) {
                    audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.NORMAL);
                } else {
                    audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.UNAVAILABLE);
                }
                mChatAudioManager.stop();
                if (audioRecordView.getOnRecordStatusListener() != null) {
                    audioRecordView.getOnRecordStatusListener().onRecordFinished();
                }
                break;
            case 2:

                if (!isVoiceRecordingStarted) {
                    break;
                }
                isVoiceRecordingStarted = false;

                if (mChatAudioManager.isReady()) {
                    audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.NORMAL);
                } else {
                    audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.UNAVAILABLE);
                }
                mChatAudioManager.cancel();
                if (audioRecordView.getOnRecordStatusListener() != null) {
                    audioRecordView.getOnRecordStatusListener().onRecordCancelled();
                }
                break;
            case 3:
                if (!isVoiceRecordingStarted) {
                    break;
                }
                audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.CANCEL);
                break;
            case 4:
                if (!isVoiceRecordingStarted) {
                    break;
                }

                audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.RECORD);
                break;
            case 5:
            case 9:
                if (mCacheAudioInfo != null) {
                    onSendAudioMessage(mCacheAudioInfo);
                    // Cleared after sending so the same recording cannot be sent twice.
                    mCacheAudioInfo = null;
                }
                break;
            case 6:
                if (mCacheAudioInfo != null) {
                    // The audio file is deleted because only the text is sent.
                    mCacheAudioInfo.localFile.delete();
                    mCacheAudioInfo.localFile = null;
                    if (!TextUtils.isEmpty(event.strArg0)) {
                        mCacheAudioInfo.audioText = event.strArg0;
                    }
                    onSendAudioTextMessage(mCacheAudioInfo.audioText);
                    mCacheAudioInfo = null;
                }
                break;
            case 7:
                // Discards any cached recording, deleting its file when there is one, and resets
                // the button even when nothing was cached.
                if (mCacheAudioInfo != null) {
                    if (mCacheAudioInfo.localFile != null) {
                        mCacheAudioInfo.localFile.delete();
                    }
                    mCacheAudioInfo = null;
                }
                audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.NORMAL);
                break;
        }
    }

    /**
     * Shows intermediate recognition text and greys a short tail. For "hello" (length 5) the span
     * covers indices 2 to 3, the two characters before the last. For text of length 3 or less,
     * start equals end and nothing is greyed. Empty text leaves the field unchanged.
     */
    @Override
    public void onRecognized(String text) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, text});
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            SpannableString spannableString = new SpannableString(text);
            ForegroundColorSpan span = new ForegroundColorSpan(0xff979797);
            int shortLength = text.length() > 3 ? text.length() - 3 : text.length() - 1;
            spannableString.setSpan(span, shortLength, text.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mEditText.setText(spannableString);
        }
    }

    /**
     * Enables the controls that recordToText disabled, then shows either the final text with a
     * check icon or the error state. After that, autoSend sends the cached audio through event 5,
     * which relies on mCacheAudioInfo having been set first; otherwise autoEditText opens the text
     * panel.
     */
    @Override
    public void onRecordFinish(String audioText) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, audioText});
            return;
        }
        mToTextBtn.setEnabled(true);
        mVoiceOriBtn.setEnabled(true);
        mEditText.setEnabled(true);
        if (!TextUtils.isEmpty(audioText)) {
            mToTextBtn.setText(R.string.uik_icon_check);
            mToTextBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            mProcessView.setVisibility(View.GONE);
            mEditText.setVisibility(View.VISIBLE);
            mToTextBtn.setVisibility(View.VISIBLE);
            mEditText.setText(audioText);
        } else {
            mRecognizeContainerView.setBackgroundResource(R.drawable.alimp_voice_to_text_edit_bg_error);
            mRecognizeErrorView.setVisibility(View.VISIBLE);
            mEditText.setVisibility(View.GONE);
        }
        if (autoSend) {
            gone();
            BubbleEvent<?> bubbleEvent = new BubbleEvent<>("voice_state_changed");
            bubbleEvent.intArg0 = 5;
            dispatch(bubbleEvent);
        } else if (autoEditText) {
            recordToText();
        }
    }

    /**
     * Shows a brief tip. The recording mask is hidden unless the text panel is in use, and the tip
     * hides itself after the delay of 1200 passed to UIHandler.postDelayed. A later tip does not
     * cancel an earlier pending hide.
     */
    @Override
    public void showTip(String text) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, text});
            return;
        }
        if (mVoiceMask != null && !autoEditText) {
            mVoiceMask.setVisibility(View.GONE);
        }
        if (mVoiceTipMask == null) {
            initVoiceTipMask();
        }
        mVoiceTipMask.setVisibility(View.VISIBLE);
        mVoiceTipText.setText(text);
        UIHandler.postDelayed(new Runnable() {
            private static transient /* synthetic */ ISurgeon $surgeonFlag = null;
            @Override
            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                mVoiceTipMask.setVisibility(View.GONE);
            }
        }, 1200);
    }

    /**
     * Builds a native sendAudioMessage event with the file path, duration, size, MIME type and
     * text, using empty strings for a missing type or text. Nothing is sent when the info or its
     * file is null, or when the runtime context has no business logic.
     */
    @SuppressLint("CheckResult")
    private void handleSendSingleAudioMessage(AudioInfo audioInfo) {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            $surgeonFlag.surgeon$dispatch("21", new Object[]{this, audioInfo});
            return;
        }
        if (audioInfo == null || audioInfo.localFile == null) {
            MessageLog.e(TAG, "handleSendSingleAudioMessage: info or localFile is null");
            return;
        }

        JSONObject obj = new JSONObject();
        obj.put("filepath", audioInfo.localFile.getAbsolutePath());
        obj.put("duration", audioInfo.playTime);
        obj.put("size", audioInfo.localFile.length());
        obj.put("suffix", audioInfo.encodeType != null ? audioInfo.encodeType.getMimeType() : "");
        obj.put("text", audioInfo.audioText != null ? audioInfo.audioText : "");

        JSONObject dx = new JSONObject();
        dx.put("type", "native");
        dx.put("action", "sendAudioMessage");
        dx.put("data", obj);

        if (audioRecordView.getRuntimeContext() != null && audioRecordView.getRuntimeContext().getBizLogic() != null) {
            audioRecordView.getRuntimeContext().getBizLogic().onHandleEventFromJson(dx);
        }
    }

    private void onSendAudioMessage(AudioInfo info) {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{this, info});
            return;
        }
        handleSendSingleAudioMessage(info);
    }

    /**
     * Same event shape as the audio path, but with action sendTextMessage and only the text; it is
     * dropped when no business logic is present.
     */
    private void onSendAudioTextMessage(String text) {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            $surgeonFlag.surgeon$dispatch("22", new Object[]{this, text});
            return;
        }
        JSONObject data = new JSONObject();
        data.put("text", text);
        JSONObject dx = new JSONObject();
        dx.put("type", "native");
        dx.put("action", "sendTextMessage");
        dx.put("data", data);
        if (audioRecordView.getRuntimeContext() != null && audioRecordView.getRuntimeContext().getBizLogic() != null) {
            audioRecordView.getRuntimeContext().getBizLogic().onHandleEventFromJson(dx);
        }
    }

    /**
     * Shows the recording overlay, hiding any tip still on screen and inflating the mask on first
     * use, then resets it to the hold-to-talk state.
     */
    @Override
    public void startRecord() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        if (mVoiceTipMask != null) {
            mVoiceTipMask.setVisibility(View.GONE);
        }
        if (mVoiceMask == null) {
            initVoiceMask();
        }
        mVoiceMask.setVisibility(View.VISIBLE);
        resumeToRecord();
    }

    /**
     * Inflates the mask if needed, because mAnim lives inside it; a volume sample arriving before
     * startRecord would otherwise find no animation.
     */
    @Override
    public void updateAmplitude(int db) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, Integer.valueOf(db)});
            return;
        }
        if (mVoiceMask == null) {
            initVoiceMask();
        }
        processVoiceState(db);
    }

    /**
     * 处理声音状态
     *
     * @param db 音量强度
     */
    private void processVoiceState(int db) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(db)});
            return;
        }
        // The raw value from onVoiceChanged is forwarded unchanged.
        mAnim.updateVolumRate(db);
    }
}
