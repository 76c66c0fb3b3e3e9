/*
 * Plays and exports the audio of a timeline. onPrepareReady sorts the script's audio and video
 * models into a source group and a background group of AudioWrapper objects; with mixing off,
 * audio models also go into the source group. During playback the director callbacks start, stop,
 * pause and seek two AudioPlayer instances, one per group. convertAudioAsync runs convertAudio on
 * an AsyncTask, which composes each group into one m4a file on a two-thread pool, waits on a
 * latch, then picks one file or mixes both into mFinalAudioPath. Bind-data updates from
 * DataManager refresh a wrapper's src, and reset or a volume change discards the final file.
 */
package com.taobao.ugcvision.liteeffect.media.audio;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.taobao.gpuviewx.Log;
import com.taobao.ugcvision.core.director.TimelineDirector;
import com.taobao.ugcvision.core.element.ElementType;
import com.taobao.ugcvision.core.script.StandardScript;
import com.taobao.ugcvision.core.script.models.AudioModel;
import com.taobao.ugcvision.core.script.models.BaseModel;
import com.taobao.ugcvision.core.script.models.ImageModel;
import com.taobao.ugcvision.core.script.models.VideoModel;
import com.taobao.ugcvision.core.worker.IWorker;
import com.taobao.ugcvision.liteeffect.DataManager;
import com.taobao.ugcvision.liteeffect.LiteEffectController;
import com.taobao.ugcvision.liteeffect.TLogUtil;
import com.taobao.ugcvision.liteeffect.UTUtil;
import com.taobao.ugcvision.liteeffect.Utils;
import com.taobao.ugcvision.liteeffect.facade.LayerObject;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 音频相关 Worker
 */
public class AudioWorker implements IWorker {
    private static final String TAG = "LiteEffectController.AudioWorker";

    /**
     * Supplies the mode, the current time used as the playback position and the total time used as
     * the length of every composed or mixed file.
     */
    private TimelineDirector mDirector;
    private final DataManager mDataManager;
    /**
     * Each group has its own player, so background and source volume can be set apart and each
     * wrapper is stopped on both players.
     */
    private final AudioPlayer mSRCAudioPlayer;
    private final AudioPlayer mBGMAudioPlayer;
    /**
     * Folder for every generated m4a; each file is named by the current time in milliseconds plus
     * ".m4a", so setDestDir must be called before converting.
     */
    private String mDestDir = "";
    /**
     * Volatile because it is written on the conversion threads and read from other threads; it
     * survives between conversions until reset clears it, which lets a later run skip composing
     * again.
     */
    private volatile String mOutputAudioPathSRC;  // 原音解析后的存放地址
    private volatile String mOutputAudioPathBGM;  // 背景音频解析后的存放地址
    /**
     * Set only at the end of convertAudioInternal; setBgmSrcVolume and reset null it, and
     * convertAudioAsync skips work while it names a valid file.
     */
    private volatile String mFinalAudioPath; // 混音到一起的最终的音源地址，可能为空

    /**
     * key 为 bindDataName or resourceId
     */
    private final Map<String, AudioWrapper> mDataKeyToAudioWrapperMap = new ConcurrentHashMap<>();
    /**
     * Looks up the wrapper by the bind-data key it was registered under; the data argument is
     * passed on, but onAudioDataUpdate ignores it and reads the value again from DataManager.
     */
    private final DataManager.OnBindDataUpdateListener mOnBindDataUpdateListener
            = (key, data, isBackground) -> {
        AudioWrapper audioWrapper = mDataKeyToAudioWrapperMap.get(key);
        if (audioWrapper != null) {
            onAudioDataUpdate(audioWrapper, (String) data, isBackground);
        }
    };

    /**
     * Replaced on every convertAudioAsync call; isConvertTaskCancelled reads this field, so the
     * pool threads see only the newest task's cancel state.
     */
    private AsyncTask mConvertAudioTask;
    /**
     * True only while convertAudio holds mConvertLock.
     */
    private volatile boolean mConverting = false;
    /**
     * Set by the script pause and resume callbacks; it keeps onAppear and a finished conversion
     * from starting playback while paused.
     */
    private volatile boolean mPaused = false;

    /**
     * Applied when a wrapper starts playing and to the mixer inputs, so a change here also affects
     * the exported mix.
     */
    private float mBgmVolume = 1.0f;
    private float mSrcVolume = 1.0f;

    /**
     * 背景音频(audio模块的音频数据)
     * 处理成 m4a 一份音频数据
     */
    private final Map<String, AudioWrapper> mBgmAudioWrapperMap = new ConcurrentHashMap<>();
    /**
     * Wrapper for the composed background file, set when background composing succeeds; while it
     * is non-null, onAppear plays it instead of the per-element wrapper.
     */
    private AudioWrapper mConvertBgmAudioWrapper;

    /**
     * 原音(视频的音频)
     * 处理成 m4a 一份音频数据
     */
    private final Map<String, AudioWrapper> mSrcAudioWrapperMap = new ConcurrentHashMap<>();
    /**
     * Composed counterpart for the source group, built the same way by the source branch of
     * convertAudioInternal.
     */
    private AudioWrapper mConvertSrcAudioWrapper;

