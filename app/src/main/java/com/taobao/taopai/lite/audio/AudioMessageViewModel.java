/*
 * Exposes an AudioMessageModel to data binding as derived properties: visibility flags, string
 * resources, times and a snackbar message. It also turns button clicks and seek events into model
 * calls, reporting each one to the page tracker first. The model pushes playback, recorder and
 * upload changes through callbacks registered in the constructor. After a successful model call,
 * the click handlers raise the same notifications themselves. Every getter reads model state live,
 * so a notification only tells listeners to read again.
 */
package com.taobao.taopai.lite.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.text.format.DateUtils;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.api.publish.PublishManager;
import com.taobao.taopai.lite.tracking.AudioMessagePageTracker;

import java.util.concurrent.TimeoutException;

public class AudioMessageViewModel extends BaseObservable {

    private final Context context;
    private final AudioMessageModel model;
    private final AudioMessagePageTracker tracker;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public AudioMessageViewModel(
            Context context,
            AudioMessageModel model,
            AudioMessagePageTracker tracker)
    {
        this.context = context;
        this.model = model;
        this.tracker = tracker;
        // From this point the model can call back at any time, and the private handlers below turn
        // each kind of change into property ids.
        this.model.setOnPlaybackStateChangedCallback(this::onPlaybackStateChanged);
        this.model.setOnRecorderStateChangedCallback(this::onRecorderStateChanged);
        this.model.setOnUploadStateChanged(this::onUploadStateChanged);
    }

    @Bindable
    public boolean isRecorderReady() {
        return true;
    }

    @Bindable
    public boolean isRecording() {
        return model.isRecording();
    }

    @Bindable({"recording", "hasAudioData", "playing"})
    public @StringRes int getHintStringRes() {
        // Precedence is recording, then playing, then having audio. For example, playing with
        // audio data gives the pause hint, and idle with no audio falls through to the
        // start-recording hint.
        if (model.isRecording()) {
            return R.string.taopai_lite_hint_stop_recording;
        } else {
            if (model.isPlaying()) {
                return R.string.taopai_lite_hint_pause_playback;
            } else {
                if (model.hasAudioData()) {
                    return R.string.taopai_lite_hint_start_playback;
                }
            }
        }
        return R.string.taopai_lite_hint_start_recording;
    }

    @Bindable
    public boolean getHasAudioData() {
        return model.hasAudioData();
    }

    @Bindable
    public boolean isAudioDataUploading() {
        return model.isAudioDataUploading();
    }

    @Bindable({"recording", "hasAudioData"})
    public int getRecorderGuideVisibility() {
        // Shown only in the idle state with nothing recorded. Once recording starts, or audio
        // exists, the guide is gone.
        return !model.hasAudioData() && !model.isRecording() ? View.VISIBLE : View.GONE;
    }

    @Bindable({"recording"})
    public int getRecordingTimeVisibility() {
        return model.isRecording() ? View.VISIBLE : View.GONE;
    }

    @Bindable({"hasAudioData"})
    public int getRecorderVisibility() {
        return model.hasAudioData() ? View.GONE : View.VISIBLE;
    }

    @Bindable({"hasAudioData"})
    public int getPlayerVisibility() {
        return model.hasAudioData() ? View.VISIBLE : View.GONE;
    }

    @Bindable({"audioDataUploading"})
    public boolean isViewEnabled() {
        return !model.isAudioDataUploading();
    }

    @Bindable({"audioDataUploading", "hasAudioData"})
    public int getUploadButtonVisibility() {
        // Visible only when audio data exists and no upload is running.
        return !model.hasAudioData() || model.isAudioDataUploading() ? View.GONE : View.VISIBLE;
    }

    @Bindable({"audioDataUploading"})
    public int getUploadProgressVisibility() {
        return model.isAudioDataUploading() ? View.VISIBLE : View.GONE;
    }

    @Bindable({"hasAudioData", "recording"})
    public @StringRes int getTitleStringRes() {
        // Audio data takes precedence over recording, so the playback title shows whenever audio
        // exists.
        if (model.hasAudioData()) {
            return R.string.taopai_lite_label_audio_message_title_playback;
        } else if (model.isRecording()) {
            return R.string.taopai_lite_label_audio_message_title_recording;
        } else {
            return R.string.taopai_lite_label_audio_message_title_idle;
        }
    }

    @Bindable
    public boolean isPlaying() {
        return model.isPlaying();
    }

    @Bindable
    public int getMaxDurationMillis() {
        return model.getMaxDurationMillis();
    }

    @Bindable
    public int getPlaybackTimeMillis() {
        return model.getPlaybackTimeMillis();
    }

    @Bindable
    public int getDurationMillis() {
        return model.getDurationMillis();
    }

    @Bindable("durationMillis")
    public String getDurationString() {
        // Converts to whole seconds by truncation: 65900 ms becomes 65, which is formatted as
        // 01:05.
        return DateUtils.formatElapsedTime(model.getDurationMillis() / 1000);
    }

