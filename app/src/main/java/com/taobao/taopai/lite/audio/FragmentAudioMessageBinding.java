/*
 * Keeps the audio message screen's views in step with an AudioMessageViewModel. setViewModel
 * registers this object as the model's property callback and routes the four buttons to the
 * model's click handlers. Each property change sets a bit in mDirtyFlags, and at most one
 * executeBindings pass is posted to the root view's queue, so several changes made before it runs
 * are applied together. A pass reads only the model values whose own bit, or a bit they depend on,
 * is dirty, and then writes them to the views. unbind detaches the model and drops any pending
 * pass.
 */
package com.taobao.taopai.lite.audio;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Observable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

public class FragmentAudioMessageBinding extends Observable.OnPropertyChangedCallback
    implements Runnable
{

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }
    /**
     * One bit per bindable model property. onChangeViewModel maps property ids to these bits and
     * executeBindings tests them, so each value must stay a distinct power of two that fits in an
     * int.
     */
    private static final int BIT_VIEW_ENABLED = 1;
    private static final int BIT_MAX_DURATION_MILLIS = 2;
    private static final int BIT_RECORDER_READY = 4;
    private static final int BIT_RECORDING = 8;
    private static final int BIT_RECORDER_VISIBILITY = 16;
    private static final int BIT_PLAYING = 32;
    private static final int BIT_PLAYER_VISIBILITY = 64;
    private static final int BIT_UPLOAD_BUTTON_VISIBILITY = 128;
    private static final int BIT_UPLOAD_PROGRESS_VISIBILITY = 256;
    private static final int BIT_AUDIO_DATA_UPLOADING = 512;
    private static final int BIT_HAS_AUDIO_DATA = 1024;
    private static final int BIT_TITLE_STRING_RES = 2048;
    private static final int BIT_HINT_STRING_RES = 4096;
    private static final int BIT_DURATION_MILLIS = 8192;
    private static final int BIT_PLAYBACK_TIME_MILLIS = 16384;
    private static final int BIT_DURATION_STRING = 32768;
    private static final int BIT_RECORDER_GUIDE_VISIBILITY = 65536;
    private static final int BIT_RECORDING_TIME_VISIBILITY = 131072;
    private static final int BIT_RECORDER_GUIDE_MESSAGE = 262144;

    /**
     * Layout root: the views are looked up in it, binding passes are posted to its message queue,
     * and its enabled state follows the model's isViewEnabled value.
     */
    private final View root;

    /**
     * Source of the values and click handlers; null while unbound.
     */
    @Nullable
    private AudioMessageViewModel viewModel;

    /**
     * These twelve views are found by id in the constructor, and findViewById returns null for an
     * id the layout lacks, so the layout must contain all of them.
     */
    public final ProgressBar sbPlaybackProgress;
    public final View btnUpload;
    public final View ivTogglePlayback;
    public final View ivToggleRecord;
    public final View btnDelete;
    public final ProgressBar pbUploadProgress;
    public final TextView tvPageTitle;
    public final TextView tvDuration;
    public final TextView tvHint;
    public final TextView tvPlaybackTime;
    public final TextView tvRecordingTime;
    public final TextView tvRecorderGuide;

    /**
     * True from the moment run() is posted to root until it starts, which keeps
     * scheduleBindingExecution from queuing a second copy.
     */
    private boolean mScheduled;

    public View getRoot() {
        return this.root;
    }

    /**
     * The callback moves from the old model to the new one first, so the old model can no longer
     * schedule passes. The click listeners capture the new model, or are cleared when it is null.
     * For a non-null model every bit is marked dirty and the bindings run at once, so the views
     * show its state without waiting for a posted pass. A null model leaves the views showing
     * whatever they last held.
     */
    public void setViewModel(@Nullable AudioMessageViewModel viewModel) {
        if (this.viewModel != null) {
            this.viewModel.removeOnPropertyChangedCallback(this);
        }

        this.viewModel = viewModel;

        if (viewModel != null) {
            viewModel.addOnPropertyChangedCallback(this);
        }

        this.btnUpload.setOnClickListener(viewModel != null ? v -> viewModel.onUploadButtonClick(v) : null);
        this.ivTogglePlayback.setOnClickListener(viewModel != null ? v -> viewModel.onPlaybackButtonClick(v) : null);
        this.ivToggleRecord.setOnClickListener(viewModel != null ? v -> viewModel.onRecordButtonClick(v) : null);
        this.btnDelete.setOnClickListener(viewModel != null ? v -> viewModel.onDeleteButtonClick(v) : null);

        if (viewModel != null) {
            mDirtyFlags = -1;
            executeBindings();
        }
    }

    /**
     * Removing the posted runnable and resetting mScheduled together matters: if the runnable were
     * removed but the flag left true, scheduleBindingExecution would never post again after a
     * later rebind.
     */
    public void unbind() {
        setViewModel(null);
        root.removeCallbacks(this);
        mScheduled = false;
    }

    public FragmentAudioMessageBinding(@NonNull View root) {
        this.root = root;
        this.sbPlaybackProgress = root.findViewById(R.id.sb_playback_progress);
        this.btnUpload = root.findViewById(R.id.btn_upload);
        this.ivTogglePlayback = root.findViewById(R.id.iv_toggle_playback);
        this.ivToggleRecord = root.findViewById(R.id.iv_toggle_record);
        this.btnDelete = root.findViewById(R.id.btn_delete);
        this.pbUploadProgress = root.findViewById(R.id.pb_upload_progress);
        this.tvPageTitle = root.findViewById(R.id.tv_page_title);
        this.tvDuration = root.findViewById(R.id.tv_duration);
        this.tvHint = root.findViewById(R.id.tv_hint);
        this.tvPlaybackTime = root.findViewById(R.id.tv_playback_time);
        this.tvRecordingTime = root.findViewById(R.id.tv_recording_time);
        this.tvRecorderGuide = root.findViewById(R.id.tv_recorder_guide);
    }

    /**
     * Only changes from the current model add dirty bits. A callback from any other observable
     * still schedules a pass, which applies only bits that were already pending.
     */
    @Override
    public void onPropertyChanged(Observable observable, int id) {
        if (observable == viewModel) {
            onChangeViewModel(id);
        }
        scheduleBindingExecution();
    }

    // Maps a property id of the view model to its dirty bit; id 0 marks everything dirty.
    private boolean onChangeViewModel(int id) {
        if (id == 0) {
            mDirtyFlags = -1;
        } else if (id == 6) {
            mDirtyFlags |= BIT_VIEW_ENABLED;
        } else if (id == 5) {
            mDirtyFlags |= BIT_AUDIO_DATA_UPLOADING;
        } else if (id == 8) {
            mDirtyFlags |= BIT_RECORDER_READY;
        } else if (id == 3) {
            mDirtyFlags |= BIT_RECORDING;
        } else if (id == 9) {
            mDirtyFlags |= BIT_RECORDER_VISIBILITY;
        } else if (id == 2) {
            mDirtyFlags |= BIT_HAS_AUDIO_DATA;
        } else if (id == 1) {
            mDirtyFlags |= BIT_PLAYING;
        } else if (id == 10) {
            mDirtyFlags |= BIT_PLAYER_VISIBILITY;
        } else if (id == 12) {
            mDirtyFlags |= BIT_UPLOAD_BUTTON_VISIBILITY;
        } else if (id == 13) {
            mDirtyFlags |= BIT_UPLOAD_PROGRESS_VISIBILITY;
        } else if (id == 14) {
            mDirtyFlags |= BIT_DURATION_MILLIS;
        } else if (id == 15) {
            mDirtyFlags |= BIT_TITLE_STRING_RES;
        } else if (id == 16) {
            mDirtyFlags |= BIT_HINT_STRING_RES;
        } else if (id == 17) {
            mDirtyFlags |= BIT_MAX_DURATION_MILLIS;
        } else if (id == 18) {
            mDirtyFlags |= BIT_PLAYBACK_TIME_MILLIS;
        } else if (id == 19) {
            mDirtyFlags |= BIT_DURATION_STRING;
        } else if (id == 20) {
            mDirtyFlags |= BIT_RECORDER_GUIDE_VISIBILITY;
        } else if (id == 21) {
            mDirtyFlags |= BIT_RECORDING_TIME_VISIBILITY;
        } else if (id == 22) {
            mDirtyFlags |= BIT_RECORDER_GUIDE_MESSAGE;
        } else {
            // Unknown ids add no bits; the caller ignores this result and schedules a pass anyway.
            return false;
        }
        return true;
    }

    /**
     * Starts at -1, with every bit set, so the first pass after construction binds every view.
     */
    private int mDirtyFlags = -1;

    /**
     * The dirty mask is copied and cleared before the model is read, so a change that arrives
     * while views are updated marks bits for the next pass instead of being lost. All values are
     * read in one block and written in a second, both guarded by the same masks, so a view is
     * touched only when one of its inputs changed.
     */
    private void executeBindings() {
        int dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;

        AudioMessageViewModel viewModel = this.viewModel;

        boolean viewEnabled = false;
        int maxDurationMillis = 0;
        boolean recorderReady = false;
        int recorderVisibility = 0;
        boolean recording = false;
        boolean playing = false;
        int playerVisibility = 0;
        int uploadButtonVisibility = 0;
        int uploadProgressVisibility = 0;
        int titleStringRes = 0;
        int hintStringRes = 0;
        String durationString = null;
        int recorderGuideVisibility = 0;
        int recordingTimeVisibility = 0;
        String recorderGuideMessage = null;

        // A view whose value depends on other properties is refreshed when any of them changes.
        // For example, id 2 sets BIT_HAS_AUDIO_DATA, which is part of the upload button, recorder
        // visibility, player visibility, hint, title and recorder guide masks, so all six getters
        // are read again and their views rewritten.
        final int viewEnabledMask = BIT_VIEW_ENABLED | BIT_AUDIO_DATA_UPLOADING;
        final int uploadButtonMask = BIT_UPLOAD_BUTTON_VISIBILITY | BIT_AUDIO_DATA_UPLOADING | BIT_HAS_AUDIO_DATA;
        final int recorderVisibilityMask = BIT_RECORDER_VISIBILITY | BIT_HAS_AUDIO_DATA;
        final int playerVisibilityMask = BIT_PLAYER_VISIBILITY | BIT_HAS_AUDIO_DATA;
        final int uploadProgressMask = BIT_UPLOAD_PROGRESS_VISIBILITY | BIT_AUDIO_DATA_UPLOADING;
        final int durationStringMask = BIT_DURATION_MILLIS | BIT_DURATION_STRING;
        final int hintMask = BIT_HINT_STRING_RES | BIT_HAS_AUDIO_DATA | BIT_PLAYING | BIT_RECORDING;
        final int titleMask = BIT_TITLE_STRING_RES | BIT_HAS_AUDIO_DATA | BIT_RECORDING;
        final int recorderGuideMask = BIT_RECORDER_GUIDE_VISIBILITY | BIT_HAS_AUDIO_DATA
                | BIT_RECORDER_VISIBILITY | BIT_RECORDING;
        final int recordingTimeMask = BIT_RECORDING_TIME_VISIBILITY | BIT_RECORDING;

        // With a null model each local keeps its default of false, 0 or null, and the writes below
        // still apply that default.
        if ((dirtyFlags & viewEnabledMask) != 0) {
            if (viewModel != null) {
                viewEnabled = viewModel.isViewEnabled();
            }
        }
        if ((dirtyFlags & uploadButtonMask) != 0) {
            if (viewModel != null) {
                uploadButtonVisibility = viewModel.getUploadButtonVisibility();
            }
        }
        if ((dirtyFlags & BIT_MAX_DURATION_MILLIS) != 0) {
            if (viewModel != null) {
                maxDurationMillis = viewModel.getMaxDurationMillis();
            }
        }
        if ((dirtyFlags & recorderVisibilityMask) != 0) {
            if (viewModel != null) {
                recorderVisibility = viewModel.getRecorderVisibility();
            }
        }
        if ((dirtyFlags & BIT_RECORDER_READY) != 0) {
            if (viewModel != null) {
                recorderReady = viewModel.isRecorderReady();
            }
        }
        if ((dirtyFlags & BIT_RECORDING) != 0) {
            if (viewModel != null) {
                recording = viewModel.isRecording();
            }
        }
        if ((dirtyFlags & BIT_PLAYING) != 0) {
            if (viewModel != null) {
                playing = viewModel.isPlaying();
            }
        }
        if ((dirtyFlags & playerVisibilityMask) != 0) {
            if (viewModel != null) {
                playerVisibility = viewModel.getPlayerVisibility();
            }
        }
        if ((dirtyFlags & uploadProgressMask) != 0) {
            if (viewModel != null) {
                uploadProgressVisibility = viewModel.getUploadProgressVisibility();
            }
        }
        if ((dirtyFlags & durationStringMask) != 0) {
            if (viewModel != null) {
                durationString = viewModel.getDurationString();
            }
        }
        if ((dirtyFlags & hintMask) != 0) {
            if (viewModel != null) {
                hintStringRes = viewModel.getHintStringRes();
            }
        }
        if ((dirtyFlags & titleMask) != 0) {
            if (viewModel != null) {
                titleStringRes = viewModel.getTitleStringRes();
            }
        }
        if ((dirtyFlags & recorderGuideMask) != 0) {
            if (viewModel != null) {
                recorderGuideVisibility = viewModel.getRecorderGuideVisibility();
            }
        }
        if ((dirtyFlags & recordingTimeMask) != 0) {
            if (viewModel != null) {
                recordingTimeVisibility = viewModel.getRecordingTimeVisibility();
            }
        }
        if ((dirtyFlags & BIT_RECORDER_GUIDE_MESSAGE) != 0) {
            if (viewModel != null) {
                recorderGuideMessage = viewModel.getRecorderGuideMessage();
            }
        }

        // The record toggle takes three separate inputs: enabled follows recorderReady, activated
        // follows recording, and visibility follows the recorder visibility mask.
        if ((dirtyFlags & BIT_RECORDER_READY) != 0) {
            this.ivToggleRecord.setEnabled(recorderReady);
        }
        if ((dirtyFlags & BIT_RECORDING) != 0) {
            this.ivToggleRecord.setActivated(recording);
        }
        if ((dirtyFlags & recorderVisibilityMask) != 0) {
            this.ivToggleRecord.setVisibility(recorderVisibility);
        }
        if ((dirtyFlags & viewEnabledMask) != 0) {
            this.root.setEnabled(viewEnabled);
        }
        if ((dirtyFlags & BIT_PLAYING) != 0) {
            this.ivTogglePlayback.setActivated(playing);
        }
        // One player visibility value drives the playback toggle, delete button, progress bar,
        // duration text and playback time text together.
        if ((dirtyFlags & playerVisibilityMask) != 0) {
            this.ivTogglePlayback.setVisibility(playerVisibility);
            this.btnDelete.setVisibility(playerVisibility);
            this.sbPlaybackProgress.setVisibility(playerVisibility);
            this.tvDuration.setVisibility(playerVisibility);
            this.tvPlaybackTime.setVisibility(playerVisibility);
        }
        if ((dirtyFlags & uploadButtonMask) != 0) {
            this.btnUpload.setVisibility(uploadButtonVisibility);
        }
        if ((dirtyFlags & uploadProgressMask) != 0) {
            this.pbUploadProgress.setVisibility(uploadProgressVisibility);
        }
        if ((dirtyFlags & BIT_MAX_DURATION_MILLIS) != 0) {
            this.sbPlaybackProgress.setMax(maxDurationMillis);
        }
        if ((dirtyFlags & titleMask) != 0) {
            // The title and hint values are string resource ids, so setText(int) looks them up in
            // resources. The duration and guide message are plain strings.
            this.tvPageTitle.setText(titleStringRes);
        }
        if ((dirtyFlags & hintMask) != 0) {
            this.tvHint.setText(hintStringRes);
        }
        if ((dirtyFlags & durationStringMask) != 0) {
            this.tvDuration.setText(durationString);
        }
        // The guide's visibility and its text come from different bits, so either can change
        // without the other being rewritten.
        if ((dirtyFlags & recorderGuideMask) != 0) {
            this.tvRecorderGuide.setVisibility(recorderGuideVisibility);
        }
        if ((dirtyFlags & recordingTimeMask) != 0) {
            this.tvRecordingTime.setVisibility(recordingTimeVisibility);
        }
        if ((dirtyFlags & BIT_RECORDER_GUIDE_MESSAGE) != 0) {
            this.tvRecorderGuide.setText(recorderGuideMessage);
        }
    }

    /**
     * View.post runs this object later on the UI thread. The flag merges bursts, so three property
     * changes before the posted run yield one post and one pass.
     */
    private void scheduleBindingExecution() {
        if (mScheduled) {
            return;
        }

        root.post(this);
        mScheduled = true;
    }

    @Override
    public void run() {
        // The flag is cleared before the pass runs, so a property change made during
        // executeBindings schedules another pass instead of being dropped.
        mScheduled = false;
        executeBindings();
    }
}