    /**
     * Taken from the config in onPrepareReady, then forced false there when either group ends up
     * empty.
     */
    private boolean isNeedMixAudio = false;   // 是否需要多音轨混音的标志
    private boolean isNeedResample = true; // 是否需要设置数据重采样参数

    /**
     * Kept in fields so the task's onCancelled can reach whichever composer or mixer is current.
     */
    private AudioComposer mAudioConverterSRC;
    private AudioComposer mAudioConverterBGM;

    private AudioMixer mAudioMixer;
    /**
     * Zero-length array used only as a monitor: it serializes convertAudio runs and makes
     * waitToConvertFinish block until a running conversion ends.
     */
    private final byte[] mConvertLock = new byte[0];
    /**
     * A new pool of two threads per convertAudio run, so the source and background groups can be
     * composed at the same time.
     */
    private ExecutorService mExecutor;

    /**
     * Registers the listener at construction, so bind-data updates reach mDataKeyToAudioWrapperMap
     * as soon as onPrepareReady fills it.
     */
    public AudioWorker(Context context, TimelineDirector director, DataManager dataManager) {
        mDirector = director;
        mSRCAudioPlayer = new AudioPlayer(context);
        mBGMAudioPlayer = new AudioPlayer(context);
        mDataManager = dataManager;
        mDataManager.addOnBindDataUpdateListener(mOnBindDataUpdateListener);
    }

    /**
     * Same path as the bind-data listener but keyed by resource id; the data string is not used,
     * since updateAudioSrc reads the value from DataManager.
     */
    public void onResourceIdDataUpdate(String resourceId, String data, boolean isBackground) {
        AudioWrapper audioWrapper = mDataKeyToAudioWrapperMap.get(resourceId);
        if (audioWrapper != null) {
            onAudioDataUpdate(audioWrapper, data, isBackground);
        }
    }

    /**
     * Director total time, multiplied by 1000 before it is handed to the composer and mixer; for
     * example 15000 becomes 15000000.
     */
    public long getDurationTime() {
        return mDirector.getTotalTime();
    }

    public void setDestDir(String destDir) {
        mDestDir = destDir;
    }

    public boolean isConverting() {
        return mConverting;
    }

    /**
     * 在音频解析完成之后判断是否真的成功了
     */
    public boolean isConvertSuccess() {
        // False when the final path is null, which happens after a failed or cancelled run, after
        // reset and after a volume change.
        return Utils.isFileValid(getFinalAudioPath());
    }

    /**
     * @return 返回合成音频的一个Wrapper
     */
    public AudioWrapper getOutputAudioWrapper() {
        // Returns a wrapper only when the two groups hold exactly one track in total and its file
        // needs no conversion; for example one source and no background gives that source wrapper,
        // while two sources give null.
        AudioWrapper audioWrapper = null;
        //  仅有一份原声无 bgm
        if (mSrcAudioWrapperMap.size() == 1 && mBgmAudioWrapperMap.size() == 0) {
            audioWrapper = (AudioWrapper) mSrcAudioWrapperMap.values().toArray()[0];
        } else if (mBgmAudioWrapperMap.size() == 1 && mSrcAudioWrapperMap.size() == 0) {
            // 只有一份背景音乐没有原声
            audioWrapper = (AudioWrapper) mBgmAudioWrapperMap.values().toArray()[0];
        }
        // 只返回不需要解析的音频
        if (audioWrapper != null && !AudioComposer.needConvertAudio(audioWrapper.src)) {
            return audioWrapper;
        }
        return null;
    }

    /**
     * 同步状态到播放器中
     *
     * @param timeMs seekto time in ms
     */
    private void seekTo(long timeMs) {
        // Both players move to the same time so the two tracks stay aligned.
        mSRCAudioPlayer.seek(timeMs);
        mBGMAudioPlayer.seek(timeMs);
    }

    /**
     * Each player is paused only if playing and resumed only if not playing, so repeated calls
     * leave the state unchanged.
     */
    private void pausePlayer() {
        if (mSRCAudioPlayer.isPlaying()) {
            mSRCAudioPlayer.pause();
        }
        if (mBGMAudioPlayer.isPlaying()) {
            mBGMAudioPlayer.pause();
        }
    }

    private void resumePlayer() {
        if (!mSRCAudioPlayer.isPlaying()) {
            mSRCAudioPlayer.resume();
        }
        if (!mBGMAudioPlayer.isPlaying()) {
            mBGMAudioPlayer.resume();
        }
    }

    private void resetPlayer() {
        mSRCAudioPlayer.reset();
        mBGMAudioPlayer.reset();
    }

    /**
     * Stops and then releases both players; this runs from onScriptFinish.
     */
    private void stopPlayer() {
        mSRCAudioPlayer.stop();
        mSRCAudioPlayer.release();
        mBGMAudioPlayer.stop();
        mBGMAudioPlayer.release();
    }

