/*
 * Shows a bottom-sheet dialog for picking a background music track and trimming the part of it
 * that plays. With no track chosen it shows an "add music" panel; otherwise it shows an editing
 * panel whose SeekLineLayout sets the start, end and scroll offset while a SimpleMusicPlayer
 * previews the track. Picking a track goes through TPSelectMusicActivity and returns in
 * onActivityResult, which re-runs initData. Each choice, clear or confirm, and the final state
 * when the view is destroyed, is reported through the registered TPMusicInterface. If no interface
 * is registered, nothing is reported.
 */
package com.taobao.taopai.business.module.music;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.music.play.IAudioPlayListener;
import com.taobao.taopai.business.music.play.SimpleMusicPlayer;
import com.taobao.taopai.business.music2.TPSelectMusicActivity;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.ut.RecordPageTracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TPMusicDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Argument key for the serialized MusicInfo read in onCreate; when it is absent the dialog
     * opens on the add-music panel.
     */
    public static String TP_MUSIC_MUSIC_INFO = "music_info";
    public static String TP_MUSIC_STARTMS_ID = "tp_music_startms_id";

    private TextView mMusicTitleTextView;
    private RelativeLayout mDealMusicLayout;
    private RelativeLayout mAddMusicLayout;
    private TextView mDealMusicBackTextView;
    private TextView mDealMusicConfimTextView;
    /**
     * 音乐起始/结束时间
     */
    private TextView mDealMusicStarttimeTipTextView;
    private TextView mDealMusicEndtimeTipTextView;

    private TextView mAddMusicTextView;
    private SeekLineLayout mSeekLineLayout;

    private MusicInfo musicInfo;
    private TaopaiParams params;
    private String categoryName = "";
    /**
     * 播放器
     */
    private SimpleMusicPlayer musicPlayer;
    /**
     * Records in onPause whether the preview was playing, so onResume restarts playback only if it
     * was playing before.
     */
    boolean resumeShouldPlay = false;
    /**
     * Receiver of every save; while null, saveMusicInfo returns without doing anything.
     */
    TPMusicInterface mTPMusicInterface;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments Bundle.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_Taopai_Dialog_Bottom_Translucent);
        musicInfo = (MusicInfo) getArguments().getSerializable(TP_MUSIC_MUSIC_INFO);
        params = (TaopaiParams) getArguments().getSerializable("taopai_enter_param");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog       dialog = getDialog();
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Applied again here because the dialog window exists only by now; the height comes from a
        // fixed dimension and the width fills the screen.
        attributes.height = getResources().getDimensionPixelSize(R.dimen.taopai_music_dialog_height);
        window.setAttributes(attributes);
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        //获取dialog的window，进而修改参数
        Window              window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        //设置dialog的透明度，去除半透明效果
        attributes.dimAmount = 0.0f;
        window.setAttributes(attributes);
        //去除ActionBar
        window.requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.taopai_dialog_fragment_music, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDealMusicBackTextView = view.findViewById(R.id.fragment_dealmusic_back_textview);
        mDealMusicConfimTextView = view.findViewById(R.id.fragment_dealmusic_confim_textview);
        mDealMusicStarttimeTipTextView = view.findViewById(R.id.fragment_dealmusic_starttime_tip_textview);
        mDealMusicEndtimeTipTextView = view.findViewById(R.id.fragment_dealmusic_endtime_tip_textview);
        mDealMusicBackTextView.setOnClickListener(this);
        mDealMusicConfimTextView.setOnClickListener(this);
        TextView changeMusicTextView = view.findViewById(R.id.fragment_changemusic_textview);
        changeMusicTextView.setOnClickListener(this);
        mSeekLineLayout = view.findViewById(R.id.music_edit_seeklinelayout);

        mDealMusicLayout = view.findViewById(R.id.fragment_dealmusic_layout);
        mAddMusicLayout = view.findViewById(R.id.fragment_addmusic_layout);
        mAddMusicTextView = view.findViewById(R.id.fragment_addmusic_textview);
        mAddMusicTextView.setOnClickListener(this);
        mMusicTitleTextView = view.findViewById(R.id.fragment_dealmusic_title);
        initData();
    }

    /**
     * 根据是否已选音乐切换面板
     */
    private void initData() {
        // A null musicInfo shows the add panel; any other value builds the player and the waveform
        // and shows the edit panel.
        if (null == musicInfo) {
            mDealMusicLayout.setVisibility(View.GONE);
            mAddMusicLayout.setVisibility(View.VISIBLE);
            mMusicTitleTextView.setText("音乐");
        } else {
            // Goes through musicSelected, so reopening with a track already chosen also reports it
            // as a new selection with the full range.
            musicSelected(musicInfo, null);
            mDealMusicLayout.setVisibility(View.VISIBLE);
            mAddMusicLayout.setVisibility(View.GONE);
            String musicname = "";
            if (null != musicInfo.name) {
                musicname = musicInfo.name;
            }
            mMusicTitleTextView.setText("当前音乐：" + musicname);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != musicPlayer && resumeShouldPlay)
            musicPlayer.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != musicPlayer) {
            resumeShouldPlay = musicPlayer.isPlaying();
            musicPlayer.pause();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fragment_dealmusic_back_textview) {
            //面板的返回
            musicInfo = null;
            initData();
            musicPlayer.reset();
            saveMusicInfo(null, null, 0, 0, 0);
            //清除当前已选取的音乐
        } else if (id == R.id.fragment_dealmusic_confim_textview) {
            RecordPageTracker.TRACKER.musicConfirmClick(musicInfo.musicId, categoryName);
            //保存当前信息，提交给record页面
            saveMusicInfo(musicInfo, null, mSeekLineLayout.getLeftProgress(), mSeekLineLayout.getRightProgress(), mSeekLineLayout.getScrollPos());
            dismissAllowingStateLoss();
        } else if (id == R.id.fragment_changemusic_textview || id == R.id.fragment_addmusic_textview) {
            //更换音乐 or 添加音乐
            addMusic();
            RecordPageTracker.TRACKER.onMusicEditPanel(params);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void musicSelected(MusicInfo musicInfo, String musicFrom) {
        this.musicInfo = musicInfo;
        //更新音乐play
        initMusicAndWave(musicInfo);
        // With the category "no_category" the listener is not told here; otherwise the track is
        // reported with the range 0 to its full duration.
        if (!TextUtils.equals(categoryName, "no_category")) {
            saveMusicInfo(musicInfo, musicFrom, 0, musicInfo.duration, 0);
        }
    }

    /**
     * 选择音乐之后，初始化波形图和播放器
     */
    private void initMusicAndWave(final MusicInfo musicInfo) {
        // Defaults the trim to zeros so that the seek line always gets numbers to start from, for
        // example for a track from the picker with no earlier edit.
        if (null == musicInfo.musicAttr) {
            musicInfo.musicAttr = new MusicInfo.MusicAttr();
            musicInfo.musicAttr.in = 0;
            musicInfo.musicAttr.out = 0;
            musicInfo.musicAttr.scroll = 0;
        }

        // The limit is the maximum duration in seconds turned into ms, so a maximum of 15 gives
        // 15000 against the track's duration.
        mSeekLineLayout.initData(null,
                musicInfo.duration, params.getMaxDurationS() * 1000, musicInfo.musicAttr.in, musicInfo.musicAttr.out,
                musicInfo.musicAttr.scroll, false);

        mSeekLineLayout.setSeekTimelineCallback(new SeekLineLayout.SeekTimelineCallback() {
            @Override
            public void seekTo(int progress) {
                musicPlayer.pause();
                mDealMusicStarttimeTipTextView.setText(formatMiliLongToString(mSeekLineLayout.getLeftProgress()));
                mDealMusicEndtimeTipTextView.setText(formatMiliLongToString(mSeekLineLayout.getRightProgress()));
            }

            @Override
            public void restart(int progress, boolean isSlide) {
                musicPlayer.seekTo(progress);
                musicPlayer.start();
                mDealMusicStarttimeTipTextView.setText(formatMiliLongToString(mSeekLineLayout.getLeftProgress(isSlide)));
                mDealMusicEndtimeTipTextView.setText(formatMiliLongToString(mSeekLineLayout.getRightProgress(isSlide)));
            }

            @Override
            public void reachMin(long frameTimeMillis) {

            }
        });

        // Releases the previous player before a new one is built, so that changing tracks never
        // leaves two players holding audio.
        if (null != musicPlayer) {
            musicPlayer.release();
            musicPlayer = null;
        }
        musicPlayer = new SimpleMusicPlayer(new MusicPlayStateListenerImpl());
        // Auto start is turned off, so the track is loaded but does not play until start() is
        // called.
        musicPlayer.setAutoStart(false);
        musicPlayer.playAudio(musicInfo.filePath, true);
    }

    /**
     * 将ms转成分:秒  00:00这样的样式，用于显示音乐时间
     */
    public static String formatMiliLongToString(Long miliSecond) {
        String time = "00:00";
        if (null != miliSecond && 0 != miliSecond) {
            Date date = new Date(miliSecond);
            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC+8"));
            time = formatter.format(date);
        }
        return time;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sends the final trim state to the listener when the view goes away, for example when the
        // dialog is dismissed by touching outside it, or a null track when nothing is chosen.
        if (null != mTPMusicInterface) {
            if (null != musicInfo) {
                saveMusicInfo(musicInfo, null, mSeekLineLayout.getLeftProgress(), mSeekLineLayout.getRightProgress(), mSeekLineLayout.getScrollPos());
            } else {
                saveMusicInfo(null, null, 0, 0, 0);
            }
        }
        // The player is stopped only while it is playing, then released every time.
        if (null != musicPlayer) {
            if (musicPlayer.isPlaying()) {
                musicPlayer.stop();
            }
            musicPlayer.release();
        }
    }

    /**
     * 跳转到添加音乐页面
     */
    private void addMusic() {
        Intent addMusicIntent = new Intent(getContext(), TPSelectMusicActivity.class);
        addMusicIntent.putExtra("taopai_enter_param", params);
        // Request code 5 is the code onActivityResult checks for.
        startActivityForResult(addMusicIntent, 5);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 5 with data counts. The returned track and category
        // replace the current ones, and initData rebuilds the panel and reports the choice.
        if (null != data && Activity.RESULT_OK == resultCode && 5 == requestCode) {
            musicInfo = (MusicInfo) data.getSerializableExtra("music_info");
            categoryName = data.getStringExtra("selected_category_name");
            initData();
        }
    }

    /**
     * left, right and leftTime are ms positions cut to long, so 1234.9 becomes 1234. A new
     * MusicAttr replaces the track's old one, and a null track is passed to save as null.
     */
    private void saveMusicInfo(MusicInfo musicInfo, String musicFrom, float left, float right, float leftTime) {
        if (null == mTPMusicInterface) {
            return;
        }
        if (musicInfo != null) {
            MusicInfo.MusicAttr musicAttr = new MusicInfo.MusicAttr();
            musicAttr.in = (long) left;
            musicAttr.out = (long) right;
            musicAttr.scroll = (long) leftTime;
            musicInfo.musicAttr = musicAttr;
        }
        mTPMusicInterface.save(musicInfo, musicFrom);
    }

    /**
     * 注册tpmusic的回调接口
     */
    public void registerTpMusicFragment(TPMusicInterface tpMusicInterface) {
        this.mTPMusicInterface = tpMusicInterface;
    }

    /**
     * Implemented by the host to receive the chosen track, or null when it is cleared, and where
     * it came from.
     */
    public interface TPMusicInterface {
        /**
         * 保存信息
         */
        void save(MusicInfo musicInfo, String from);
    }

    /**
     * Forwards player events to the seek line, guarded against a null layout, so that its playing
     * state and current time follow the preview.
     */
    private class MusicPlayStateListenerImpl implements IAudioPlayListener {

        @Override
        public void audioPrepared(int playerId) {
            musicPlayer.getDurationS();
        }

        @Override
        public void audioReset(int playerId) {
        }

        @Override
        public void audioPause(int playerId) {
            // Tells the seek line that playback has stopped, so its playing state stays in step
            // with the preview.
            if (null != mSeekLineLayout) {
                mSeekLineLayout.setTargetPlaying(false);
            }
        }

        @Override
        public void audioComplete(int playerId) {
        }

        @Override
        public void audioPlay(int playerId) {
            if (null != mSeekLineLayout) {
                mSeekLineLayout.setTargetPlaying(true);
            }
        }

        /**
         * 播放进度回调
         */
        @Override
        public void audioProgress(int playerId, long millis) {
            if (null != mSeekLineLayout) {
                // The player reports ms times 1000 (SimpleMusicPlayer.dispatchProgress), so the
                // division gives ms again: 2500 ms arrives as 2500000 and passes 2500.
                mSeekLineLayout.updateCurrentTimeMillis((int) (millis) / 1000);
            }
        }

        /**
         * 播放器被释放回调
         */
        @Override
        public void audioReleased(int playerId) {

        }
    }
}
