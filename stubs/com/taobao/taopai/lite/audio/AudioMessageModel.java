// Stand-in for the Taopai lite class com.taobao.taopai.lite.audio.AudioMessageModel, written from the calls of
// AudioMessageViewModel: records an audio message with MediaRecorder (AAC in an .m4a file of the cache dir), plays it
// back with MediaPlayer and uploads it as a one-file publication through PublishManager. State changes that the
// model makes by itself (playback, the recorder's maximum duration, the upload) go to the callbacks set on it.
package com.taobao.taopai.lite.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.taobao.taopai.api.publish.MutablePublication;
import com.taobao.taopai.api.publish.PublishManager;
import com.taobao.taopai.lite.tracking.AudioMessagePageTracker;

import io.reactivex.disposables.Disposable;

import java.io.File;

public class AudioMessageModel {

    public static final int DEFAULT_MAX_DURATION_MILLIS = 60000;
    public static final int DEFAULT_MIN_DURATION_MILLIS = 1000;

    private final Context context;
    private final PublishManager publishManager;
    private final String bizScene;
    private final AudioMessagePageTracker tracker;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final int maxDurationMillis = DEFAULT_MAX_DURATION_MILLIS;
    private final int minDurationMillis = DEFAULT_MIN_DURATION_MILLIS;

    private Runnable onPlaybackStateChanged;
    private Runnable onRecorderStateChanged;
    private Runnable onUploadStateChanged;

    private MediaRecorder recorder;
    private long recordingStartMillis;
    private File audioFile;
    private int durationMillis;

    private MediaPlayer player;
    private boolean playingBeforeSeek;

    private Disposable uploadJob;
    private boolean uploading;

    private Throwable lastError;
    private Class lastErrorSource;
    private boolean earlyStopAttempt;

    public AudioMessageModel(Context context, PublishManager publishManager, String bizScene,
                             AudioMessagePageTracker tracker) {
        this.context = context;
        this.publishManager = publishManager;
        this.bizScene = bizScene;
        this.tracker = tracker;
    }

    public void setOnPlaybackStateChangedCallback(Runnable callback) {
        onPlaybackStateChanged = callback;
    }

    public void setOnRecorderStateChangedCallback(Runnable callback) {
        onRecorderStateChanged = callback;
    }

    public void setOnUploadStateChanged(Runnable callback) {
        onUploadStateChanged = callback;
    }

    // region recorder
    public boolean isRecording() {
        return recorder != null;
    }

    public int getMaxDurationMillis() {
        return maxDurationMillis;
    }

    public float getMinDurationSeconds() {
        return minDurationMillis / 1000f;
    }

    public int getRecordingProgressMillis() {
        return recorder == null ? 0 : (int) (SystemClock.elapsedRealtime() - recordingStartMillis);
    }

    /**
     * Drops any recorded data and starts a new recording; false when the recorder failed, with the error kept
     * for getLastError.
     */
    public boolean startRecording() {
        if (recorder != null) {
            return true;
        }
        deleteAudioData();
        File file = new File(context.getCacheDir(), "taopai_audio_message_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder mr = new MediaRecorder();
        try {
            mr.setAudioSource(MediaRecorder.AudioSource.MIC);
            mr.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mr.setMaxDuration(maxDurationMillis);
            mr.setOutputFile(file.getAbsolutePath());
            mr.setOnInfoListener((r, what, extra) -> {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    tracker.onRecorderMaxDurationReached();
                    if (stopRecording(true)) {
                        dispatch(onRecorderStateChanged);
                    }
                }
            });
            mr.prepare();
            mr.start();
        } catch (Exception e) {
            mr.release();
            file.delete();
            setError(e, MediaRecorder.class);
            return false;
        }
        recorder = mr;
        audioFile = file;
        recordingStartMillis = SystemClock.elapsedRealtime();
        return true;
    }

    public boolean stopRecording() {
        return stopRecording(false);
    }