    /**
     * Only a background update restarts a wrapper, and only one left pending by playAudio because
     * its src was empty; a foreground update just refreshes src.
     */
    private void onAudioDataUpdate(AudioWrapper audioWrapper, String useless, boolean isBackground) {
        updateAudioSrc(audioWrapper);
        if (isBackground && audioWrapper.isPending) {
            playAudio(audioWrapper, true);
        }
    }

    /**
     * 播放音频，播放前会处理数据
     *
     * @param audioWrapper 要播放的音频
     * @param isFromBgm    是否用背景音乐播放器播放
     */
    private void playAudio(AudioWrapper audioWrapper, boolean isFromBgm) {
        // Playback happens only in director mode 203; in other modes the call does nothing and
        // leaves the pending flag unchanged.
        if (audioWrapper == null) {
            return;
        }

        // 只在 director 处于模式 203 时播放
        if (mDirector.getMode() == 203) {
            // src 音频数据不存在就不要播放了，因为一定播放不出来
            if (TextUtils.isEmpty(audioWrapper.src)) {
                // 但是等待的话会在 src 补充完整后再去播放
                audioWrapper.setPending(true);
                return;
            }
            // Clearing the flag here stops a later background data update from starting the same
            // wrapper again.
            audioWrapper.setPending(false);
            // isFromBgm picks both the player and which stored volume is applied to the wrapper.
            if (isFromBgm) {
                audioWrapper.setVolume(mBgmVolume);
                if (audioWrapper.audioMode == AudioWrapper.AudioMode.FROM_MIXER) {
                    // A composed file covers the whole timeline from zero, so its position equals
                    // the director time.
                    mBGMAudioPlayer.playFrom(audioWrapper, audioWrapper.src, mDirector.getCurrentTime());
                } else {
                    // A per-element track starts at seekTime plus the time since the element
                    // began; with from 2000, seekTime 500 and current time 3000 it plays from
                    // 1500.
                    mBGMAudioPlayer.playFrom(audioWrapper, audioWrapper.src, audioWrapper.seekTime + mDirector.getCurrentTime() - audioWrapper.from);
                }
            } else {
                audioWrapper.setVolume(mSrcVolume);
                if (audioWrapper.audioMode == AudioWrapper.AudioMode.FROM_MIXER) {
                    mSRCAudioPlayer.playFrom(audioWrapper, audioWrapper.src, mDirector.getCurrentTime());
                } else {
                    // A per-element source track starts at seekTime plus the time elapsed since the
                    // element began, as for the background track.
                    mSRCAudioPlayer.playFrom(audioWrapper, audioWrapper.src, audioWrapper.seekTime + mDirector.getCurrentTime() - audioWrapper.from);
                }
            }
        }
    }

    /**
     * bindDataName takes priority over resourceId; when the bind data is absent the old src is
     * kept, and an unknown data type gives an empty src, which makes playAudio leave the wrapper
     * pending.
     */
    private void updateAudioSrc(AudioWrapper audioWrapper) {
        if (audioWrapper == null) {
            return;
        }
        if (!TextUtils.isEmpty(audioWrapper.bindDataName)) {
            Object obj = mDataManager.getBindData(audioWrapper.bindDataName);
            if (obj == null) {
                return;
            }

            String data = "";
            if (obj instanceof String) {
                data = (String) obj;
            } else if (obj instanceof LiteEffectController.BindData) {
                data = ((LiteEffectController.BindData) obj).mData;
            }

            // 如果是视频，就需要提取其中的音轨
            if (AudioHelper.isVideoType(data)) {
                // Extracts the audio track from a video, starting at seekTime and lasting to minus
                // from; for example from 1000 and to 6000 give 5000. This runs on the calling
                // thread, and the extracted result becomes the src.
                long duration = audioWrapper.to - audioWrapper.from;
                AudioExtractor audioExtractor = new AudioExtractor(data, audioWrapper.seekTime, duration);
                data = audioExtractor.extract();
            }
            audioWrapper.setSrc(data);
        } else if (!TextUtils.isEmpty(audioWrapper.resourceId)) {
            audioWrapper.setSrc((String) mDataManager.getResourceIdData(audioWrapper.resourceId));
        }
    }

    /**
     * Clears pending so a later data update cannot restart the wrapper, then stops it on both
     * players because it may be playing on either one.
     */
    private void stopAudio(AudioWrapper audioWrapper) {
        if (audioWrapper == null) {
            return;
        }
        audioWrapper.setPending(false);
        mSRCAudioPlayer.stop(audioWrapper);
        mBGMAudioPlayer.stop(audioWrapper);
    }

    /**
     * 设置背景和原音的音量
     *
     * @param bgmVolume 背景音乐音量
     * @param srcVolume 原音音量
     */
    public void setBgmSrcVolume(float bgmVolume, float srcVolume) {
        // Updates the live players at once; the stored values are used for later playAudio calls
        // and for the mix.
        mBgmVolume = bgmVolume;
        mSrcVolume = srcVolume;
        mBGMAudioPlayer.setVolume(mBgmVolume);
        mSRCAudioPlayer.setVolume(mSrcVolume);
        // 音量变化会影响最终产物，所以先清理一下
        mFinalAudioPath = null;
    }

