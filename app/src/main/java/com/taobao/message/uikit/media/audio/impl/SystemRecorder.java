/*
 * Records a voice message through a pluggable recorder. start() asks for the microphone
 * permission, then a background task creates the target file, takes audio focus and starts the
 * recorder; on success, a 60-second countdown reports amplitude and timeout while a waiting thread
 * polls the recording flag every 50 ms. stop() or cancel() clears that flag, which lets the thread
 * stop the recorder, release focus and re-arm readyStart; cancel() also clears needSend so the
 * result is discarded. The callback then either deletes a short or empty file, or caches the path
 * and posts a capped copy of the info to the listener.
 */
package com.taobao.message.uikit.media.audio.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.CountDownTimer;

import androidx.annotation.Nullable;

import com.taobao.message.kit.apmmonitor.business.base.thread.CMThread;
import com.taobao.message.kit.cache.ResourceCacheHelper;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.ConfigManager;
import com.taobao.message.uikit.media.audio.AudioEncodeType;
import com.taobao.message.uikit.media.audio.AudioInfo;
import com.taobao.message.uikit.media.audio.AudioRecordCallback;
import com.taobao.message.uikit.media.audio.ChattingRecorder;
import com.taobao.message.uikit.media.audio.IAudioRecorder;
import com.taobao.message.uikit.media.audio.OnVoiceChangedListener;
import com.taobao.message.uikit.permission.PermissionHelper;
import com.taobao.message.uikit.provider.AudioMediaProvider;
import com.taobao.runtimepermission.PermissionUtil;

import java.io.File;
import java.io.IOException;

public class SystemRecorder implements IAudioRecorder {

    private static final String TAG = "SystemRecorder";

    private OnVoiceChangedListener mOnVoiceChangedListener;
    private VoiceCountDownTimer mCountDownTimer;
    private long mRecordTime;
    private File audioFile;//声音文件
    /**
     * Created fresh by each RecorderStartTask and handed to the recorder, so every recording gets
     * its own info object.
     */
    private volatile AudioInfo audioInfo;
    private ChattingRecorder mChattingRecorder;
    private String mConsole;
    private String mGroup;
    private FocusHelper mFocusHelper;

    @Nullable
    private AudioManager mAudioManager;

    /**
     * Shared across the UI thread, the start task, the waiting thread and the recorder callback:
     * recording says capture should continue, needSend says the result should be delivered, and
     * readyStart says a new start() is allowed.
     */
    private volatile boolean recording;
    private volatile boolean needSend;
    private volatile boolean readyStart = true;