    /**
     * Stops the recording. Without force, a recording shorter than the minimum duration goes on and false is
     * returned, with an early stop attempt left for getAndClearEarlyStopAttempt; with force it stops, and a
     * recording that short is dropped. False too when nothing was recording.
     */
    public boolean stopRecording(boolean force) {
        if (recorder == null) {
            return false;
        }
        int progress = getRecordingProgressMillis();
        if (!force && progress < minDurationMillis) {
            earlyStopAttempt = true;
            return false;
        }
        boolean recorded = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when no valid audio was written
            recorded = false;
        }
        recorder.release();
        recorder = null;
        if (recorded && progress >= minDurationMillis) {
            durationMillis = Math.min(progress, maxDurationMillis);
        } else {
            deleteAudioData();
        }
        return true;
    }

    public boolean getAndClearEarlyStopAttempt() {
        boolean attempt = earlyStopAttempt;
        earlyStopAttempt = false;
        return attempt;
    }
    // endregion

    // region data
    public boolean hasAudioData() {
        return recorder == null && audioFile != null && durationMillis > 0;
    }

    public int getDurationMillis() {
        return durationMillis;
    }

    public void deleteAudioData() {
        releasePlayer();
        if (audioFile != null && recorder == null) {
            audioFile.delete();
            audioFile = null;
        }
        durationMillis = 0;
    }
    // endregion

    // region player
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public int getPlaybackTimeMillis() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public void startPlaying() {
        if (!hasAudioData()) {
            return;
        }
        try {
            if (player == null) {
                MediaPlayer mp = new MediaPlayer();
                mp.setDataSource(audioFile.getAbsolutePath());
                mp.setOnCompletionListener(p -> {
                    tracker.onPlaybackCompletion();
                    dispatch(onPlaybackStateChanged);
                });
                mp.setOnErrorListener((p, what, extra) -> {
                    setError(new IllegalStateException("media player error " + what + "/" + extra), MediaPlayer.class);
                    releasePlayer();
                    dispatch(onPlaybackStateChanged);
                    return true;
                });
                mp.prepare();
                player = mp;
            }
            player.start();
        } catch (Exception e) {
            setError(e, MediaPlayer.class);
            releasePlayer();
        }
        dispatch(onPlaybackStateChanged);
    }

    public void stopPlaying() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        dispatch(onPlaybackStateChanged);
    }

    public void seek(int positionMillis) {
        if (player != null) {
            player.seekTo(positionMillis);
        }
    }

    public void onSeekStart(int progress) {
        playingBeforeSeek = isPlaying();
        if (playingBeforeSeek) {
            player.pause();
        }
    }

    public void onSeekStop(int progress) {
        seek(progress);
        if (playingBeforeSeek && player != null) {
            player.start();
        }
        playingBeforeSeek = false;
        dispatch(onPlaybackStateChanged);
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
    // endregion

    // region upload
    public boolean isAudioDataUploading() {
        return uploading;
    }

    /**
     * Publishes the recorded file; the upload state callback runs when it ends, with the error kept for
     * getLastError when it failed.
     */
    public void upload() {
        if (!hasAudioData() || uploading) {
            return;
        }
        uploading = true;
        lastError = null;
        lastErrorSource = null;
        MutablePublication publication = new MutablePublication().setBizScene(bizScene);
        publication.addFileArtifact()
                .setFilePath(audioFile)
                .setFileType("m4a");
        uploadJob = publishManager.createSimpleJob(publication).subscribe(
                status -> {
                    if (status.getException() != null) {
                        handler.post(() -> onUploadEnd(status.getException()));
                    }
                },
                error -> handler.post(() -> onUploadEnd(error)),
                () -> handler.post(() -> onUploadEnd(null)));
    }

    private void onUploadEnd(Throwable error) {
        if (!uploading) {
            return;
        }
        uploading = false;
        if (uploadJob != null) {
            uploadJob.dispose();
            uploadJob = null;
        }
        if (error != null) {
            setError(error, PublishManager.class);
            tracker.onUploadFailure(error);
        } else {
            tracker.onUploadSuccess();
        }
        dispatch(onUploadStateChanged);
    }
    // endregion

    // region error
    public Throwable getLastError() {
        return lastError;
    }

    public Class getLastErrorSource() {
        return lastErrorSource;
    }

    private void setError(Throwable error, Class source) {
        lastError = error;
        lastErrorSource = source;
    }
    // endregion

    private void dispatch(Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }
}