    /**
     * 以外部调用的方式发起转码
     */
    public void convertAudioAsync() {
        // Returns early when a valid final file already exists; cancelling an earlier task sets
        // its cancel flag and interrupts it, and its onCancelled cancels whatever composers the
        // shared fields point to.
        if (Utils.isFileValid(mFinalAudioPath)) {
            return;
        }
        if (mConvertAudioTask != null) {
            mConvertAudioTask.cancel(true);
        }
        // doInBackground runs the blocking convertAudio on a background thread; the lock inside
        // convertAudio keeps two runs from overlapping.
        mConvertAudioTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                convertAudio();
                return null;
            }

            @Override
            protected void onCancelled() {
                // Cancels the current source composer, background composer and mixer if they
                // exist, then logs the cancellation as an error.
                super.onCancelled();
                if (mAudioConverterSRC != null) {
                    mAudioConverterSRC.cancel();
                }
                if (mAudioConverterBGM != null) {
                    mAudioConverterBGM.cancel();
                }
                if (mAudioMixer != null) {
                    mAudioMixer.cancel();
                }
                TLogUtil.commitError(TAG, "convertAudio", "convert audio task onCancelled");
            }
        }.execute();
        Log.d(TAG, "start convert audio task");
    }

    /**
     * Holds the lock for the whole run; shutdown lets tasks already submitted finish but accepts
     * no new ones.
     */
    public void convertAudio() {
        synchronized (mConvertLock) {
            mConverting = true;
            mExecutor = Executors.newFixedThreadPool(2);
            convertAudioInternal();
            mExecutor.shutdown();
            mConverting = false;
        }
    }

    /**
     * Blocks only while a conversion holds the lock, then always returns -1 whatever the outcome.
     */
    public int waitToConvertFinish() {
        synchronized (mConvertLock) {
            return -1;
        }
    }

    /**
     * 将视频混音到一起
     */
    private void convertAudioInternal() {

        // 最终音频文件已经存在就直接跳过了
        if (Utils.isFileValid(mFinalAudioPath)) {
            return;
        }

        long timeStart = System.currentTimeMillis();

        // A timeline of zero or negative length only records an event and leaves the final path
        // unset.
        if (getDurationTime() <= 0) {
            UTUtil.commit("DirectorTotalTimeZero", UTUtil.getDurationStr(System.currentTimeMillis() - timeStart), UTUtil.getMsgStr("DirectorTotalTimeZero"), UTUtil.getTypeStr("outer"));
            return;
        }
        // One count for the source branch and one for the background branch; each branch counts
        // down once on each of its paths, either at once or from its pool runnable after
        // composing.
        CountDownLatch countDownLatch = new CountDownLatch(2);
        // 原音数据要考虑没有的情况
        if (mSrcAudioWrapperMap.isEmpty()) {
            // An empty group counts as done at once and has no composed wrapper.
            mConvertSrcAudioWrapper = null;
            countDownLatch.countDown();
        } else {
            // 首先处理原音音轨的数据解析
            UTUtil.commit("AudioConvert", UTUtil.getTypeStr("outer"));
            for (AudioWrapper audioWrapper : mSrcAudioWrapperMap.values()) {
                // Every source file must be valid; the first invalid one counts down and leaves
                // the whole method, so the background branch and mixing never run and no final
                // path is set.
                if (!Utils.isFileValid(audioWrapper.src)) {
                    UTUtil.commit("AudioConvertFail", UTUtil.getDurationStr(System.currentTimeMillis() - timeStart), UTUtil.getMsgStr("AudioPathInvalid"), UTUtil.getTypeStr("outer"));
                    countDownLatch.countDown();
                    return;
                }
            }

            // A still-valid output from an earlier run is reused, so only reset, or a failed run
            // that deleted the file, forces composing again.
            if (!Utils.isFileValid(mOutputAudioPathSRC)) {
                Log.d(TAG, "解析原音音频数据");
                File audioFile = new File(new File(mDestDir), System.currentTimeMillis() + ".m4a");
                mOutputAudioPathSRC = audioFile.getAbsolutePath();
                // Fast path: a single source whose file needs no conversion is copied to the
                // output instead of being composed.
                if (mSrcAudioWrapperMap.size() == 1
                        && mSrcAudioWrapperMap.values().toArray()[0] != null
                        && !TextUtils.isEmpty(((AudioWrapper) mSrcAudioWrapperMap.values().toArray()[0]).src)
                        && !AudioComposer.needConvertAudio(((AudioWrapper) mSrcAudioWrapperMap.values().toArray()[0]).src)) {
                    Utils.copyToFile(((AudioWrapper) mSrcAudioWrapperMap.values().toArray()[0]).src, mOutputAudioPathSRC);
                    countDownLatch.countDown();
                    Log.d(TAG, "原音音频数据只有一个不需要解析的，copy跳过");
                } else {
                    // Composing runs on the pool; the runnable reads the output path from the
                    // field set just above.
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            mAudioConverterSRC = new AudioComposer(mSrcAudioWrapperMap.values(),
                                    mOutputAudioPathSRC,
                                    getDurationTime() * 1000L, isNeedResample);
                            boolean convertSuccess = mAudioConverterSRC.convert();
                            // On failure or cancel the partial output is deleted; the path field
                            // stays set, but the file no longer passes isFileValid, so the next
                            // run composes again.
                            if (!convertSuccess || isConvertTaskCancelled()) {
                                Utils.deleteFiles(mOutputAudioPathSRC);
                                long cost = System.currentTimeMillis() - timeStart;
                                TLogUtil.commitError(TAG, "convertSRCAudio", "convert audio failed, cost: " + cost + " convertSRCSuccess: " + convertSuccess);
                                UTUtil.commit("AudioConvertFail", UTUtil.getDurationStr(cost), UTUtil.getMsgStr("ConvertMp3Fail"), UTUtil.getCancelStr(isConvertTaskCancelled()), UTUtil.getTypeStr("outer"));
                            } else {
                                Log.d(TAG, "解析原音音频数据 convertSuccess");
                                // Wraps the composed file over 0 to the total time in FROM_MIXER
                                // mode, so onAppear prefers it over per-element wrappers.
                                mConvertSrcAudioWrapper = new AudioWrapper(0,
                                        mDirector.getTotalTime(),
                                        mOutputAudioPathSRC, 0, AudioWrapper.AudioMode.FROM_MIXER, "", "", 0);
                                // Starts the composed source track from the pool thread at the
                                // director's current time, unless playback is paused.
                                if (!mPaused) {
                                    playAudio(mConvertSrcAudioWrapper, false);
                                }
                                long cost = System.currentTimeMillis() - timeStart;
                                TLogUtil.commitInfo(TAG, "convertSRCAudio", "convertSuccess, cost: " + cost);
                                UTUtil.commit("AudioConvertSuccess", UTUtil.getDurationStr(cost), UTUtil.getTypeStr("outer"));
                            }
                            // Counts down after success or failure, so the waiting thread is
                            // released either way.
                            countDownLatch.countDown();
                        }
                    });
                }
            } else {
                Log.d(TAG, "原音音频数据已解析完成，跳过");
                countDownLatch.countDown();
            }
        }

        // 再处理背景音乐音轨的数据解析
        if (mBgmAudioWrapperMap.isEmpty()) {
            countDownLatch.countDown();
            mConvertBgmAudioWrapper = null;
        } else {
            // Same rule as for sources: one invalid background file ends the whole method without
            // a final path.
            for (AudioWrapper audioWrapper : mBgmAudioWrapperMap.values()) {
                if (!Utils.isFileValid(audioWrapper.src)) {
                    UTUtil.commit("AudioConvertFail", UTUtil.getDurationStr(System.currentTimeMillis() - timeStart), UTUtil.getMsgStr("AudioPathInvalid"), UTUtil.getTypeStr("outer"));
                    countDownLatch.countDown();
                    return;
                }
            }
            // The background branch follows the same reuse, copy and compose steps as the source
            // branch, with its own output path.
            if (!Utils.isFileValid(mOutputAudioPathBGM)) {
                Log.d(TAG, "解析背景音频数据");
                File bgmFile2 = new File(new File(mDestDir), System.currentTimeMillis() + ".m4a");
                mOutputAudioPathBGM = bgmFile2.getAbsolutePath();
                if (mBgmAudioWrapperMap.size() == 1
                        && mBgmAudioWrapperMap.values().toArray()[0] != null
                        && !TextUtils.isEmpty(((AudioWrapper) mBgmAudioWrapperMap.values().toArray()[0]).src)
                        && !AudioComposer.needConvertAudio(((AudioWrapper) mBgmAudioWrapperMap.values().toArray()[0]).src)) {
                    Utils.copyToFile(((AudioWrapper) mBgmAudioWrapperMap.values().toArray()[0]).src, mOutputAudioPathBGM);
                    Log.d(TAG, "背景音频数据只有一个不需要解析的，copy跳过");
                    countDownLatch.countDown();
                } else {
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            mAudioConverterBGM = new AudioComposer(mBgmAudioWrapperMap.values(),
                                    mOutputAudioPathBGM,
                                    getDurationTime() * 1000L, isNeedResample);
                            boolean convertSuccess = mAudioConverterBGM.convert();
                            // Failure or cancel deletes the partial background output, so a later
                            // run composes it again.
                            if (!convertSuccess || isConvertTaskCancelled()) {
                                Utils.deleteFiles(mOutputAudioPathBGM);
                                long cost = System.currentTimeMillis() - timeStart;
                                TLogUtil.commitError(TAG, "convertBGMAudio", "convert audio failed, cost: " + cost + " convertSuccessBGM: " + convertSuccess);
                                UTUtil.commit("AudioConvertFail", UTUtil.getDurationStr(cost), UTUtil.getMsgStr("ConvertBGMMp3Fail"), UTUtil.getCancelStr(isConvertTaskCancelled()), UTUtil.getTypeStr("outerBGM"));
                            } else {
                                Log.d(TAG, "解析背景音频数据 convertSuccess");
                                // Composed background wrapper over the whole timeline; once set,
                                // onAppear plays it for every audio element.
                                mConvertBgmAudioWrapper = new AudioWrapper(0,
                                        mDirector.getTotalTime(),
                                        mOutputAudioPathBGM, 0, AudioWrapper.AudioMode.FROM_MIXER, "", "", 0);
                                if (!mPaused) {
                                    playAudio(mConvertBgmAudioWrapper, true);
                                }
                                long cost = System.currentTimeMillis() - timeStart;
                                TLogUtil.commitInfo(TAG, "convertBGMAudio", "convertSuccess, cost: " + cost);
                                UTUtil.commit("AudioConvertSuccess", UTUtil.getDurationStr(cost), UTUtil.getTypeStr("outer"));
                            }
                            // Releases the background's count on every outcome of composing.
                            countDownLatch.countDown();
                        }
                    });
                }
            } else {
                countDownLatch.countDown();
                Log.d(TAG, "背景音频数据已解析完成，跳过");
            }
        }

        try {
            Log.d(TAG, "音频数据处理中，等待");
            // Returns after at most three minutes even if a branch has not counted down, and the
            // code then continues to the selection below.
            countDownLatch.await(3, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            // An interrupt, such as the one sent by cancelling the task, ends the run without
            // setting a final path.
            e.printStackTrace();
            Log.d(TAG, "音频数据处理中断，返回");
            return;
        }
        Log.d(TAG, "音频数据处理完成，继续");
        // A cancelled task ends here, before any file is picked or mixed.
        if (isConvertTaskCancelled()) {
            return;
        }

        // Mixing is skipped only when it was not requested and the two outputs are not both valid;
        // with only the source valid the source is used, and if neither is valid the background
        // path is taken and isConvertSuccess reports false.
        if (!isNeedMixAudio && !(Utils.isFileValid(mOutputAudioPathBGM) && Utils.isFileValid(mOutputAudioPathSRC))) {
            // 不需要混音，逻辑简单结束
            boolean isUseSRC = Utils.isFileValid(mOutputAudioPathSRC);
            mFinalAudioPath = isUseSRC ? mOutputAudioPathSRC : mOutputAudioPathBGM;
            Log.d(TAG, "不需要混音 use :" + (isUseSRC ? "SRC" : "BGM"));
            TLogUtil.commitInfo(TAG, "mixAudioSuccess", "mixSuccess, total cost: " + (System.currentTimeMillis() - timeStart));
        } else {
            // 将产物音频混音
            Log.d(TAG, "开始处理混音");
            // Both composed outputs are wrapped in FROM_AUDIO mode over the full duration and
            // given the current volumes, so the mix reflects setBgmSrcVolume.
            AudioWrapper audioWrapperBGM = new AudioWrapper(0,
                    getDurationTime(),
                    mOutputAudioPathBGM, 0, AudioWrapper.AudioMode.FROM_AUDIO, null, "", 3000);
            audioWrapperBGM.setVolume(mBgmVolume);
            AudioWrapper audioWrapperSRC = new AudioWrapper(0,
                    getDurationTime(),
                    mOutputAudioPathSRC, 0, AudioWrapper.AudioMode.FROM_AUDIO, null, "", 3000);
            audioWrapperSRC.setVolume(mSrcVolume);
            File mixAudioFile = new File(new File(mDestDir), System.currentTimeMillis() + ".m4a");
            String mixAudioPath = mixAudioFile.getAbsolutePath();
            // The mixer gets the background wrapper first and the source wrapper second, with the
            // same duration in units of the multiplied total time.
            mAudioMixer = new AudioMixer(new AudioWrapper[]{audioWrapperBGM, audioWrapperSRC},
                    mixAudioPath,
                    getDurationTime() * 1000L, isNeedResample);
            boolean mixSuccess = mAudioMixer.convert();
            // On failure or cancel the final path stays null, so isConvertSuccess is false and a
            // later convertAudioAsync tries again.
            if (!mixSuccess || isConvertTaskCancelled()) {
                long cost = System.currentTimeMillis() - timeStart;
                TLogUtil.commitError(TAG, "convertMIXAudio", "mixaudio failed, cost: " + cost + " mixSuccess:" + mixSuccess);
                UTUtil.commit("AudioConvertFail", UTUtil.getDurationStr(cost), UTUtil.getMsgStr("ConvertIXMp3Fail"), UTUtil.getCancelStr(isConvertTaskCancelled()), UTUtil.getTypeStr("outerMIX"));
            } else {
                mFinalAudioPath = mixAudioPath;
                Log.d(TAG, "混音 mixSuccess");
                TLogUtil.commitInfo(TAG, "mixAudioSuccess", "mixSuccess, total cost: " + (System.currentTimeMillis() - timeStart));
            }
        }
    }

    /**
     * 判断合成任务是否被取消
     *
     * @return 是否取消
     */
    private boolean isConvertTaskCancelled() {
        // Only the current task counts; with no task, as when convertAudio is called directly,
        // this always reports not cancelled.
        return null != mConvertAudioTask && mConvertAudioTask.isCancelled();
    }

    /**
     * 取消合成的 AsnycTask
     */
    public void cancelConvertAudio() {
        // Cancelling interrupts the task, and its onCancelled cancels the composers and mixer.
        if (mConvertAudioTask != null) {
            mConvertAudioTask.cancel(true);
        }
    }

    /**
     * 收到替换的数据合并处理
     *
     * @param layerList 合成逻辑中要替换属于原音的素材
     */
    public void replaceSrcAudio(List<LayerObject> layerList) {
        // Clears the final file and all source data but keeps the background group, so only the
        // source group is composed again.
        reset(false);
        mSRCAudioPlayer.reset();
        if (layerList != null && !layerList.isEmpty()) {
            for (LayerObject layerObject : layerList) {
                // Layers whose content type is IMAGE or whose model is an ImageModel are skipped;
                // every other model is cast to VideoModel.
                if (layerObject.getContent().mType != LiteEffectController.BindDataType.IMAGE && !(layerObject.getBaseModel() instanceof ImageModel)) {
                    VideoModel videoModel = (VideoModel) layerObject.getBaseModel();
                    if (videoModel != null) {
                        // Overwrites the model's src and timing with the layer's; a layer
                        // beginning at 2000 with duration 3000 gives from 2000 and to 5000.
                        videoModel.src = layerObject.getContent().mData;
                        videoModel.from = layerObject.getBeginTime();
                        videoModel.to = layerObject.getBeginTime() + layerObject.getDuration();

                        AudioWrapper audioWrapper = AudioWrapper.createFromVideo(videoModel);
                        // Only a non-empty src is added, and the key map is updated so later data
                        // updates reach the new wrapper.
                        if (!TextUtils.isEmpty(audioWrapper.src)) {
                            mSrcAudioWrapperMap.put(videoModel.autoId, audioWrapper);
                            // 替换完成后要刷新 map
                            updateDataToAudioWrapperMap(videoModel, audioWrapper);
                        }
                    }
                }
            }
            // Conversion restarts only when the list had layers; an empty or null list leaves the
            // source group empty after the reset.
            convertAudioAsync();
        }
    }

    /**
     * 替换完成后需要重置
     *
     * @param destory 是否同时清理背景音频数据
     */
    public synchronized void reset(boolean destory) {
        /** 删除最终产物文件*/
        Utils.deleteFiles(mFinalAudioPath);
        /** 取消当前任务，释放引用*/
        mFinalAudioPath = null;
        // Cancels the running task after the final file is deleted, then clears each source
        // wrapper before emptying the map.
        cancelConvertAudio();
        /** SrcAudio清理*/
        mOutputAudioPathSRC = null;
        for (AudioWrapper wapper : mSrcAudioWrapperMap.values()) {
            wapper.clear();
        }
        mSrcAudioWrapperMap.clear();
        Log.d(TAG, "原音音频数据清理");
        // The composed source wrapper is dropped too, so onAppear falls back to per-element
        // wrappers until a new run finishes.
        if (mConvertSrcAudioWrapper != null) {
            mConvertSrcAudioWrapper.clear();
            mConvertSrcAudioWrapper = null;
        }
        /** BgmAudio清理*/
        if (destory) {
            // Background data is cleared only when destroying; replaceSrcAudio passes false to
            // keep it.
            mOutputAudioPathBGM = null;
            for (AudioWrapper wapper : mBgmAudioWrapperMap.values()) {
                wapper.clear();
            }
            mBgmAudioWrapperMap.clear();
            Log.d(TAG, "背景音频数据清理");
            if (mConvertBgmAudioWrapper != null) {
                mConvertBgmAudioWrapper.clear();
                mConvertBgmAudioWrapper = null;
            }
        }
    }

    /**
     * Keys by bindDataName when present, otherwise by resourceId; a model with neither is never
     * registered, and a repeated key replaces the earlier wrapper.
     */
    private void updateDataToAudioWrapperMap(BaseModel baseModel, AudioWrapper wrapper) {
        if (!TextUtils.isEmpty(baseModel.bindDataName)) {
            mDataKeyToAudioWrapperMap.put(baseModel.bindDataName, wrapper);
        } else if (!TextUtils.isEmpty(baseModel.resourceId)) {
            mDataKeyToAudioWrapperMap.put(baseModel.resourceId, wrapper);
        }
    }

    /**
     * Applies silent mode to both players together.
     */
    public synchronized void setSilent(boolean silent) {
        mSRCAudioPlayer.setSilentMode(silent);
        mBGMAudioPlayer.setSilentMode(silent);
    }

    @Override
    public void onPrepareReady(StandardScript prepareScript) {
        if (prepareScript == null) {
            return;
        }
        // Config flags are read on each prepare, before the models are sorted.
        isNeedResample = mDataManager.getConfig().needResample;
        isNeedMixAudio = mDataManager.getConfig().needMixAudio;

        // 1. 音频
        List<AudioModel> audios = prepareScript.getAudios();
        // Audio models with invalid files are dropped; with mixing on they form the background
        // group, otherwise they join the source group.
        for (AudioModel audioModel : audios) {
            AudioWrapper audioWrapper = AudioWrapper.createFromAudio(audioModel);
            if (!Utils.isFileValid(audioWrapper.src)) {
                continue;
            }
            // 合成背景音乐
            if (isNeedMixAudio) {
                mBgmAudioWrapperMap.put(audioModel.autoId, audioWrapper);
            } else {
                // 不需要合成背景音乐的话，背景音乐属于原声，都放在 srcMap 中
                mSrcAudioWrapperMap.put(audioModel.autoId, audioWrapper);
            }
            updateDataToAudioWrapperMap(audioModel, audioWrapper);
        }
        // Without background tracks there is nothing to mix.
        if (mBgmAudioWrapperMap.size() == 0) {
            isNeedMixAudio = false;
        }

        // 2. 视频
        for (BaseModel element : prepareScript.getContents()) {
            if (element instanceof VideoModel) {
                VideoModel videoModel = (VideoModel) element;
                // 静音视频只在需要混音时才考虑进来
                if (videoModel.muted && !isNeedMixAudio) {
                    continue;
                }
                if (videoModel.isAlphaVideo) {
                    continue;
                }
                AudioWrapper audioWrapper = AudioWrapper.createFromVideo(videoModel);
                // A video is kept only if its file is valid.
                if (Utils.isFileValid(audioWrapper.src)) {
                    mSrcAudioWrapperMap.put(element.autoId, audioWrapper);
                    updateDataToAudioWrapperMap(element, audioWrapper);
                }
            }
        }
        // Without source tracks mixing is turned off as well.
        if (mSrcAudioWrapperMap.size() == 0) {
            isNeedMixAudio = false;
        }
    }

    @Override
    public void onScriptStart(int totalDuration) {
        // Clears the paused flag so appearing elements and finished conversions may start
        // playback.
        mPaused = false;
    }

    @Override
    public void onScriptPause() {
        // Sets the flag before pausing, so a conversion that finishes now does not restart
        // playback.
        mPaused = true;
        pausePlayer();
    }

    @Override
    public void onScriptResume() {
        mPaused = false;
        resumePlayer();
    }

    @Override
    public void onScriptReset() {
        // Resets both players without touching the wrappers or converted files.
        resetPlayer();
    }

    @Override
    public void onScriptFinish() {
        stopPlayer();
    }

    @Override
    public void onAppear(ElementType type, Object target) {
        // The switch uses the model's own elementType, not the type parameter.
        BaseModel model = (BaseModel) target;
        switch (model.elementType) {
            case AUDIO:
                if (!mPaused) {
                    // A composed background track, once ready, is played for every audio element
                    // in place of the element's own wrapper.
                    if (mConvertBgmAudioWrapper != null) {
                        playAudio(mConvertBgmAudioWrapper, true);
                    } else {
                        // Audio 都是 BGM
                        playAudio(mBgmAudioWrapperMap.get(model.autoId), true);
                    }
                }
                break;
            case VIDEO:
                if (!mPaused) {
                    if (mConvertSrcAudioWrapper != null) {
                        playAudio(mConvertSrcAudioWrapper, false);
                        // After starting the composed source track, the source player is moved to
                        // the element's from time.
                        mSRCAudioPlayer.seek(model.from);
                    } else {
                        // Video 都是 src
                        playAudio(mSrcAudioWrapperMap.get(model.autoId), false);
                    }
                }
                break;
        }
    }

    @Override
    public void onDisappear(ElementType type, Object target) {
        BaseModel model = (BaseModel) target;
        switch (model.elementType) {
            case AUDIO:
                // Only per-element wrappers are stopped; the composed wrappers are not in these
                // maps, so they keep playing across elements.
                stopAudio(mBgmAudioWrapperMap.get(model.autoId));
                break;
            case VIDEO:
                stopAudio(mSrcAudioWrapperMap.get(model.autoId));
                break;
        }
    }

    @Override
    public void onTimeChanged(long currentTime) {
        // Time updates go only to players that are playing.
        if (mSRCAudioPlayer.isPlaying()) {
            mSRCAudioPlayer.onTimeChanged(currentTime);
        }
        if (mBGMAudioPlayer.isPlaying()) {
            mBGMAudioPlayer.onTimeChanged(currentTime);
        }
    }

    @Override
    public void onSeekTo(long timeMs) {
        // A director seek moves both players together.
        seekTo(timeMs);
    }

    /**
     * Nothing to release here; players are freed in onScriptFinish and data in reset.
     */
    @Override
    public void onClear() {
    }

    /**
     * Null until a conversion succeeds, and again after reset or a volume change.
     */
    public String getFinalAudioPath() {
        return mFinalAudioPath;
    }
}
