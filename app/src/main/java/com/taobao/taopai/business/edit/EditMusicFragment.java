/*
 * Fragment for adding, replacing or deleting the background music of the edited video. It also
 * trims which part of the music plays using a SeekLineLayout, and sets music and original-audio
 * volume with two SeekBars. Views are bound in onCreateView, but the model and host are fetched
 * only in onActivityCreated, which then attaches the volume listeners and calls
 * onAudioTrackChanged to fill in the UI. Choosing music goes out through the controller with
 * request code 5 and comes back in onActivityResult, where the chosen MusicInfo is written to the
 * model. The overridden track and player callbacks rebuild the seek line and keep its playhead
 * animation in step with playback.
 */
package com.taobao.taopai.business.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.module.music.TPMusicDialogFragment;
import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.json.TrackMetadata1;
import com.taobao.taopai.business.util.ConvertUtils;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.dom.v1.AudioTrack;

public class EditMusicFragment extends TPEditFeatureBaseFragment implements View.OnClickListener {

    private View viewNoMusicRoot;
    private View viewWithMusicRoot;
    private TextView tvAddMusic;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvDeleteMusic;
    private TextView tvChangeMusic;
    private SeekBar soundSeekBar, originalSeekbar;
    private TextView soundTextView, originalTextView;
    private EditorModel model;
    private EditorHost editor;
    private TaopaiParams mParams;
    private SeekLineLayout mSeekLineLayout;
    /**
     * Last playback time seen by onTimeChanged; a smaller next value means playback wrapped back
     * to the start.
     */
    int lastTimeMills;

    /**
     * Stores the params under the same key that onCreate reads back, so onCreate fails unless the
     * fragment gets an arguments bundle like the one built here.
     */
    public static EditMusicFragment newInstance(TaopaiParams params) {
        Bundle args = new Bundle();
        args.putSerializable("taopai_enter_param", params);
        EditMusicFragment fragment = new EditMusicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public EditMusicFragment() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParams = (TaopaiParams) getArguments().getSerializable("taopai_enter_param");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        View view = inflater.inflate(R.layout.tp_edit_music_fragment, container, false);
        viewNoMusicRoot = view.findViewById(R.id.rl_no_music);
        viewWithMusicRoot = view.findViewById(R.id.rl_with_music);
        tvAddMusic = (TextView) view.findViewById(R.id.tv_add_music);
        tvStartTime = view.findViewById(R.id.tv_start_time);
        tvEndTime = view.findViewById(R.id.tv_end_time);
        tvDeleteMusic = (TextView) view.findViewById(R.id.tv_music_delete);
        tvChangeMusic = (TextView) view.findViewById(R.id.tv_music_change);
        soundSeekBar = (SeekBar) view.findViewById(R.id.seek_music_sound);
        originalSeekbar = (SeekBar) view.findViewById(R.id.seek_original_sound);
        soundTextView = (TextView) view.findViewById(R.id.text_music_sound);
        originalTextView = (TextView) view.findViewById(R.id.text_original_sound);

        tvAddMusic.setOnClickListener(this);
        tvDeleteMusic.setOnClickListener(this);
        tvChangeMusic.setOnClickListener(this);
        mSeekLineLayout = view.findViewById(R.id.edit_music_seeklinelayout);
        mSeekLineLayout.setAutoPlay(true);
        mSeekLineLayout.setSeekTimelineCallback(new SeekLineLayout.SeekTimelineCallback() {
            @Override
            public void seekTo(int position) {
                // Playback pauses while the user drags the selection, and both labels follow the
                // handles live.
                model.getTimeline().pause();
                tvStartTime.setText(TPMusicDialogFragment.formatMiliLongToString(mSeekLineLayout.getLeftProgress()));
                tvEndTime.setText(TPMusicDialogFragment.formatMiliLongToString(mSeekLineLayout.getRightProgress()));
            }

            @Override
            public void restart(int pos, boolean force) {
                // When the drag ends, the new start, end and scroll offset are written to the
                // music track before playback resumes; the force flag is passed on to each
                // SeekLineLayout getter.
                model.setMusicTrackStartTimeMillis(pos, mSeekLineLayout.getRightProgress(force), mSeekLineLayout.getScrollPos(force));
                model.getTimeline().play();
                // Rewinds to the start of the timeline only while music is enabled, which
                // initSeekLine ties to the track having a nonzero length.
                if (soundSeekBar.isEnabled()) {
                    model.getTimeline().seekTo(0f);
                }
                tvStartTime.setText(TPMusicDialogFragment.formatMiliLongToString(mSeekLineLayout.getLeftProgress(force)));
                tvEndTime.setText(TPMusicDialogFragment.formatMiliLongToString(mSeekLineLayout.getRightProgress(force)));
            }

            @Override
            public void reachMin(long minMills) {

            }
        });
        return view;
    }