    @Bindable
    public String getSnackbarMessage() {
        final Throwable error = model.getLastError();
        final Class errorSource = model.getLastErrorSource();
        // An error needs both the throwable and its source. The source class picks the text, and
        // any source other than MediaRecorder or PublishManager is reported as a player failure.
        if (null != error && null != errorSource) {
            if (errorSource == MediaRecorder.class) {
                return context.getString(R.string.taopai_lite_snack_media_recorder_failure);
            } else if (errorSource == PublishManager.class) {
                return toPublishErrorMessage(error);
            } else {
                return context.getString(R.string.taopai_lite_snack_media_player_failure);
            }
        }
        // Checked only when there is no error. The call clears the flag, so the min-duration
        // message is returned once per early stop attempt, and reading this property has that side
        // effect.
        if (model.getAndClearEarlyStopAttempt()) {
            final float minDurationSeconds = model.getMinDurationSeconds();
            return context.getString(R.string.taopai_lite_snack_audio_recorder_min_duration, minDurationSeconds);
        }
        return null;
    }

    @Bindable
    public String getRecorderGuideMessage() {
        // Integer division truncates, so 59999 ms shows as 59 seconds.
        final int seconds = model.getMaxDurationMillis() / 1000;
        return context.getString(R.string.taopai_lite_recorder_guide, seconds);
    }

    private String toPublishErrorMessage(Throwable error) {
        // A TimeoutException gets its own upload-timeout text, and every other publish error gets
        // the generic upload-failure text.
        if (error instanceof TimeoutException) {
            return context.getString(R.string.taopai_lite_snackbar_upload_timeout);
        } else {
            return context.getString(R.string.taopai_lite_snackbar_upload_failure);
        }
    }

    public void onPlaybackButtonClick(View view) {
        // The button's activated state is taken as the current playing state: when activated, a
        // click stops playback, and otherwise it starts playback.
        if (view.isActivated()) {
            this.tracker.onControlStopPlaying();
            this.model.stopPlaying();
        } else {
            this.tracker.onControlStartPlaying();
            this.model.startPlaying();
        }
    }

    // property ids below are the generated binding ids of this view model's properties
    private void onPlaybackStateChanged() {
        // Re-sends the ids that the binding treats as playback state (1) and duration (14).
        notifyPropertyChanged(1);
        notifyPropertyChanged(14);
    }

    private void onRecorderStateChanged() {
        // Re-sends the ids that the binding treats as audio data (2), recording state (3) and
        // duration (14).
        notifyPropertyChanged(2);
        notifyPropertyChanged(3);
        notifyPropertyChanged(14);
    }

    private void onUploadStateChanged() {
        notifyPropertyChanged(5);
        // Id 4, which the binding reads as the snackbar message, is raised only when an error is
        // present, so a successful upload shows no snackbar.
        if (model.getLastError() != null) {
            notifyPropertyChanged(4);
        }
    }

    public void onRecordButtonClick(View view) {
        if (view.isActivated()) {
            // Progress is read before stopping, so the tracker receives the length recorded up to
            // the click.
            final int millis = model.getRecordingProgressMillis();
            this.tracker.onControlStopRecording(millis);
            // On success every recorder-related id is raised. On failure only the snackbar id is
            // raised, and the displayed state stays as it was.
            if (model.stopRecording()) {
                this.onRecorderStateChanged();
            } else {
                // we have a pending snackbar message
                notifyPropertyChanged(4);
            }
        } else {
            this.tracker.onControlStartRecording();
            if (model.startRecording()) {
                this.onRecorderStateChanged();
            } else {
                // we have a pending snackbar message
                notifyPropertyChanged(4);
            }
        }
    }

    public void onDeleteButtonClick(View view) {
        tracker.onControlRetake();
        // Deletion is followed by the playback, audio-data and duration ids, so the binding
        // refreshes the playback display and resets the recording counter when no audio remains.
        model.deleteAudioData();
        notifyPropertyChanged(1);
        notifyPropertyChanged(2);
        notifyPropertyChanged(14);
    }

    public void onUploadButtonClick(View view) {
        // Duration is read before the upload starts, so the tracker logs the length being sent.
        final int durationMillis = model.getDurationMillis();
        tracker.onControlUpload(durationMillis);
        model.upload();
        notifyPropertyChanged(5);
    }

    public void seek(int positionMillis) {
        // No tracker call here. This runs for every user progress step, while the start and stop
        // of a drag are tracked separately.
        model.seek(positionMillis);
    }

    public void onSeekStart(int progress) {
        tracker.onControlSeekStart(progress);
        model.onSeekStart(progress);
    }

    public void onSeekStop(int progress) {
        tracker.onControlSeekStop(progress);
        model.onSeekStop(progress);
    }

    public void onPagePause() {
        // Unlike the record button, a false result raises nothing here, so no snackbar is
        // requested while the page pauses.
        if (model.stopRecording(true)) {
            this.onRecorderStateChanged();
        }
    }
}
