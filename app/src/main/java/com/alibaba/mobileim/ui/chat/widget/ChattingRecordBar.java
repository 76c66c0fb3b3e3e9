/*
 * Drives a hold-to-talk voice recording bar in a chat screen, acting as the touch callback of a
 * RecordButton. A touch-down checks storage, video chat, audio mode and permissions, then lazily
 * inflates a recording dialog and starts a RecordManager. Progress callbacks post Runnables to one
 * Handler that update the countdown and the microphone level, and touch moves switch the dialog
 * between "recording" and "release to cancel" by comparing the finger with the cached button
 * bounds. A touch-up either cancels or stops the recording. The result comes back through
 * mRecordCallback, which either builds and sends an audio message through IChattingReply or shows
 * a permission, failure or too-short state.
 */
package com.alibaba.mobileim.ui.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWAudioMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.fundamental.widget.RecordButton;
import com.alibaba.mobileim.kit.chat.view.MicView;
import com.alibaba.mobileim.kit.chat.widget.RecordManager;
import com.alibaba.mobileim.ui.videochat.VideoEngineManager;
import com.alibaba.mobileim.utility.AudioUtils;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.RequestPermissionUtil;
import com.alibaba.wxlib.util.WXFileTools;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ChattingRecordBar implements RecordButton.Callback {

    /**
     * Delay in milliseconds between microphone-level redraws that run between real progress
     * updates.
     */
    private static final int recordImageFakeRefreshInterval = 150;

    private static final String TAG = "ChattingRecordBar";

    /**
     * Progress value from which the dialog switches to the countdown text and the second
     * background.
     */
    private final int recordTimeToWarn = 50;

    /**
     * Last progress value reported by RecordManager; reset to 0 after each success or error.
     */
    private int recordTime = 0;
    private IChattingReply reply;
    private RecordManager mRecordManager;
    private ImageView toastImage;
    private TextView toastText, toastRelease;
    private TextView toastTime;
    private RecordButton recordButton;

    private ImageView holdToSpeakImage;

    private TextView tooShortToastText;
    // 录音中录制的音频音量，用于麦图标显示
    private int volume = 0;
    /**
     * True while the finger is outside the record button, so that a touch-up cancels the recording
     * instead of sending it.
     */
    private boolean recordCancelable;
    /**
     * True while the too-short notice is on screen; touch-down is ignored and touch-up only stops
     * the prepare state until the delayed hide clears it.
     */
    private boolean recordshortable;
    /**
     * Set only in the permission success callback; touch-up does nothing unless recording really
     * started.
     */
    private boolean permissionReady;
    private RelativeLayout recordDialog;
    private ViewStub recordDialogStub;
    /**
     * Cached dialog bounds and button bounds in screen coordinates, filled by recordRefresh;
     * onTouchMove does nothing until both exist.
     */
    private Rect recordDialogRect;
    private Rect recordButtonRect;

    private MicView mVolume;
    /**
     * Created with the no-argument constructor, so every posted Runnable runs on the looper of the
     * thread that built this bar.
     */
    private Handler handler = new Handler();
    private Context context;
    private AudioManager audioManager;
    private final Activity activity;
    private AlertDialog mNoMicroPhonePermissionAlert;
    private Fragment mFragment;
    private UserContext mUserContext;

    static {
        ReportUtil.addClassCallTime(827752309);
        ReportUtil.addClassCallTime(-1340802675);
    }

    /**
     * Takes both the context and the activity from the fragment and registers this object as the
     * button's callback, so the fragment must be attached when this is called.
     */
    public ChattingRecordBar(UserContext userContext, Fragment fragment, RecordButton recordStartButton,
                             ViewStub viewStub, IChattingReply iReply, RecordButton.CustomDraw customDraw) {
        mUserContext = userContext;
        mFragment = fragment;
        context = fragment.getActivity();
        activity = fragment.getActivity();
        recordButton = recordStartButton;
        recordDialogStub = viewStub;
        reply = iReply;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        recordStartButton.setCallback(this);
        recordButton.setCustomDraw(customDraw);
    }

    public void setVisibility(int visibility) {
        recordButton.setVisibility(visibility);
    }

    /**
     * Inflates the ViewStub only once and keeps the child views, because a ViewStub cannot be
     * inflated a second time; later calls reuse the cached views.
     */
    private void initRecordDialog() {
        if (recordDialog == null) {
            recordDialog = (RelativeLayout) recordDialogStub.inflate();
            toastImage = (ImageView) recordDialog.findViewById(R.id.toast_image);
            toastTime = (TextView) recordDialog.findViewById(R.id.toast_time);
            toastText = (TextView) recordDialog.findViewById(R.id.toast_text);
            toastRelease = (TextView) recordDialog.findViewById(R.id.record_release);
            holdToSpeakImage = (ImageView) recordDialog.findViewById(R.id.hold_to_speak_image);
            tooShortToastText = (TextView) recordDialog.findViewById(R.id.too_short_toast_text);
            mVolume = (MicView) recordDialog.findViewById(R.id.voice);

        }
    }

    /**
     * Each new press first clears permissionReady, so a touch-up that follows a rejected
     * touch-down is ignored.
     */
    @Override
    public void onTouchDown() {
        permissionReady = false;
        if (recordshortable) {
            return;
        }
        // A value from 1 to 15 shows the not-enough-space toast and 0 shows the no-permission
        // toast; any other value, including a negative one, goes on to the next checks.
        long freeSize = IMUtil.getSDFreeSize();
        // 空间不足，提示并返回
        if (freeSize > 0 && freeSize < 16) {
            IMNotificationUtils.getInstance().showToast(R.string.aliwx_no_enough_sdcard_size, context);
            return;
        }

        if (freeSize == 0) {
            IMNotificationUtils.getInstance().showToast(R.string.aliwx_no_permission, context);
            return;
        }
        // Recording is refused while a video chat has a target id; the class lookup throws when
        // the video chat module is absent, and that Throwable is swallowed so recording goes
        // ahead.
        try {
            Class.forName("com.alibaba.mobileim.ui.videochat.VideoChatActivity");
            if (!TextUtils.isEmpty(VideoEngineManager.getInstance().getTargetId())) {
                IMNotificationUtils.getInstance().showToast(context.getString(R.string.aliwx_video_chat_not_voice), context);
                return;
            }
        } catch (Throwable e1) {
        }

        // Puts audio back into normal mode before recording; a SecurityException is only logged
        // and does not stop the flow.
        try {// 将模式切回默认模式
            if (audioManager.getMode() != AudioManager.MODE_NORMAL)
                audioManager.setMode(AudioManager.MODE_NORMAL);
        } catch (SecurityException e) {
            WxLog.w(TAG, "onTouchDown", e);
        }

        if (AudioUtils.noMicroPhonePermission()) {
            AudioUtils.checkAlertNoMicroPhonePermission(handler, activity);
            return;
        }

        // The dialog and the recording start only inside onSuccess, after both storage and record
        // permissions are granted; onError shows the no-permission toast instead.
        RequestPermissionUtil.requestSDCardAndRecordPermission(mFragment, new com.alibaba.wxlib.util.IWxCallback() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess(Object... result) {
                if (WXFileTools.isSdCardAvailable()) {
                    UTWrapper.controlClick("", "Voice_Record");
                    permissionReady = true;
                    initRecordDialog();
                    recordDialog.setVisibility(View.VISIBLE);
                    toastTime.setVisibility(View.GONE);
                    toastText.setText(R.string.aliwx_move_cancel_toast);
                    toastText.setVisibility(View.VISIBLE);
                    toastRelease.setVisibility(View.GONE);
                    holdToSpeakImage.setVisibility(View.VISIBLE);
                    mVolume.setVisibility(View.VISIBLE);
                    if (tooShortToastText != null) {
                        tooShortToastText.setVisibility(View.GONE);
                    }
                    if (recordButton.getVisibility() == View.VISIBLE) {
                        recordButton.setText(R.string.aliwx_releast_send);
                    }
                    // 开始录音
                    if (mRecordManager == null) {
                        // Built on the first successful press and reused afterwards until
                        // recycle() clears it.
                        mRecordManager = new RecordManager(mUserContext, mRecordCallback, 60000L, 1000L, 500L);
                    }
                    if (reply != null) {
                        reply.onStartRecordAudio();
                    }
                    mRecordManager.startRecord();
                    // The delete icon is loaded but kept invisible; onTouchMove shows it once the
                    // finger leaves the button.
                    toastImage.setVisibility(View.INVISIBLE);
                    toastImage.setImageResource(R.drawable.aliwx_record_delete);
                    recordDialog.setBackgroundResource(R.drawable.aliwx_record_dialog_bg1);
                    reply.onPrepareMsg(2);
                }
                else{
                    IMNotificationUtils.getInstance().showToast(R.string.aliwx_insert_sdcard, context);
                }

            }

            @Override
            public void onError(int code, String info) {
                IMNotificationUtils.getInstance().showToast(R.string.aliwx_no_permission, context);
            }
        });
    }

    // 判断给出地址文件是否有权限
    public boolean hasMicroPhonePermission(String amrAbsoPath) {
        File file = new File(amrAbsoPath);
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            int fileLen = inputStream.available();
            if (fileLen <= 100) {
                WxLog.e(TAG, "hasMicroPhonePermission fileLen<=100");
                return false;
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            WxLog.e(TAG, "hasMicroPhonePermission FileNotFoundException");
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            WxLog.e(TAG, "hasMicroPhonePermission IOException");
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    WxLog.w(TAG, "hasMicroPhonePermission close", e);
                }
            }
        }
    }

    /**
     * isLongEnough comes from RecordButton; false makes this method report an error with code 0,
     * which ends in the too-short notice.
     */
    @Override
    public void onTouchUp(boolean isLongEnough) {
        if (!permissionReady) {
            return;
        }
        // The dialog views must exist here, because the branches below touch them even when
        // onTouchDown did not reach its own initialisation.
        initRecordDialog();
        if (recordshortable) {
            reply.stopPrepareMsg(2);
            return;
        }
        if (recordButton.getVisibility() == View.VISIBLE) {
            recordButton.setText(R.string.aliwx_speak_toast);
        }
        try {
            // Only the in-call mode is reset here, whereas onTouchDown resets any mode other than
            // normal.
            if (audioManager != null && audioManager.getMode() == AudioManager.MODE_IN_CALL) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        } catch (SecurityException e) {
            WxLog.w(TAG, "onTouchUp", e);
        }
        if (WXFileTools.isSdCardAvailable() && recordDialog != null) {
            // Cancel path: drops the recording, hides the dialog and removes every pending refresh
            // so none of them redraws after the dialog is gone.
            if (recordCancelable) {
                // 手指移出录音按钮，取消录音
                reply.stopPrepareMsg(2);
                if (mRecordManager != null) {
                    mRecordManager.cancelRecord();
                }
                if (recordDialog != null) {
                    recordDialog.setVisibility(View.GONE);
                }
                handler.removeCallbacks(recordRefresh);
                handler.removeCallbacks(recordImageRefresh);
                handler.removeCallbacks(recordImageFakeRefresh);
                recordCancelable = false;
            } else {
                // Send path: stopRecord ends the recording; the outcome is expected through
                // mRecordCallback.
                if (mRecordManager != null) {
                    mRecordManager.stopRecord();
                }
                if (!isLongEnough) {
                    if (mRecordCallback != null) {
                        mRecordCallback.onError(0, "record time short");
                    }
                }
            }
        }
    }

    /**
     * Receives the RecordManager's results and reports; UI work is posted to the handler so it
     * runs on that thread, whichever thread the manager calls back on.
     */
    private IWxCallback mRecordCallback = new IWxCallback() {

        @Override
        public void onSuccess(final Object... result) {
            WxLog.d(TAG, "onSuccess");
            // result[0] is the audio file path, result[1] the Integer duration and an optional
            // result[2] the recognised text; fewer than two entries are treated as an error with
            // code 0, which shows the too-short notice.
            if (result != null && result.length >= 2) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        recordDialog.setVisibility(View.GONE);
                        handler.removeCallbacks(recordRefresh);
                        handler.removeCallbacks(recordImageRefresh);
                        handler.removeCallbacks(recordImageFakeRefresh);
                        // A recording that exists only as a tiny or missing file is taken as a
                        // sign of no microphone permission and triggers the permission alert
                        // instead of sending.
                        if (!hasMicroPhonePermission((String) result[0])) {
                            AudioUtils.checkAlertNoMicroPhonePermission(handler, activity);
                            reply.stopPrepareMsg(2);
                            recordTime = 0;
                        } else {
                            String asrResult = null;
                            if (result.length == 3) {
                                asrResult = (String) result[2];
                                WxLog.d("asr", "text = " + asrResult);
                            }
                            createAudioMessage((String) result[0], (Integer) result[1], asrResult);
                            reply.stopPrepareMsg(2);
                            recordTime = 0;
                        }
                    }
                });
            } else {
                onError(0, "");
            }
        }

        @Override
        public void onProgress(final int tipRecordTime) {
            WxLog.d(TAG, "onProgress");
            recordTime = tipRecordTime;
            handler.post(recordRefresh);
            handler.post(recordImageRefresh);
        }

        @Override
        public void onError(int code, String info) {
            WxLog.d(TAG, "onError");
            // 没有权限的手机会导致录音异常，提示没有权限信息
            if ((info != null && info.equals("recordExceptionCaught")) || code == -4) {//没有录音权限录音异常
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        recordDialog.setVisibility(View.GONE);
                        toastImage.setVisibility(View.GONE);
                        holdToSpeakImage.setVisibility(View.GONE);
                        mVolume.setVisibility(View.GONE);
                        toastText.setVisibility(View.GONE);
                        toastTime.setVisibility(View.GONE);
                        toastRelease.setVisibility(View.GONE);
                        tooShortToastText.setVisibility(View.GONE);
                        handler.removeCallbacks(recordRefresh);
                        handler.removeCallbacks(recordImageRefresh);
                        handler.removeCallbacks(recordImageFakeRefresh);
                        AudioUtils.checkAlertNoMicroPhonePermission(handler, activity);
                        reply.stopPrepareMsg(2);
                        recordTime = 0;
                    }
                });
            } else if (code == -2) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        recordDialog.setVisibility(View.GONE);
                        toastImage.setVisibility(View.GONE);
                        holdToSpeakImage.setVisibility(View.GONE);
                        mVolume.setVisibility(View.GONE);
                        toastText.setVisibility(View.GONE);
                        toastTime.setVisibility(View.GONE);
                        toastRelease.setVisibility(View.GONE);
                        tooShortToastText.setVisibility(View.GONE);
                        handler.removeCallbacks(recordRefresh);
                        handler.removeCallbacks(recordImageRefresh);
                        handler.removeCallbacks(recordImageFakeRefresh);
                        reply.stopPrepareMsg(2);
                        recordTime = 0;
                        IMNotificationUtils.getInstance().showToast(context,
                                context.getString(R.string.aliwx_recording_failed_retry));
                    }
                });
            } else {
                // Too-short branch: sets recordshortable, swaps the dialog content for the
                // too-short text and schedules its hide on the dialog view.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        recordshortable = true;

                        toastImage.setVisibility(View.GONE);
                        holdToSpeakImage.setVisibility(View.GONE);
                        recordDialog.setBackgroundResource(R.drawable.aliwx_record_dialog_bg1);
                        toastText.setVisibility(View.GONE);
                        toastTime.setVisibility(View.GONE);
                        toastRelease.setVisibility(View.GONE);
                        mVolume.setVisibility(View.GONE);
                        tooShortToastText.setVisibility(View.VISIBLE);
                        // If the dialog is already visible it stays up for 1000 ms. If it is
                        // hidden it appears after 300 ms and hides at 1000 + 300 = 1300 ms, so it
                        // is still shown for 1000 ms.
                        int msDelay = 1000;
                        if (recordDialog.getVisibility() != View.VISIBLE) {
                            recordDialog.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    recordDialog.setVisibility(View.VISIBLE);
                                }
                            }, 300);
                            msDelay += 300;
                        }
                        recordDialog.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recordDialog.setVisibility(View.GONE);
                                // Clears the flag only when the notice hides, so presses made
                                // while it shows are ignored by onTouchDown.
                                recordshortable = false;
                            }
                        }, msDelay);

                        handler.removeCallbacks(recordRefresh);
                        handler.removeCallbacks(recordImageRefresh);
                        handler.removeCallbacks(recordImageFakeRefresh);
                        reply.stopPrepareMsg(2);
                        recordTime = 0;
                    }
                });
            }

        }

    };

    /** 调整麦克风动画和录音剩余时间提示 */
    private Runnable recordRefresh = new Runnable() {
        @Override
        public void run() {
            WxLog.d(TAG, "recordRefresh");
            int animLeft = recordDialog.getLeft();
            // A left edge of 0 is taken as the dialog not being laid out yet, so the bounds stay
            // unset until a later run.
            if (animLeft > 0) {
                if (null == recordDialogRect) {
                    recordDialogRect = new Rect();
                }
                recordDialogRect.left = recordDialog.getLeft();
                recordDialogRect.top = recordDialog.getTop();
                recordDialogRect.right = recordDialog.getRight();
                recordDialogRect.bottom = recordDialog.getBottom();
            }

            Rect rect = new Rect();
            recordButton.getGlobalVisibleRect(rect);
            // An empty visible rectangle, for example while the button is hidden, leaves the
            // previous button bounds in place.
            if (rect.right - rect.left > 0) {
                if (null == recordButtonRect) {
                    recordButtonRect = new Rect();
                }
                recordButtonRect.left = rect.left;
                recordButtonRect.top = rect.top;
                recordButtonRect.right = rect.right;
                recordButtonRect.bottom = rect.bottom;
            }

            // The countdown is shown only when the finger is on the button and the
            // release-to-cancel text is not showing.
            if (recordTime >= recordTimeToWarn && !recordCancelable && toastRelease.getVisibility() == View.GONE) {
                toastTime.setVisibility(View.VISIBLE);
            }
            if (recordTime >= recordTimeToWarn) {
                String ts = context.getResources().getString(R.string.aliwx_record_time);
                // With a progress of 55 the text gets 60 - 55 = 5; a progress of 62 would give -2,
                // which is clamped to 0.
                int leftSecond = (60 - recordTime);
                if (leftSecond < 0) {
                    leftSecond = 0;
                }
                ts = String.format(ts, leftSecond);
                toastTime.setText(ts);
                toastText.setVisibility(View.GONE);
                recordDialog.setBackgroundResource(R.drawable.aliwx_record_dialog_bg2);
            }
        }
    };

    /**
     * Reads the current level from the manager, redraws the MicView and starts the timed redraws;
     * the pending timed redraw is removed first so only one chain runs.
     */
    private Runnable recordImageRefresh = new Runnable() {
        @Override
        public void run() {
            WxLog.d(TAG, "recordImageRefresh");

            handler.removeCallbacks(recordImageFakeRefresh);
            volume = 0;
            if (mRecordManager != null) {
                volume = mRecordManager.getVolume();
            }
            setHoldToSpeakImage();
            handler.postDelayed(recordImageFakeRefresh, recordImageFakeRefreshInterval);
        }
    };

    /**
     * Redraws with the last stored volume every 150 ms while that volume is above 0. A volume of 0
     * ends the chain until the next progress report starts it again.
     */
    private Runnable recordImageFakeRefresh = new Runnable() {

        @Override
        public void run() {
            setHoldToSpeakImage();
            if (volume > 0) {
                handler.postDelayed(recordImageFakeRefresh, recordImageFakeRefreshInterval);
            }
        }
    };

    /**
     * Offsets are added to the button's cached top-left corner to find the finger in screen
     * coordinates. For example, with button bounds (100,800)-(300,900) and an offset of (50,-200),
     * the point (150,600) lies outside the button, so the bar becomes cancelable and shows the
     * release-to-cancel state.
     */
    @Override
    public void onTouchMove(float rawOffsetX, float rawOffsetY) {
            if (recordDialogRect != null && recordButtonRect != null) {
                int transRawX = (int) (recordButtonRect.left + rawOffsetX);
                int transRawY = (int) (recordButtonRect.top + rawOffsetY);

                // Back inside the button: restores the recording view, choosing the countdown or
                // the hint text and the matching background from the same threshold that
                // recordRefresh uses.
                if (recordButtonRect.contains(transRawX, transRawY)) {
                    recordCancelable = false;
                    toastImage.setVisibility(View.INVISIBLE);

                    if (recordTime >= recordTimeToWarn) {

                        toastTime.setVisibility(View.VISIBLE);
                        toastText.setVisibility(View.GONE);
                    } else {
                        toastTime.setVisibility(View.GONE);

                        toastText.setVisibility(View.VISIBLE);
                    }
                    toastRelease.setVisibility(View.GONE);
                    holdToSpeakImage.setVisibility(View.VISIBLE);
                    mVolume.setVisibility(View.VISIBLE);

                    if (recordTime >= recordTimeToWarn) {
                        recordDialog.setBackgroundResource(R.drawable.aliwx_record_dialog_bg2);
                    } else {
                        recordDialog.setBackgroundResource(R.drawable.aliwx_record_dialog_bg1);
                    }
                } else {
                    recordCancelable = true;
                    toastImage.setVisibility(View.VISIBLE);
                    toastImage.setImageResource(R.drawable.aliwx_record_delete);

                    toastTime.setVisibility(View.GONE);

                    toastText.setVisibility(View.GONE);
                    toastRelease.setVisibility(View.VISIBLE);
                    holdToSpeakImage.setVisibility(View.GONE);
                    mVolume.setVisibility(View.GONE);
                    recordDialog.setBackgroundResource(R.drawable.aliwx_record_dialog_bg2);
                }
            }

    }

    /**
     * Passes the stored volume to MicView; both the real refresh and the timed refresh draw
     * through here.
     */
    private void setHoldToSpeakImage() {
        mVolume.updateVolumRate(volume);
    }

    /**
     * Builds an "amr" audio message from the file path, the duration and the file size cast to
     * int, and hands it to reply. Recognised text is attached to the message body only when it is
     * non-empty.
     */
    private void createAudioMessage(String audioPath, int audioTime, String audioText) {
        UTWrapper.controlClick("", "Voice_Send");
        File file = new File(audioPath);
        WxLog.d(TAG, "创建语音消息: file:" + file.length());
        YWMessage sendMessage = YWMessageChannel.createAudioMessage(audioPath, audioTime, (int) file.length(), "amr");
        WxLog.d(TAG, "创建语音消息: msg:" + (sendMessage == null ? null : sendMessage.getContent()));
        if (!TextUtils.isEmpty(audioText)) {
            YWAudioMessageBody messageBody = (YWAudioMessageBody) sendMessage.getMessageBody();
            messageBody.setAudioText(audioText);
        }
        reply.sendMessage(sendMessage);
    }

    /**
     * Releases the recorder and drops the reference, so the next successful touch-down builds a
     * fresh RecordManager.
     */
    public void recycle() {
        if (null != mRecordManager) {
            mRecordManager.recycleRecord();
            mRecordManager = null;
        }
    }

    public RecordButton getRecordButton() {
        return recordButton;
    }
}