    /**
     * May be invoked off the main thread, so each listener call is posted to the UI handler.
     */
    private AudioRecordCallback callback = new AudioRecordCallback() {
        @Override
        public void onError(int errorCode, String errorMsg) {
            // Clearing the flag ends the waiting thread's poll loop, which then stops the recorder
            // and re-arms readyStart.
            recording = false;

            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnVoiceChangedListener != null) {
                        MessageLog.e(TAG, "onRecordError");
                        mOnVoiceChangedListener.onRecordFinish(null);
                    }
                }
            });
        }

        @Override
        public void onSuccess(AudioInfo info) {
            recording = false;

            // needSend is set by the waiting thread and cleared by cancel(), so a cancelled
            // recording ends with a null result instead of a file.
            if (needSend) {
                // A playTime below 1, a missing file or a zero-length file counts as too short;
                // for example, a playTime of 0 deletes the file and reports onRecordTimeShort
                // instead of a result.
                if (info.playTime < 1 || !audioFile.exists() || audioFile.length() <= 0) {
                    if (audioFile.exists()) {
                        audioFile.delete();
                    }

                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnVoiceChangedListener != null) {
                                MessageLog.d(TAG, "onRecordTimeShort");
                                mOnVoiceChangedListener.onRecordTimeShort();
                            }
                        }
                    });
                    return;
                }

                // The same absolute path is passed as both arguments.
                ResourceCacheHelper.getInstance().asyncSaveLocalPath(mConsole, mGroup, audioFile.getAbsolutePath(),
                        audioFile.getAbsolutePath());

                // A new AudioInfo is built for the listener, with the sound wave taken from the
                // recorder at this point.
                final AudioInfo info1 = new AudioInfo();
                info1.localFile = new File(audioFile.getAbsolutePath());
                info1.soundWave = mChattingRecorder.getSoundWave();
                info1.playTime = info.playTime;
                info1.encodeType = info.encodeType;
                info1.audioText = info.audioText;
                // Caps the reported duration, so a recorder value of 62 is delivered as 60.
                if (info1.playTime > 60) info1.playTime = 60;

                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnVoiceChangedListener != null) {
                            MessageLog.d(TAG, "onRecordFinish");
                            mOnVoiceChangedListener.onRecordFinish(info1);
                        }
                    }
                });
            } else {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnVoiceChangedListener != null) {
                            MessageLog.d(TAG, "onRecordFinish");
                            mOnVoiceChangedListener.onRecordFinish(null);
                        }
                    }
                });
            }
        }

        @Override
        public void onRecognizingResult(final String text) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnVoiceChangedListener != null) {
                        MessageLog.e(TAG, "onRecognizingResult");
                        mOnVoiceChangedListener.onRecognizingResult(text);
                    }
                }
            });
        }

        @Override
        public void onRecordTimeShort() {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnVoiceChangedListener != null) {
                        MessageLog.e(TAG, "onRecordTimeShort");
                        mOnVoiceChangedListener.onRecordTimeShort();
                    }
                }
            });
        }
    };


    /**
     * Uses the recorder from the configured provider if there is one, otherwise falls back to
     * ChattingRecorderDefault.
     */
    public SystemRecorder(String console, String group) {
        AudioMediaProvider audioMediaProvider = ConfigManager.getInstance().getAudioMediaProvider();
        if (audioMediaProvider != null) {
            mChattingRecorder = audioMediaProvider.getChattingRecorder();
        }

        if (mChattingRecorder == null) {
            mChattingRecorder = new ChattingRecorderDefault();
        }

        mConsole = console;
        mGroup = group;
        mAudioManager = (AudioManager) Env.getApplication().getSystemService(Context.AUDIO_SERVICE);
        mFocusHelper = new FocusHelper();
    }


    @Override
    public void cancel() {
        MessageLog.d(TAG, "stopRecord");
        if (mCountDownTimer != null) mCountDownTimer.cancel();
        // Unlike stop(), this also clears needSend, so the callback reports a null result and the
        // recorded file is not cached.
        needSend = false;
        recording = false;
        mFocusHelper.considerReleaseAudioFocus(mAudioManager);
    }


    @Override
    public void start() {
        MessageLog.d(TAG, "startRecord");
        // readyStart blocks a second start until the previous session's waiting thread finishes,
        // or until this start fails or is denied.
        if (!readyStart) return;
        readyStart = false;
        // Set before the permission request so that a stop() or cancel() arriving before the
        // background task runs makes that task bail out.
        recording = true;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        final Activity activity = Env.getCurrentActivity();
        final String[] permissions = new String[] { Manifest.permission.RECORD_AUDIO };
        PermissionUtil.PermissionRequestTask task = PermissionUtil.buildPermissionTask(Env.getApplication(), permissions);
        task.c = PermissionHelper.getRelationStr(Env.getApplication(), permissions, "当您录音时需要系统授权录音权限");

        // On grant, names the file after the current millisecond timestamp plus the encode type's
        // MIME-type string, using the literal "amr" for any other encode type, then starts the
        // background task.
        task.b(new Runnable() {
            @Override
            public void run() {
                String audioType;
                if (mChattingRecorder.getAudioEncodeType() == AudioEncodeType.AMR) {
                    audioType = AudioEncodeType.AMR.getMimeType();
                } else if (mChattingRecorder.getAudioEncodeType() == AudioEncodeType.OGG) {
                    audioType = AudioEncodeType.OGG.getMimeType();
                } else {
                    audioType = "amr";
                }

                File audioFile = new File(ResourceCacheHelper.getInstance().makeLocalPath(mConsole, mGroup, System.currentTimeMillis() + "." + audioType));
                new RecorderStartTask(audioFile).execute();
            }
        });

        // On denial, reports a start error and re-arms readyStart, since no waiting thread will
        // exist to do it.
        task.e = new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    PermissionHelper.onPermissionDenied(activity, permissions);
                }

                if (mOnVoiceChangedListener != null) {
                    MessageLog.d(TAG, "onRecordStartError");
                    mOnVoiceChangedListener.onRecordStartError();
                }
                readyStart = true;
            }
        };

        task.a();
    }

    @Override
    public void stop() {
        MessageLog.d(TAG, "stopRecord");
        if (mCountDownTimer != null) mCountDownTimer.cancel();
        // needSend is left as is, so the callback still delivers the recorded file.
        recording = false;
        mFocusHelper.considerReleaseAudioFocus(mAudioManager);
    }

    private int getAmpRate() {
        return mChattingRecorder.getAmpRate();
    }

    @Override
    public boolean isReady() {
        return readyStart;
    }

    @Override
    public void setOnVoiceChangedListener(OnVoiceChangedListener onVoiceChangedListener) {
        mOnVoiceChangedListener = onVoiceChangedListener;
    }

    public class RecorderStartTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Runs on the caller's thread and overwrites the outer audioFile and audioInfo, which the
         * callback reads when the recording ends.
         */
        public RecorderStartTask(File file) {
            audioInfo = new AudioInfo();
            audioFile = file;
            audioInfo.localFile = audioFile;
            audioInfo.encodeType = mChattingRecorder.getAudioEncodeType();
        }

        @Override
        public Boolean doInBackground(Void... paoPaoAudios) {
            MessageLog.d(TAG, "RecorderStartTask doInBackground");
            // If recording was cleared before the task ran, the task returns false and
            // onPostExecute reports a start error.
            if (!recording) return false;
            //开始时提前回调
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnVoiceChangedListener != null) {
                        MessageLog.d(TAG, "onRecordStartReady");
                        mOnVoiceChangedListener.onRecordStartReady();
                    }
                }
            });

            try {
                // If the file cannot be created, any partial file is removed and false leads to a
                // start error.
                audioFile.createNewFile();
            } catch (IOException e) {
                if (audioFile.exists()) {
                    audioFile.delete();
                }
                return false;
            }

            // Focus is requested just before capture begins; stop(), cancel() and the waiting
            // thread each ask the helper to release it.
            mFocusHelper.considerRequestFocus(mAudioManager);
            mChattingRecorder.startRecord(audioInfo, callback);
            mRecordTime = System.currentTimeMillis();
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (result) {//开始录音
                // A 60 000 ms countdown ticking every 500 ms gives about 120 amplitude updates per
                // recording.
                mCountDownTimer = new VoiceCountDownTimer(60 * 1000, 500);
                mCountDownTimer.start();
                // The target is null, so the overridden run() does all the work.
                WaitingRecordThread thread = new WaitingRecordThread(null, "RecorderTask", "RecorderTask");
                thread.start();
            } else {
                if (mOnVoiceChangedListener != null) {
                    MessageLog.d(TAG, "onRecordStartError");
                    mOnVoiceChangedListener.onRecordStartError();
                }
                // Re-arms start, because a failed start never launches the waiting thread.
                readyStart = true;
            }
        }
    }

    public class VoiceCountDownTimer extends CountDownTimer {

        public VoiceCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Only reports the timeout; it does not stop the recording itself, and nothing is
            // reported if recording already ended.
            if (recording && mOnVoiceChangedListener != null) {
                MessageLog.d(TAG, "onRecordTimeOut");
                mOnVoiceChangedListener.onRecordTimeOut();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (recording && mOnVoiceChangedListener != null) {
                MessageLog.d(TAG, "Tick");
                // Passes the current amplitude and the remaining milliseconds, for example 59 500
                // on the first tick.
                mOnVoiceChangedListener.onVoiceChanged(getAmpRate(), millisUntilFinished);
            }
        }
    }

    public class WaitingRecordThread extends CMThread {

        public WaitingRecordThread(Runnable target, String taskType, String taskName) {
            super(target, taskType, taskName);
        }

        @Override
        public void run() {
            super.run();
            MessageLog.d(TAG, "WaitingRecordThread start");
            //等待录音结束
            needSend = true;
            // Busy-waits in 50 ms steps until stop(), cancel() or the error or success callbacks
            // clear the flag; an interrupt is logged and the loop continues.
            while (recording) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            MessageLog.d(TAG, "WaitingRecordThread stop");

            // A RuntimeException from stopping is swallowed so that readyStart is still re-armed
            // below.
            try {
                mChattingRecorder.stop();
                mFocusHelper.considerReleaseAudioFocus(mAudioManager);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // Re-enables start() only after the recorder has been told to stop, so sessions never
            // overlap.
            readyStart = true;
            MessageLog.d(TAG, "WaitingRecordThread end");
        }
    }
}
