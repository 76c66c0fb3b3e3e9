/*
 * Mirrors an AudioMessageViewModel onto a view. Property-change callbacks only record which
 * aspects changed in a bit set and post a single update, and run() later applies each changed
 * aspect from the view's message queue. Two TimeTextProgressBinding helpers show the recording
 * time (fractional, in a monospace face) and the playback time with its seek bar, and they start
 * and stop with the model's recording and playing flags. Seek bar events from the user go back to
 * the view model, so setViewModel must be called before the user can touch the bar.
 */
package com.taobao.taopai.lite.audio;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.Observable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.google.android.material.snackbar.Snackbar;
import com.taobao.taopai.util.TypefaceSupport;

public class AudioMessageViewBinding
    extends Observable.OnPropertyChangedCallback
    implements
    SeekBar.OnSeekBarChangeListener,
    Runnable
{
    /**
     * Each bit stands for one aspect that run() refreshes. Bits are OR-ed into changedBitSet, so
     * several notifications that arrive before the posted update collapse into one pass.
     */
    private static final int BIT_SNACKBAR_MESSAGE = 1;
    private static final int BIT_RECORDING_STATE = 1 << 1;
    private static final int BIT_PLAYBACK_STATE = 1 << 2;
    private static final int BIT_AUDIO_DATA = 1 << 3;
    private static final int BIT_DURATION_MILLIS = 1 << 4;
    /**
     * No property id maps to this bit, so it is set only by a full refresh, when every bit is set.
     */
    private static final int BIT_MAX_DURATION_MILLIS_CHANGED = 1 << 5;

    /**
     * Starts with every bit set, so the first run() after binding refreshes every aspect. run()
     * resets it to zero.
     */
    private int changedBitSet = ~0;

    private final View view;
    private final TimeTextProgressBinding recordingProgressBinding;
    private final TimeTextProgressBinding playbackProgressBinding;

    /**
     * Keeps more than one run() from being pending at a time. It is cleared at the start of run().
     */
    private boolean bindingUpdateScheduled = false;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public AudioMessageViewBinding(final View view) {
        this.view = view;
        final TextView recordingTimeView = view.findViewById(R.id.tv_recording_time);
        // Recording has no progress bar, so only the text view shows the elapsed time.
        this.recordingProgressBinding = new TimeTextProgressBinding(null, recordingTimeView);
        this.recordingProgressBinding.setShowFractional(true);
        recordingTimeView.setTypeface(TypefaceSupport.getMonospaceTypeface());
        final SeekBar bar= view.findViewById(R.id.sb_playback_progress);
        bar.setOnSeekBarChangeListener(this);
        final TextView playbackTimeView = view.findViewById(R.id.tv_playback_time);
        this.playbackProgressBinding = new TimeTextProgressBinding(bar, playbackTimeView);
    }

    private AudioMessageViewModel viewModel;

    public void unbind() {
        if (null != viewModel) {
            viewModel.removeOnPropertyChangedCallback(this);
            viewModel = null;
        }
    }

    /**
     * Detaches any previous model first, so only one model calls back into this binding. It then
     * forces a full refresh through property id 0.
     */
    public void setViewModel(AudioMessageViewModel viewModel) {
        unbind();
        this.viewModel = viewModel;
        if (viewModel != null) {
            viewModel.addOnPropertyChangedCallback(this);
            onPropertyChanged(viewModel, 0);
        }
    }

    private void onSnackbarMessageChanged() {
        final String message = viewModel.getSnackbarMessage();
        // The message is recomputed from the view model on each pass, so a null result means there
        // is nothing to show and no snackbar is made.
        if (null == message) {
            return;
        }
        final Snackbar bar = Snackbar.make(this.view, message, Snackbar.LENGTH_LONG);
        bar.show();
    }

    private void onRecordingStart() {
        // Skips a repeated start, for example when a full refresh re-runs this while recording, so
        // the elapsed time is not reset to zero partway through a recording.
        if (recordingProgressBinding.isStarted()) {
            return;
        }
        recordingProgressBinding.setCurrentTimeMillis(0);
        recordingProgressBinding.start();
    }

    private void onRecordingStop() {
        recordingProgressBinding.stop();
    }

    private void onMaxDurationChanged() {
        final int timeMillis = viewModel.getMaxDurationMillis();
        recordingProgressBinding.setDurationMillis(timeMillis);
    }

    private void onRecordingChanged() {
        if (viewModel.isRecording()) {
            onRecordingStart();
        } else {
            onRecordingStop();
        }
    }

    private void onPlaybackDurationChanged() {
        final int timeMillis = viewModel.getDurationMillis();
        playbackProgressBinding.setDurationMillis(timeMillis);
    }

    private void onPlaybackStart() {
        if (playbackProgressBinding.isStarted()) {
            return;
        }
        // Resumes from the model's current position rather than from zero, so a paused playback
        // continues where it stopped.
        final int timeMillis = viewModel.getPlaybackTimeMillis();
        playbackProgressBinding.setCurrentTimeMillis(timeMillis);
        playbackProgressBinding.start();
    }

    private void onPlaybackStop() {
        playbackProgressBinding.stop();
        // The position is read after stopping, so the shown time and the seek bar match where the
        // model stopped.
        final int timeMillis = viewModel.getPlaybackTimeMillis();
        playbackProgressBinding.setCurrentTimeMillis(timeMillis);
    }

    private void onPlaybackStateChanged() {
        if (viewModel.isPlaying()) {
            onPlaybackStart();
        } else {
            onPlaybackStop();
        }
    }

    private void onAudioDataChanged() {
        // Once no audio remains, the recording counter is cleared so that the next recording shows
        // 0.
        if (!viewModel.getHasAudioData()) {
            recordingProgressBinding.setCurrentTimeMillis(0);
        }
    }

    @Override
    public void onPropertyChanged(Observable o, int property) {
        // property ids are the generated binding ids of the view model's properties
        if (0 == property) {
            // Id 0 means every property changed, so every bit is set, including the max-duration
            // bit that no single id maps to.
            changedBitSet = ~0;
        } else if (4 == property) {
            changedBitSet |= BIT_SNACKBAR_MESSAGE;
        } else if (3 == property) {
            changedBitSet |= BIT_RECORDING_STATE;
        } else if (1 == property) {
            changedBitSet |= BIT_PLAYBACK_STATE;
        } else if (2 == property) {
            changedBitSet |= BIT_AUDIO_DATA;
        } else if (14 == property) {
            changedBitSet |= BIT_DURATION_MILLIS;
        }
        // Unmapped ids add no bit, so they post nothing unless bits are already pending.
        if (changedBitSet != 0) {
            if (!bindingUpdateScheduled) {
                // View.post queues this Runnable on the view's message queue, so the handlers run
                // later on that thread and never inside the notifying call.
                this.view.post(this);
                bindingUpdateScheduled = true;
            }
        }
    }

    @Override
    public void run() {
        // The flag is cleared and the bits are copied and zeroed before any handler runs. A
        // notification raised during the handlers therefore schedules a new pass instead of being
        // lost.
        bindingUpdateScheduled = false;
        final int changedBitSet = this.changedBitSet;
        this.changedBitSet = 0;
        // Durations are applied before the playback and recording start or stop handlers run in
        // the same pass.
        if ((changedBitSet & BIT_DURATION_MILLIS) != 0) {
            onPlaybackDurationChanged();
        }
        if ((changedBitSet & BIT_MAX_DURATION_MILLIS_CHANGED) != 0) {
            onMaxDurationChanged();
        }
        if ((changedBitSet & BIT_SNACKBAR_MESSAGE) != 0) {
            onSnackbarMessageChanged();
        }
        if ((changedBitSet & BIT_PLAYBACK_STATE) != 0) {
            onPlaybackStateChanged();
        }
        if ((changedBitSet & BIT_RECORDING_STATE) != 0) {
            onRecordingChanged();
        }
        if ((changedBitSet & BIT_AUDIO_DATA) != 0) {
            onAudioDataChanged();
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Only user drags seek. Progress set in code, such as by the playback binding, arrives
        // with fromUser false and is ignored.
        if (fromUser) {
            viewModel.seek(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        viewModel.onSeekStart(bar.getProgress());
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        viewModel.onSeekStop(bar.getProgress());
    }
}
