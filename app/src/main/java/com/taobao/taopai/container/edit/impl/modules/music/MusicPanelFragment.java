/*
 * Lets the user add, replace or delete background music and set the music volume, original-sound
 * volume and music clip interval. It takes the player controller and the audio and video editors
 * from the session, then observes the session. Player progress and state events drive the
 * SeekLineLayout animation, and "state_data_externalsource" events rebuild the panel through
 * onAudioTrackChanged. Adding or changing music opens the music selection page for a result, and
 * the returned MusicInfo becomes the external source. Volume sliders map progress 0–100 to volumes
 * 0.0–1.0. The observer is removed on view destruction, rollback and commit.
 */
package com.taobao.taopai.container.edit.impl.modules.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.module.music.TPMusicDialogFragment;
import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.util.ConvertUtils;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.control.PlayerController;
import com.taobao.taopai.container.edit.mediaeditor.AudioEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.custom.CustomManager;

public final class MusicPanelFragment extends CustomFragment<MusicPanelFragmentModule> {


    private View viewNoMusicRoot;

    private View viewWithMusicRoot;

    private TextView tvAddMusic;

    private TextView tvStartTime;

    private TextView tvEndTime;

    private TextView tvChangeMusic;

    private TextView tvDeleteMusic;

    private PlayerController mPlayerController;

    private AudioEditor mAudioEditor;

    private VideoEditor mVideoEditor;

    /**
     * Last audio progress time received. When a later value is smaller, the audio has jumped back,
     * so the seek line animation restarts. Example: 9800 followed by 120 triggers positionAnim.
     */
    private int lastTimeMills;

    private TextView soundTextView;

    private TextView originalTextView;

    private SeekBar soundSeekBar;

    private SeekBar originalSeekbar;

    private IObserver observer = new IObserver() {
        @Override
        public void onPlayStateChanged(String state, Object data) {
            switch (state) {
                case "state_player_audio_progress":
                    // Progress events are expected to carry an Integer.
                    int timeMills = (Integer) data;
                    if (timeMills < lastTimeMills && null != mSeekLineLayout) {
                        mSeekLineLayout.positionAnim();
                    }
                    lastTimeMills = timeMills;
                    break;
                case "state_player_prepare":
                    if (null != mSeekLineLayout) {
                        mSeekLineLayout.positionAnim();
                    }
                    break;

                case "state_player_pause":
                    if (null != mSeekLineLayout) {
                        mSeekLineLayout.setTargetPlaying(false);
                    }
                    break;

                case "state_player_play":
                    if (null != mSeekLineLayout) {
                        mSeekLineLayout.setTargetPlaying(true);
                    }
                    break;

            }
        }

        @Override
        public void onEditorDataChanged(String type) {
            // Only external-source changes rebuild the panel. Other data change types are ignored.
            if (type.equals("state_data_externalsource")) {
                onAudioTrackChanged();
            }

        }

        @Override
        public void onCommandResponse(String command, Object data) {

        }
    };


