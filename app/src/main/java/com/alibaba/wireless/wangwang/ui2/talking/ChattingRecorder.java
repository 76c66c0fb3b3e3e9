/*
 * Records microphone audio into an AMR file on one background handler thread and reports elapsed
 * seconds, success or failure through an IWxCallback. The public calls startRecorder, stop, cancel
 * and recycle only post work to that thread. The recorder, the current file and the isStart flag
 * are therefore changed in posting order from one thread. A start arms a timeout that stops the
 * recording after the maximum time, plus a repeating tick that reports progress. Stopping or
 * cancelling removes both.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.R;

import java.io.File;
import java.io.IOException;

import pnf.this_.object.does.not.Exist;

public class ChattingRecorder {
    /**
     * Error code passed to the callback when a recording ends before the minimum time; it is
     * public and not final.
     */
    public static int TIME_SHORT_ERROR = 100;

    /**
     * The current recording's file; each start that passes the isStart check replaces it, and a
     * cancel or a too-short stop deletes it.
     */
    private File audioFile;

    private MediaRecorder mRecorder;
    /**
     * True only between a successful MediaRecorder.start and the next stop or cancel; it blocks
     * double starts and turns stop and cancel into no-ops otherwise.
     */
    private boolean isStart = false;
    private Handler mHandler;
    private final IWxCallback mCallback;
    /**
     * Delay in milliseconds before mTimeOut fires; the minimum below is compared against a
     * millisecond difference, and the period is the postDelayed interval between ticks.
     */
    private final long mMaxRecordTime;
    private final long mMinRecordTime;
    private final long mVolumnPeriodTime;
    /**
     * Holds the wall-clock start time in milliseconds, not a duration; both progress and the final
     * length are measured from it.
     */
    private long mDuration = 0;
    /**
     * Ends a recording through the same stopRecord path as stop(), so a timed-out recording still
     * reaches onSuccess when it is long enough.
     */
    private Runnable mTimeOut = new Runnable() {
        @Override
        public void run() {
            Exist.b(Exist.a() ? 1 : 0);
            stopRecord();
        }
    };

    /**
     * Reposts itself every mVolumnPeriodTime milliseconds until isStart is false or the callback
     * is removed.
     */
    private Runnable mPeriod = new Runnable() {
        @Override
        public void run() {
            Exist.b(Exist.a() ? 1 : 0);
            // The first tick is queued right after the start task, so it runs after it; if setup
            // failed, isStart is false and the chain ends here without reposting.
            if (!isStart) {
                return;
            }
            if (mCallback != null) {
                // Parenthesization divides the int-cast difference, so the cast applies before
                // division; elapsed milliseconds are truncated to whole seconds, e.g. 2500 ms
                // gives 2. Ticks only report while recording, after start() has set mDuration.
                int duration = (int) (System.currentTimeMillis() - mDuration) / 1000;
                mCallback.onProgress(duration);
            }
            mHandler.postDelayed(this, mVolumnPeriodTime);
        }
    };

    /**
     * Each instance starts and owns one thread, which lives until recycle quits its looper.
     */
    public ChattingRecorder(IWxCallback cb, long maxTime, long minTime, long periodTime) {
        HandlerThread thread = new HandlerThread("ChattingRecorder");
        thread.start();
        mHandler = new Handler(thread.getLooper());
        mCallback = cb;
        mMaxRecordTime = maxTime;
        mMinRecordTime = minTime;
        mVolumnPeriodTime = periodTime;
    }

    /**
     * Creates the directory if it is missing, then creates a new empty file named from "record_"
     * plus the current milliseconds and a random part; the empty suffix means no extension.
     * Returns null when creation throws IOException.
     */
    public static File createAudioFile(String dir) {
        Exist.b(Exist.a() ? 1 : 0);
        File result = null;
        File audioRootPath = new File(dir);
        if (!audioRootPath.exists()) {
            audioRootPath.mkdirs();
        }
        try {
            result = File.createTempFile("record_" + System.currentTimeMillis(), "", audioRootPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Posts the setup, then arms the timeout and restarts the tick from the caller's thread; the
     * handler queue runs the setup before either. If setup fails, the timeout later finds isStart
     * false and does nothing.
     */
    public void startRecorder() {
        Exist.b(Exist.a() ? 1 : 0);
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Exist.b(Exist.a() ? 1 : 0);
                    if (isStart) {
                        return;
                    }
                    audioFile = createAudioFile(Constants.audioRootPath);
                    if (audioFile == null) {
                        onError();
                        return;
                    }
                    // A second start while recording returns above; the running recorder and its
                    // file are kept.
                    if (!isStart && audioFile != null) {
                        try {
                            if (mRecorder == null) {
                                mRecorder = new MediaRecorder();
                            }
                            // MediaRecorder needs the source before the output format, the encoder
                            // after the format, and prepare after every setting; this order
                            // follows that.
                            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置麦克风
                            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);// 设置音频的编码格式
                            mRecorder.setAudioSamplingRate(8000);
                            mRecorder.setAudioEncodingBitRate(67000);
                            mRecorder.setOutputFile(
                                    audioFile.getAbsolutePath());

                            mRecorder.prepare();

                        } catch (IllegalStateException e) {

                            if (mRecorder != null) {
                                mRecorder.reset();
                                mRecorder.release();
                                mRecorder = null;
                            }
                            e.printStackTrace();
                            onError();
                            return;
                        } catch (IOException e) {
                            if (mRecorder != null) {
                                mRecorder.reset();
                                mRecorder.release();
                                mRecorder = null;
                            }
                            e.printStackTrace();
                            onError();
                            return;
                        } catch (RuntimeException e) {
                            try {
                                if (mRecorder != null) {
                                    mRecorder.reset();
                                    mRecorder.release();
                                }
                            } catch (RuntimeException e1) {
                            }
                            mRecorder = null;
                            e.printStackTrace();
                            onError();
                            return;
                        }

                        try {
                            if (mRecorder != null) {
                                // The timestamp is taken just before start, so a start that throws
                                // leaves isStart false and the timestamp unused.
                                mDuration = System.currentTimeMillis();
                                mRecorder.start();
                            }
                        } catch (RuntimeException e) {
                            try {
                                if (mRecorder != null) {
                                    mRecorder.reset();
                                    mRecorder.release();
                                }
                            } catch (RuntimeException e1) {
                            }
                            mRecorder = null;
                            onError();
                            return;
                        }
                        // Set only after start succeeds, so the tick, stopRecord and cancel see a
                        // recording only when one is running.
                        isStart = true;
                    }
                }
            });
            mHandler.postDelayed(mTimeOut, mMaxRecordTime);
            mHandler.removeCallbacks(mPeriod);
            mHandler.post(mPeriod);
        }
    }

    /**
     * Posting places the stop after any start still queued; the result arrives through the
     * callback on the handler thread.
     */
    public void stop() {
        Exist.b(Exist.a() ? 1 : 0);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Exist.b(Exist.a() ? 1 : 0);
                stopRecord();
            }
        });
    }

    public void cancel() {
        Exist.b(Exist.a() ? 1 : 0);
        // Checked on the handler thread because a queued start may not have run yet and a queued
        // stop may have finished the recording first.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Exist.b(Exist.a() ? 1 : 0);
                    mHandler.removeCallbacks(mTimeOut);
                    mHandler.removeCallbacks(mPeriod);
                    if (isStart) {
                        if (mRecorder != null) {
                            try {
                                mRecorder.stop();
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                            mRecorder.release();
                            mRecorder = null;
                        }
                        isStart = false;
                        deleteFile();
                    }
                }
            });
        }
    }

    /**
     * Runs on the handler thread from stop() or mTimeOut. With a minimum of 1000 ms, a stop after
     * 700 ms deletes the file and reports TIME_SHORT_ERROR. A stop after 5400 ms passes the path
     * and 5 whole seconds to onSuccess. An exception from stop is only printed; release still
     * runs.
     */
    private void stopRecord() {
        Exist.b(Exist.a() ? 1 : 0);
        mHandler.removeCallbacks(mTimeOut);
        mHandler.removeCallbacks(mPeriod);
        if (isStart) {
            if (mRecorder != null) {
                try {
                    mRecorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                mRecorder.release();
                mRecorder = null;
            }
            isStart = false;
            long duration = System.currentTimeMillis() - mDuration;
            if (duration < mMinRecordTime) {
                deleteFile();
                onError(TIME_SHORT_ERROR, AppUtil.getApplication().getString(R.string.record_voice_time_too_short));
            } else if (audioFile == null) {
                deleteFile();
                onError();
            } else {
                if (mCallback != null) {
                    File f = new File(audioFile.getAbsolutePath());
                    // A file of 100 bytes or fewer counts as failed; it is not deleted in that
                    // branch.
                    if (f.exists() && f.length() > 100) {
                        mCallback.onSuccess(audioFile.getAbsolutePath(), (int) (duration / 1000));
                    } else {
                        mCallback.onError(0, "录音失败");
                    }
                }
            }
        }
    }

    /**
     * Posted, so tasks queued before it still run. Looper.quit then drops the rest, including a
     * pending timeout or tick. With mHandler null, later startRecorder, cancel and recycle calls
     * post nothing.
     */
    public void recycle() {
        Exist.b(Exist.a() ? 1 : 0);
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Exist.b(Exist.a() ? 1 : 0);
                    if (mHandler != null) {
                        mHandler.getLooper().quit();
                        mHandler = null;
                    }
                }
            });
        }
    }


    /**
     * Runs on the caller's thread and reads isStart and mRecorder, which the handler thread sets.
     * It returns 0 when not recording or when getMaxAmplitude throws.
     */
    public int getAmplitude() {
        Exist.b(Exist.a() ? 1 : 0);
        if (isStart && mRecorder != null) {
            try {
                return mRecorder.getMaxAmplitude();
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * Only the file on disk is removed; the audioFile reference stays set until the next start
     * replaces it.
     */
    private void deleteFile() {
        Exist.b(Exist.a() ? 1 : 0);
        if (audioFile != null) {
            audioFile.delete();
        }
    }

    /**
     * Reports the generic failure with code 0 and the localized record-fail message; nothing
     * happens without a callback.
     */
    private void onError() {
        Exist.b(Exist.a() ? 1 : 0);
        if (mCallback != null) {
            mCallback.onError(0, AppUtil.getApplication().getString(R.string.record_fail));
        }
    }

    private void onError(String err) {
        Exist.b(Exist.a() ? 1 : 0);
        if (mCallback != null) {
            mCallback.onError(0, err);
        }
    }

    /**
     * Passes the given code through, which lets stopRecord report TIME_SHORT_ERROR instead of 0.
     */
    private void onError(int code, String err) {
        Exist.b(Exist.a() ? 1 : 0);
        if (mCallback != null) {
            mCallback.onError(code, err);
        }
    }

}