    private void initVolumeSeekBar() {
        soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is divided by 100 to get a volume fraction, e.g. 75 becomes 0.75;
                // initSeekLine does the reverse mapping.
                model.setMusicTrackAudioVolume(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        originalSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                model.setPrimaryTrackAudioVolume(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void initSeekLine() {
        // Uses the metadata duration in seconds when it is set, else the track's content duration
        // in milliseconds; e.g. a metadata duration of 12.5 gives 12500 ms.
        final AudioTrack musicTrack = model.getMusicTrack();
        TrackMetadata1 metadata = ProjectCompat.getMetadata(musicTrack);
        long maxDurationMs = metadata.duration == 0f ? (long) ProjectCompat.getContentDurationMillis(musicTrack) : (long) (metadata.duration * 1000);
        // A zero length means there is no usable music, so the music volume controls are disabled
        // and zeroed and the end label is hidden.
        if (maxDurationMs == 0) {
            musicEnable(false);
            soundSeekBar.setProgress(0);
            tvEndTime.setVisibility(View.GONE);
        } else {
            musicEnable(true);
            tvEndTime.setVisibility(View.VISIBLE);
            // Volume fraction back to slider units, e.g. 0.6 becomes 60.
            soundSeekBar.setProgress((int) (model.getMusicTrackAudioVolume() * 100));
        }
        int scrollMillis = ProjectCompat.getScrollMillis(musicTrack);
        int startTimeMillis = ProjectCompat.getAudioTimeRangeStartMillis(musicTrack);
        int endTimeMillis = ProjectCompat.getAudioTimeRangeEndMillis(musicTrack);

        // The longest allowed selection is the params' maximum duration in seconds times 1000,
        // passed with the track's stored start, end and scroll offsets.
        mSeekLineLayout.initData(null, maxDurationMs, mParams.getMaxDurationS() * 1000, startTimeMillis, endTimeMillis, scrollMillis, false);
    }

    private void musicEnable(boolean enable) {
        soundSeekBar.setEnabled(enable);
        soundTextView.setEnabled(enable);
    }

    private void originalEnable(boolean enable) {
        originalSeekbar.setEnabled(enable);
        originalTextView.setEnabled(enable);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The model and host come from the activity, so everything that reads them starts here
        // rather than in onCreateView.
        model = getModel();
        editor = (EditorHost) getActivity();
        // Original audio is disabled and zeroed when the model says audio isn't needed; otherwise
        // the slider shows the primary track volume.
        if (model != null && !model.getNeedAudio()) {
            originalEnable(false);
            originalSeekbar.setProgress(0);
        } else {
            originalSeekbar.setProgress((int) (model.getPrimaryTrackAudioVolume() * 100));
        }
        // Listeners are attached only after the original-audio slider has its starting value, so
        // that initial setProgress does not write back into the model.
        initVolumeSeekBar();
        onAudioTrackChanged();
    }

    @Override
    void utTabVisible() {
        TPUTUtil.MusicEntryClick();
    }


    private void gotoSelectMusicActivity(boolean isChanged) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Opens the music selection page with request code 5, which onActivityResult routes to
        // onSelectMusicResult; the fragment's own arguments are passed on.
        TPControllerInstance.getInstance(activity).nextTo(this, PageUrlConstants.SELECT_MUSIC_PAGE_URL, getArguments(), 5, "musicChoose");

        // The tracking event tells a replacement apart from a first add.
        if (isChanged) {
            TPUTUtil.editMusicReplaced();
        } else {
            TPUTUtil.onMusicAdd();
        }
    }

    private void deleteMusic() {
        // The tracking call reads the track before it is removed.
        TPUTUtil.onDeleteMusic(model.getMusicTrack());
        model.deleteMusicTrack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 5:
                onSelectMusicResult(resultCode, data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void onSelectMusicResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        MusicInfo itemInfo = (MusicInfo) data.getSerializableExtra("music_info");
        // A null MusicInfo is still passed to setMusicTrack; only the tracking call is skipped for
        // it.
        model.setMusicTrack(itemInfo);
        if (itemInfo != null)
            TPUTUtil.editMusicSelected(itemInfo);
    }

    @Override
    public void onAudioTrackChanged() {
        // Switches between the no-music and with-music panels, then rebuilds the seek line and
        // time labels from the current track.
        final boolean noMusic = model.isMusicTrackEmpty();
        viewNoMusicRoot.setVisibility(noMusic ? View.VISIBLE : View.GONE);
        viewWithMusicRoot.setVisibility(noMusic ? View.GONE : View.VISIBLE);
        initSeekLine();
        // doUpdateSelection reads the left progress, so it must run after initSeekLine has loaded
        // the new data.
        doUpdateSelection();
    }

    @Override
    public void onTimelineChanged() {
        initSeekLine();
    }

    @Override
    public void onTimeChanged(MediaPlayer2 mediaPlayer, long timeUs) {
        super.onTimeChanged(mediaPlayer, timeUs);
        int timeMills = ((CompositingPlayer) mediaPlayer).getCurrentTimeMillis(1);
        if (timeMills < lastTimeMills) {// 视频内部循环
            if (mSeekLineLayout != null) {
                mSeekLineLayout.positionAnim();
            }
        }
        // Stored on every tick so that the next call can detect the wrap.
        lastTimeMills = timeMills;
    }

    @Override
    public void onPlayerStateChange(MediaPlayer2 mediaPlayer) {
        if (mediaPlayer.isPlaying()) {
            mSeekLineLayout.setTargetPlaying(true);
        } else {
            mSeekLineLayout.setTargetPlaying(false);
        }
    }

    @Override
    public void onPrimaryCompletion() {
        super.onPrimaryCompletion();
        // mSeekLineLayout is null until onCreateView has run, hence the check.
        if (mSeekLineLayout != null) {
            mSeekLineLayout.positionAnim();
        }
    }


    private void doUpdateSelection() {
        // The end label is the selection start plus the whole timeline duration, e.g. a start of
        // 3000 ms with a 15000 ms timeline gives labels for 3000 and 18000 ms.
        int durationMillis = model.getTimeline().getDurationMillis();
        int startTime = (int) mSeekLineLayout.getLeftProgress();
        tvStartTime.setText(ConvertUtils.makeTimeString(startTime));
        tvEndTime.setText(ConvertUtils.makeTimeString(startTime + durationMillis));
    }

    @Override
    public void onClick(View v) {
        // Dispatches the three buttons registered in onCreateView.
        int id = v.getId();
        if (id == R.id.tv_add_music) {
            gotoSelectMusicActivity(false);
        } else if (id == R.id.tv_music_change) {
            gotoSelectMusicActivity(true);
        } else if (id == R.id.tv_music_delete) {
            deleteMusic();
        }
    }

}