    private SeekLineLayout mSeekLineLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ly_music_panel, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MediaEditorSession session = getModule().getEditorSession();
        mPlayerController = session.getPlayController();
        mAudioEditor = session.getAudioEditor();
        mVideoEditor = session.getVideoEditor();
        session.addObserver(observer);
        if (getArguments() != null) {
            String key = getArguments().getString("key_module_bgcolor");
            // A missing or empty key leaves the default background. Integer.MIN_VALUE from
            // getResourceId is treated as "no such resource".
            if (key != null && !"".equals(key)) {
                int id = CustomManager.getInstance().getResourceId(key);
                if (id != Integer.MIN_VALUE) {
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), id));
                }
            }
        }
        viewNoMusicRoot = view.findViewById(R.id.rl_no_music);
        viewWithMusicRoot = view.findViewById(R.id.rl_with_music);
        tvAddMusic = view.findViewById(R.id.tv_add_music);
        tvStartTime = view.findViewById(R.id.tv_start_time);
        tvEndTime = view.findViewById(R.id.tv_end_time);
        tvDeleteMusic = view.findViewById(R.id.tv_music_delete);
        tvChangeMusic = view.findViewById(R.id.tv_music_change);
        soundSeekBar = view.findViewById(R.id.seek_music_sound);
        originalSeekbar = view.findViewById(R.id.seek_original_sound);
        soundTextView = view.findViewById(R.id.text_music_sound);
        originalTextView = view.findViewById(R.id.text_original_sound);

        tvAddMusic.setOnClickListener(mClickListener);
        tvDeleteMusic.setOnClickListener(mClickListener);
        tvChangeMusic.setOnClickListener(mClickListener);

        mSeekLineLayout = (SeekLineLayout) view.findViewById(R.id.edit_music_seeklinelayout);
        // The callbacks below tie seek line dragging to the player and the audio interval.
        // tvStartTime, tvEndTime and soundSeekBar must already be assigned, as they are above.
        mSeekLineLayout.setAutoPlay(true);
        mSeekLineLayout.setSeekTimelineCallback(new SeekLineLayout.SeekTimelineCallback() {
            @Override
            public void reachMin(long time) {

            }

            @Override
            public void seekTo(int time) {
                // Playback pauses while the user drags, and the labels follow the left and right
                // handles.
                mPlayerController.pause();
                tvStartTime.setText(TPMusicDialogFragment.formatMiliLongToString(mSeekLineLayout.getLeftProgress()));
                tvEndTime.setText(TPMusicDialogFragment.formatMiliLongToString(mSeekLineLayout.getRightProgress()));
            }

            @Override
            public void restart(int time, boolean onlySeek) {
                // The new interval is applied before playback resumes. A soundSeekBar that is
                // enabled means music is present (see musicEnable), and only then does playback
                // also seek back to 0.
                mAudioEditor.setAudioInterval(time, mSeekLineLayout.getRightProgress(onlySeek), mSeekLineLayout.getScrollPos(onlySeek));
                mPlayerController.start();
                if (soundSeekBar.isEnabled())
                    mPlayerController.seekToTime(0);
                tvStartTime.setText(TPMusicDialogFragment.formatMiliLongToString(mSeekLineLayout.getLeftProgress(onlySeek)));
                tvEndTime.setText(TPMusicDialogFragment.formatMiliLongToString(mSeekLineLayout.getRightProgress(onlySeek)));
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onViewCreated, so the views exist. The sliders are set before
        // initVolumeSeekBar attaches listeners, so these initial values are not written back to
        // the AudioEditor. When external music is present, the original-sound slider is disabled
        // and shown at 0.
        if (!mAudioEditor.isExternalSourceEmpty()) {
            originalEnable(false);
            originalSeekbar.setProgress(0);
        } else {
            originalSeekbar.setProgress((int) (mAudioEditor.getInternalVolume() * 100));
        }
        initVolumeSeekBar();
        onAudioTrackChanged();
    }

    private void initVolumeSeekBar() {
        soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 35 sets a volume of 0.35. Programmatic setProgress calls made
                // after registration, such as those in initSeekLine, also reach this method.
                mAudioEditor.setExternalVolume((float) progress / 100);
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
                mAudioEditor.setInternalVolume((float) progress / 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void onAudioTrackChanged() {
        // Shows the "no music" view or the "with music" view, then rebuilds the seek line before
        // reading its left progress in doUpdateSelection.
        boolean hasSource = !mAudioEditor.isExternalSourceEmpty();
        viewNoMusicRoot.setVisibility(hasSource ? View.GONE : View.VISIBLE);
        viewWithMusicRoot.setVisibility(hasSource ? View.VISIBLE : View.GONE);
        initSeekLine();
        doUpdateSelection();
    }

    private void initSeekLine() {
        TaopaiParams params = getModule().getTaopaiParams();
        MusicInfo musicInfo = mAudioEditor.getExternalSource();
        // A missing source or a zero duration both count as no music. The sound controls are
        // disabled, the slider is zeroed and the end time is hidden. The seek line gets duration 0
        // and a maximum of getMaxDurationS() × 1000, for example 15 s becomes 15000.
        if (musicInfo == null || musicInfo.duration == 0) {
            musicEnable(false);
            soundSeekBar.setProgress(0);
            tvEndTime.setVisibility(View.GONE);
            mSeekLineLayout.initData(null, 0, params.getMaxDurationS() * 1000, 0, 0, 0, false);
            return;
        }
        musicEnable(true);
        tvEndTime.setVisibility(View.VISIBLE);
        soundSeekBar.setProgress((int) (mAudioEditor.getExternalVolume() * 100));
        // With music, the seek line is restored from the source's stored in, out and scroll values
        // so that a previous selection reappears.
        mSeekLineLayout.initData(null, musicInfo.duration, params.getMaxDurationS() * 1000, musicInfo.musicAttr.in,
                musicInfo.musicAttr.out, musicInfo.musicAttr.scroll, false);
    }

    private void doUpdateSelection() {
        // The end label is the music start plus the video duration. Example: start 2000 ms with a
        // 10000 ms video shows the time for 12000 ms.
        long videoDuration = mVideoEditor.getDurationMs();
        long musicStart = mSeekLineLayout.getLeftProgress();
        tvStartTime.setText(ConvertUtils.makeTimeString(musicStart));
        tvEndTime.setText(ConvertUtils.makeTimeString(videoDuration + musicStart));
    }

    private void musicEnable(boolean enable) {
        // The enabled state of soundSeekBar also serves as the music-present check in restart.
        soundSeekBar.setEnabled(enable);
        soundTextView.setEnabled(enable);
    }

    private void originalEnable(boolean enable) {
        originalSeekbar.setEnabled(enable);
        originalTextView.setEnabled(enable);
    }

    private void gotoSelectMusicActivity(boolean replace) {
        FragmentActivity activity = getActivity();
        // With no host activity, nothing is opened or tracked.
        if (null == activity) {
            return;
        }
        TaopaiParams params = getModule().getTaopaiParams();
        Bundle bundle = new Bundle();
        bundle.putSerializable("taopai_enter_param", params);
        // The result returns through onActivityResult with GOTO_SELECT_MUSIC_REQUEST_CODE. The
        // replace flag only selects which tracking event is sent.
        TPControllerInstance.getInstance(activity).nextTo(this, PageUrlConstants.SELECT_MUSIC_PAGE_URL, bundle, GOTO_SELECT_MUSIC_REQUEST_CODE);
        if (replace) {
            TPUTUtil.editMusicReplaced();
        } else {
            TPUTUtil.onMusicAdd();
        }
    }

    private void deleteMusic() {
        // The music id is read for tracking before the external source is cleared.
        MusicInfo musicInfo = mAudioEditor.getExternalSource();
        TPUTUtil.onDeleteMusic(musicInfo.musicId);
        TPUTUtil.VideoPreview.musicDelete(getModule().getTaopaiParams(), musicInfo.musicId);
        mAudioEditor.setExternalSource(null);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_add_music) {
                gotoSelectMusicActivity(false);
                TPUTUtil.VideoPreview.musicAdd(getModule().getTaopaiParams());
            } else if (id == R.id.tv_music_change) {
                gotoSelectMusicActivity(true);
                TPUTUtil.VideoPreview.musicChange(getModule().getTaopaiParams());
            } else if (id == R.id.tv_music_delete) {
                deleteMusic();
            }
        }
    };

    private static final int GOTO_SELECT_MUSIC_REQUEST_CODE = 5;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the music selection request is handled here. Every other request code goes to the
        // superclass.
        if (requestCode == GOTO_SELECT_MUSIC_REQUEST_CODE) {
            onSelectMusicResult(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onSelectMusicResult(int resultCode, Intent data) {
        // Results other than RESULT_OK, and results without data, are ignored. The "music_info"
        // extra is set as the source as is, but tracking runs only when it is non-null.
        if (resultCode == Activity.RESULT_OK && data != null) {
            MusicInfo musicInfo = (MusicInfo) data.getSerializableExtra("music_info");
            mAudioEditor.setExternalSource(musicInfo);
            if (musicInfo != null) {
                TPUTUtil.editMusicSelected(musicInfo);
            }
        }
    }


    @Override
    public void onDestroyView() {
        // Stops session callbacks from reaching views that are being destroyed.
        getModule().getEditorSession().removeObserver(observer);
        super.onDestroyView();
    }

    @Override
    public void rollback() {
        // Rollback and commit both detach the observer and destroy the seek line, so the panel
        // stops reacting after either one.
        super.rollback();
        getModule().getEditorSession().removeObserver(observer);
        mSeekLineLayout.destroy();
    }

    @Override
    public void commit() {
        super.commit();
        getModule().getEditorSession().removeObserver(observer);
        mSeekLineLayout.destroy();
    }
}
