/*
 * Previews a project of recorded clips on a surface, lets the user pick a filter, a soundtrack or
 * mute, and rotate the video, then transcodes it to an MP4 and hands off to a publishing screen.
 * onCreate builds a Project from the intent's source list, copies bundled mp3 assets to external
 * storage on a background thread, and wires up the player and the filter grid. The user's choices
 * live in the fields videoFilter, audioPathSelect and isMute. play() pushes them into the player
 * each time it starts from stopped, and startTranscode() passes them to a TranscodeTask. When the
 * transcoder reports a thumbnail, the result intent is set and the activity finishes.
 */
package com.duanqu.qupai;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.activity.PublishVideoActivity;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.model.ActiveModel;
import com.alibaba.wireless.ut.UTLog;
import com.duanqu.qupai.bean.VideoBean;
import com.duanqu.qupai.bean.VideoEditBean;
import com.duanqu.qupai.bean.VideoFilterType;
import com.duanqu.qupai.editor.EditorParams;
import com.duanqu.qupai.media.LibraryLoader;
import com.duanqu.qupai.media.MediaPlayer;
import com.duanqu.qupai.media.MediaTranscoder;
import com.duanqu.qupai.media.TranscodeProgressBroadcaster;
import com.duanqu.qupai.media.TranscodeTask;
import com.duanqu.qupai.project.Project;
import com.duanqu.qupai.recorder.R;
import com.taobao.taorecorder.util.FileUtils;
import com.alibaba.wireless.mediabrowser.page.gallery.view.SquareFrameLayout;
import com.duanqu.util.SystemUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VideoEditActivity extends Activity {

    private static final String TAG = "VideoEditActivity";

    /**
     * asyncTask() handles only this task code; any other code does nothing.
     */
    private static final int TASK_COPY = 2;
    private Button nextBtn;
    private String outFile;
    private SurfaceView surfaceview;
    private View _PausePlayButton;

    private VideoFilterType videoFilter;

    /**
     * These hold the ids of the last filter and audio items clicked, so a repeated click can be
     * skipped. Both start at 0.
     */
    private int preFilterId, preAudioId;

    private Animation translate_up, translate_down;

    /**
     * VIDEO_FILTER_TYPE and VIDEO_AUDIO_TYPE are compared with VideoEditBean.type to decide how a
     * grid click is handled.
     */
    public static final int VIDEO_FILTER_TYPE = 161;

    public static final int VIDEO_AUDIO_TYPE = 162;

    private LinearLayout filterLayout;
    private ImageView filterImage;
    private TextView filterTitle;

    /**
     * True while the player is stopped. It starts true so the first play() call really starts the
     * player.
     */
    private boolean pause = true;
    /**
     * Read by the filter row's touch listener, which rebuilds the grid only while this is false.
     */
    private boolean selectFilter = true;
    private boolean selectAudio = false;
    /**
     * A null value means no replacement track is used. Otherwise it holds a full path under
     * AUDIO_PATH.
     */
    private String audioPathSelect = null;
    private boolean isMute = false;
    /**
     * While this is false, every filter click restarts playback, even for the filter already
     * chosen. When true, only a different filter id restarts it.
     */
    private boolean addFilter = false;

    /**
     * These paths are fixed when the class loads, built from the external storage root.
     */
    public static final String VIDEO_SAVE_PATH = Environment
            .getExternalStorageDirectory()
            + File.separator
            + "selrovel_video";
    public static final String VIDEO_PATH = Environment
            .getExternalStorageDirectory()
            + File.separator
            + "qupai_video";
    /**
     * The mp3 assets are copied here, and soundtrack paths are built under this directory.
     */
    public static final String AUDIO_PATH = Environment
            .getExternalStorageDirectory()
            + File.separator
            + "qupai_video/mp3";
    private String audioPreSelect = null;

    private MediaPlayer _Player;

    private static final int DLG_TRANSCODE_PROGRESS = 0;
    /**
     * A non-null value means a transcode has started. startTranscode and startSaveVideo refuse to
     * start a second one while it is set.
     */
    private TranscodeTask mTranscodeTask;
    private Project _Project;

    private ArrayList<VideoEditBean> filterVideos;
    private VideoEditGridApdater filterAdapter;
    private GridView filterGridView;
    private View filterEditView;

    private LinearLayout mViewStubLayout;
    /**
     * This is false on the first onResume, so playback starts running. Later resumes call
     * play(true), which starts the player paused with the playback button shown.
     */
    boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before showStubLayout looks up its views by id.
        setContentView(R.layout.media_video_mp3_view_2);

        // This runs before the library check, so mViewStubLayout is set even when the activity
        // finishes early, and onDestroy depends on that.
        showStubLayout();

        // If the native library check fails, the activity finishes before the Project, player or
        // grid exist. That is why onDestroy checks _Player for null.
        if (!LibraryLoader.initCheck()) {
            this.finish();

        } else {
            _Project = new Project(EditorParams.getSourceList(getIntent()
                    .getExtras()));

            Log.d(TAG, "oncreate view");

            // The mp3 copy runs on a background thread while the rest of the UI is set up.
            asyncTask().execute(TASK_COPY);

            initAnimation();

            // initSurface needs _Project, so it must come after the Project is built.
            initSurface();

            initFilterMusic();

            View rotate_button = findViewById(R.id.btn_rotate);
            rotate_button.setOnClickListener(_RotateButtonOnClickListener);
        }
    }

    /**
     * Reads the status bar height from the platform's internal dimen class by reflection. Any
     * exception leaves the result at 0, and the caller treats 0 as a signal to use a fallback.
     */
    private int getStatusBarHeight() {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The static field holds a resource id. Its text form is parsed back into an int and
            // then resolved to pixels.
            int x = Integer.parseInt(field.get(obj).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Gives the filter container the screen height that is left over. For example, a 1920 px
     * screen minus a 75 px status bar, a 1080 px video, a 150 px filter bar and a 150 px upload
     * bar leaves 465 px. The three layout heights must be fixed pixel values for this subtraction
     * to make sense.
     */
    private void showStubLayout() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float density = dm.density;

        SquareFrameLayout videoLayout = (SquareFrameLayout)this.findViewById(R.id.surfaceLayout);
        int videoHeight = videoLayout.getLayoutParams().height;

        RelativeLayout filterButtonLayout = (RelativeLayout)this.findViewById(R.id.lv_music_layout);
        int filterBarHeight = filterButtonLayout.getLayoutParams().height;

        RelativeLayout uploadBarLayout = (RelativeLayout)this.findViewById(R.id.wormhole_view);
        int uploadBarHeight = uploadBarLayout.getLayoutParams().height;

        int titleHeight = getStatusBarHeight();
        if(titleHeight == 0){
            // This is the fallback when reflection yields 0. At a density of 3.0 it gives 75 px.
            titleHeight =(int)(25*density);
        }


        int stubLayoutHeight = screenHeight-titleHeight-videoHeight-filterBarHeight-uploadBarHeight;

        mViewStubLayout = (LinearLayout)this.findViewById(R.id.viewStubContainer);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mViewStubLayout.getLayoutParams();
        lp.height = stubLayoutHeight;
        mViewStubLayout.setLayoutParams(lp);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.qupai_filters,null);
        // The inflated filters layout is added with the same params, so it takes the computed
        // height.
        mViewStubLayout.addView(view,lp);
    }

    /**
     * The listeners only act while the filter grid is visible. Up clears selectAudio when it ends.
     * Down sets selectAudio when it starts and hides the grid when it ends.
     */
    private void initAnimation() {
        translate_up = AnimationUtils.loadAnimation(this, R.anim.view_up);
        translate_up.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (filterGridView.getVisibility() == View.VISIBLE) {
                    selectAudio = false;
                }
            }
        });
        translate_down = AnimationUtils
                .loadAnimation(this, R.anim.view_down);
        translate_down.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                if (filterGridView.getVisibility() == View.VISIBLE) {
                    selectAudio = true;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (filterGridView.getVisibility() == View.VISIBLE) {
                    filterGridView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initSurface() {
        nextBtn = (Button) findViewById(R.id.nextBtn);
        if (getIntent().getBooleanExtra("isDynamic", false)) {
        }
        // The next button is made visible whatever the isDynamic extra holds.
        nextBtn.setVisibility(View.VISIBLE);

        surfaceview = (SurfaceView) findViewById(R.id.surfaceview);
        _PausePlayButton = findViewById(R.id.btn_playback);
        // Tapping the video only pauses it. Resuming goes through the playback button in
        // onClickBottom.
        surfaceview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pause) {
                    pause();
                }
            }
        });

        _Player = new MediaPlayer(surfaceview.getHolder());
        // At the end of playback, pause() sets the stopped flag and shows the button, so the next
        // play() starts the player again.
        _Player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                pause();
            }
        });
        // The first list is given no replacement soundtrack.
        _Player.setVideoList(_Project.getVideoList(), null);

    }

    /**
     * Without NEON support the filter row is hidden, the grid never gets an adapter, and
     * selectAudio is forced to true.
     */
    private void initFilterMusic() {
        filterLayout = (LinearLayout) findViewById(R.id.lv_layout);
        filterImage = (ImageView) findViewById(R.id.lv_btn_image);
        filterTitle = (TextView) findViewById(R.id.lv_btn_txt);

        if(!SystemUtil.hasNEON()){
            selectAudio = true;
            filterLayout.setVisibility(View.GONE);
        }

        filterLayout.setClickable(false);
        filterImage.setImageResource(R.drawable.lv_select_btn);
        filterTitle.setTextColor(getResources().getColor(R.color.ali_orange));

        filterEditView = findViewById(R.id.filterViewStub);
        filterGridView = (GridView) filterEditView
                .findViewById(R.id.filtersLayout);

        if(SystemUtil.hasNEON()){
            setFirstAdapter();
        }

        // Returns true for every touch event, so the row consumes all touches. When the branch
        // runs, it does so for each event, not just on release.
        filterLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!selectFilter) {
                    filterImage.setImageResource(R.drawable.lv_select_btn);
                    filterTitle.setTextColor(getResources().getColor(
                            R.color.ali_orange));

                    // The filter list and adapter are created lazily and shared with
                    // setFirstAdapter, so both paths reuse the same instances.
                    if (filterVideos == null) {
                        filterVideos = VideoEditBean.getVideoFilter();
                    }

                    if (filterAdapter == null) {
                        filterAdapter = new VideoEditGridApdater(v.getContext(),
                                filterVideos, VIDEO_FILTER_TYPE);
                    }
                    editGridView(filterGridView, filterAdapter);

                }
                return true;
            }
        });

    }

    private void setFirstAdapter(){
        if (filterVideos == null) {
            filterVideos = VideoEditBean.getVideoFilter();
        }

        if (filterAdapter == null) {
            filterAdapter = new VideoEditGridApdater(this, filterVideos, VIDEO_FILTER_TYPE);
        }
        editGridView(filterGridView, filterAdapter);

    }

    /**
     * Lays the grid out as a single row. The width is the item count times grid_normal, so 8 items
     * at 90 px give a 720 px row centred in its parent.
     */
    private void editGridView(GridView gridView, final VideoEditGridApdater adapter) {
        if (gridView != null) {
            gridView.setAdapter(adapter);
        }
        int size = adapter.getCount();
        int width = getResources().getDimensionPixelSize(R.dimen.grid_normal);
        int count = size * width;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView
                .getLayoutParams();
        params.width = count;
        params.gravity = Gravity.CENTER;
        gridView.setNumColumns(size);
        // A transparent selector hides the default press highlight. Selection is shown through
        // adapter.setCurSelId instead.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                VideoEditBean vb = (VideoEditBean) parent.getAdapter().getItem(position);

                // Id 0 is never marked as selected. For audio items, id 0 is the mute toggle.
                if (vb.videoId != 0) {
                    adapter.setCurSelId(vb.videoId);
                }

                if (vb.type == VIDEO_FILTER_TYPE) {
                    if (!addFilter || vb.videoId != preFilterId) {
                        preFilterId = vb.videoId;
                        outFile = createFileName("lv");
                        videoFilter = vb.videoFilter;
                        // play() only pushes settings into the player while it is stopped. So it
                        // is paused first, and the new filter takes effect on restart.
                        pause();
                        play(false);
                    }
                } else if (vb.type == VIDEO_AUDIO_TYPE) {
                    // Id 0 always passes this check, so each tap on it toggles mute. Any other id
                    // passes only when it differs from the last audio choice.
                    if (vb.videoId != preAudioId || vb.videoId == 0) {
                        if (vb.videoId == 0) {
                            if (isMute) {
                                isMute = false;
                            } else {
                                isMute = true;
                            }
                            adapter.setMuteState(isMute);
                        }

                        preAudioId = vb.videoId;

                        pause();

                        // An empty source with a non-zero id clears the soundtrack. With id 0, the
                        // current soundtrack is kept and only mute changes. A non-empty source
                        // selects that file under AUDIO_PATH.
                        if (vb.videoEditSource.equals("")) {
                            if (vb.videoId != 0) {
                                audioPathSelect = null;
                            }
                        } else {
                            audioPathSelect = AUDIO_PATH + File.separator
                                    + vb.videoEditSource;
                        }
                        play(false);
                    }
                }
            }
        });
    }

    /**
     * 旋转
     */
    private final View.OnClickListener _RotateButtonOnClickListener = new View.OnClickListener() {
        // Stops playback, rotates the project by 90 degrees, and restarts so the player reloads
        // the rotated video list.
        public void onClick(View v) {
            pause();
            _Project.rotate(90);
            play(false);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The settings are applied and the player started only when it is stopped. If it is already
     * running, only the button visibility changes. The paused argument is passed to start and also
     * decides whether the playback button stays visible.
     */
    private void play(boolean paused) {
        if (pause) {
            _Player.setVideofilter(videoFilter);
            VideoBean[] video_list = _Project.getVideoList();
            _Player.setVideoList(video_list, audioPathSelect);
            _Player.setPrimaryTrackMute(isMute);
            _Player.start(paused);
            pause = false;
        }
        _PausePlayButton.setVisibility(!paused ? View.GONE : View.VISIBLE);
    }

    /**
     * Stops the player only if it is running, but always shows the playback button.
     */
    private void pause() {
        if (!pause) {
            _Player.stop();
            pause = true;
        }
        _PausePlayButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An invalid project ends the activity instead of playing.
        if (!_Project.validate()) {
            finish();
        } else {
            play(isFirst);
            isFirst = true;
        }
    }

    /**
     * Builds a new task on each call, because an AsyncTask instance can be executed only once.
     * doInBackground always returns null. For TASK_COPY it copies the "mp3" asset directory into
     * AUDIO_PATH.
     */
    private AsyncTask<Integer, Integer, Integer> asyncTask() {
        return new AsyncTask<Integer, Integer, Integer>() {
            @SuppressLint("SdCardPath")
            protected Integer doInBackground(Integer... params) {
                switch (params[0]) {
                    case TASK_COPY:
                        File _MP3FileDir = new File(AUDIO_PATH);
                        FileUtils.copyDirectiory(VideoEditActivity.this, "mp3", AUDIO_PATH + File.separator);
                        break;
                    default:
                        break;
                }
                return null;
            }

            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }

        };
    }

    @Override
    protected void onPause() {
        // Playback is stopped before the activity leaves the foreground.
        pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (_Player != null) {
            _Player.onDestroy();
        }

        // Cancels and releases a transcode that is still held. onThumbnail clears this field, so a
        // task that has already reported its thumbnail is not cancelled here.
        if (mTranscodeTask != null) {
            mTranscodeTask.cancel();
            mTranscodeTask.release();
            mTranscodeTask = null;
        }
        mViewStubLayout.removeAllViews();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 26 is KeyEvent.KEYCODE_POWER. Playback is paused, and the key is still passed
        // on to super.
        if (keyCode == 26) {
            pause();
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("SdCardPath")
    private String createFileName(String tag) {
        // Names follow the form video_MMdd_HH-mm-ss-SSS plus a suffix and .mp4. Because of
        // millisecond resolution, two calls give the same name only if they fall in the same
        // millisecond.
        SimpleDateFormat sf = new SimpleDateFormat("MMdd_HH-mm-ss-SSS");
        String str = sf.format(new Date(System.currentTimeMillis()));
        String fileName = "";
        // The tag "selrovel" uses the save directory with a fixed "import" suffix. Any other tag
        // goes under VIDEO_PATH, with the tag as its suffix.
        if (tag.equals("selrovel")) {
            FileUtils.isDirExist(VIDEO_SAVE_PATH);
            fileName = VIDEO_SAVE_PATH + File.separator + "video_" + str + "import.mp4";

        } else {
            FileUtils.isDirExist(VIDEO_PATH);
            fileName = VIDEO_PATH + File.separator + "video_" + str + tag + ".mp4";
        }
        return fileName;
    }

    /**
     * This assumes a task exists. It is called from the progress dialog's cancel listener.
     */
    private void cancelTranscode() {
        mTranscodeTask.cancel();
        mTranscodeTask.release();
        mTranscodeTask = null;
    }

    /**
     * If the player is marked running, which includes being started paused, it is resumed in place
     * and the button is hidden. Otherwise a full play(false) reapplies the settings and starts it.
     */
    public void onClickBottom(View v) {
        if (v.getId() == R.id.btn_playback) {
            if (!pause) {
                _PausePlayButton.setVisibility(View.GONE);
                _Player.resume();
            } else {
                play(false);
            }
        }
    }

    /**
     * The order matters. The progress dialog is shown, the button is disabled to block repeat
     * taps, and playback stops before transcoding begins.
     */
    public void onClickForTitleBtn(View v) {
        if (v.getId() == R.id.nextBtn) {
            UTLog.pageButtonClick("LWQuaiNextStep");
            showDialog(DLG_TRANSCODE_PROGRESS);
            nextBtn.setEnabled(false);
            pause();
            startTranscode();
        }
    }

    private void releaseTranscode(){
        if (mTranscodeTask != null) {
            mTranscodeTask.cancel();
            mTranscodeTask.release();
            mTranscodeTask = null;
        }
    }
    /**
     * createFileName always returns a path, so the publishing screen is started at once with the
     * output name and isEncode set. Transcoding runs alongside it, and completion is sent through
     * TranscodeProgressBroadcaster.
     */
    private void startTranscode() {
        if (mTranscodeTask != null) {
            Log.e(TAG, "transcoder already started");
            return;
        }

        outFile = createFileName("lv");
        if (outFile != null) {
            ActiveModel activeModel = getIntent().getParcelableExtra("activeModel");
            Intent intent = new Intent(this, PublishVideoActivity.class);
            intent.putExtra("fileName", outFile);
            intent.putExtra("isEncode", Boolean.TRUE);
            intent.putExtra("activeModel", activeModel);
            startActivity(intent);
        }
        mTranscodeTask = new TranscodeTask(Looper.getMainLooper(), this);
        mTranscodeTask.setEffect(videoFilter);
        mTranscodeTask.setThumbnailListener(mThumbnailListener);
        mTranscodeTask.setCompletionListener(new TranscodeProgressBroadcaster(this));
        mTranscodeTask.setPrimaryTrackMute(isMute);
        mTranscodeTask.start(_Project.getVideoList(), audioPathSelect, outFile);
    }

    /**
     * Writes to the save directory with the "selrovel" tag and keeps the source. It reports to the
     * caller's listener and does not set a thumbnail listener or the mute flag.
     */
    private void startSaveVideo(MediaTranscoder.Listener listener) {
        if (mTranscodeTask != null) {
            Log.e(TAG, "transcoder already started");
            return;
        }

        outFile = createFileName("selrovel");
        mTranscodeTask = new TranscodeTask(Looper.getMainLooper(), this);
        mTranscodeTask.setKeepSource(true);
        mTranscodeTask.setEffect(videoFilter);
        mTranscodeTask.setCompletionListener(listener);
        mTranscodeTask.start(_Project.getVideoList(), audioPathSelect, outFile);
    }

    /**
     * On the thumbnail, returns the thumbnail path, the duration rounded to whole seconds and the
     * guide flag as the activity result. For example, 15600 ms becomes 15.6 s and is rounded to
     * 16.
     */
    private final MediaTranscoder.Listener mThumbnailListener = new MediaTranscoder.Listener() {

        @Override
        public void onThumbnail(MediaTranscoder transcoder, String path, int duration) {

            final float duration_sec = duration / 1000.f;
            boolean isVideoGuide = getVideoGuideFlag();
            Intent in = new Intent();
            in.putExtra("thumb", path);
            in.putExtra("duration", Math.round(duration_sec));
            in.putExtra("isVideoGuide", isVideoGuide);

            setResult(RESULT_OK, in);

            // Clearing the field without cancelling leaves the running task alone when onDestroy
            // runs after finish().
            mTranscodeTask = null;

            finish();
            dismissDialog(DLG_TRANSCODE_PROGRESS);

        }

        @Override
        public void onProgress(MediaTranscoder transcoder, int percentage) {
        }

        @Override
        public void onCompletion(MediaTranscoder transcoder) {
        }

    };

    /**
     * Returns true at most once. That happens only after is_guide_first is true and is_send_first
     * is still unset or true. The first such call then stores false, so every later call returns
     * false.
     */
    private boolean getVideoGuideFlag() {
        boolean ischooseGuide = getSharedPreferences("user_go_first_guide", Context.MODE_PRIVATE).getBoolean("is_guide_first", false);
        boolean isSendGuide = false;
        if (ischooseGuide) {
            SharedPreferences preferences = getSharedPreferences("user_send_video_guide", Context.MODE_PRIVATE);
            isSendGuide = preferences.getBoolean("is_send_first", true);
            if (isSendGuide) {
                preferences.edit().putBoolean("is_send_first", false).commit();
            }
        }
        return isSendGuide;
    }

    private ProgressDialog onCreateTranscodeProgressDialog() {
        ProgressDialog dlg = new ProgressDialog(this);
        // Touches outside the dialog are ignored, but the dialog stays cancelable with the back
        // key. Cancelling stops the transcode and re-enables the next button.
        dlg.setCanceledOnTouchOutside(false);
        dlg.setMessage("请稍等 ...");
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
                cancelTranscode();
                nextBtn.setEnabled(true);
            }
        });
        return dlg;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case DLG_TRANSCODE_PROGRESS:
                dialog = onCreateTranscodeProgressDialog();
                break;

            default:
                dialog = null;
                break;
        }
        return dialog;
    }

}
