/*
 * Drives a short-video recording screen. onCreate checks native support, starts an access check,
 * and wires the camera surface through a renderer adapter into a clip manager. The clip manager
 * reports recording events back through the RecordListener callbacks, which update the next
 * button, the guide step and the view mediator. Once the minimum duration is reached, the clip
 * array can be handed to the editor, and this happens without a tap when no recording time
 * remains. An OK result from the editor or the import screen is passed back to the caller, and
 * dialogs are built by id in onCreateDialog.
 */
package com.duanqu.qupai;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.model.ActiveModel;
import com.alibaba.wireless.util.AuthCheckTask;
import com.duanqu.qupai.bean.VideoBean;
import com.duanqu.qupai.camera.CameraControl9;
import com.duanqu.qupai.camera.CameraViewMediator;
import com.duanqu.qupai.camera.RecordListener;
import com.duanqu.qupai.editor.EditorParams;
import com.duanqu.qupai.gallery.GalleryManager;
import com.duanqu.qupai.media.LibraryLoader;
import com.duanqu.qupai.media.Recorder9Adapter;
import com.duanqu.qupai.model.QupaiConfig;
import com.duanqu.qupai.recorder.ClipManager;
import com.duanqu.qupai.recorder.CurtainMediator;
import com.duanqu.qupai.recorder.R;
import com.duanqu.qupai.recorder.RecorderTimeline;
import com.duanqu.qupai.recorder.RecorderViewMediator;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * video record activity
 *
 */
@SuppressWarnings("deprecation")
public class VideoRecordActivity extends Activity implements
        RecordListener {

    private static final String TAG = "VideoRecordActivity";
    public static final int RECORDER_MIDEA_VIDEO_START = 0x201;
    public static final int RECORDER_MIDEA_VIDEO_STOP = 0x302;
    public static final int VIDEO_RECORD_LOGO_START = 0x303;
    /**
     * Output directory under the external storage root, computed once when the class loads;
     * onCreate makes sure it exists through checkOutputDir.
     */
    public static final String VIDEO_SAVE_PATH = Environment
            .getExternalStorageDirectory() + File.separator + "alibaba_video";

    // max record time
    private static final int MAX_RECORD_TIMES = QupaiConfig.getShortVideoDurationMax() * 1000;
    // minimum record time before editing is allowed
    private static final int CAN_TO_EDIT_TIMES = QupaiConfig.getShortVideoDurationMin() * 1000;
    /**
     * Request code for the gallery import screen; onActivityResult accepts it alongside the editor
     * code.
     */
    private static final int IMPORT_VIDEO_REQUEST_CODE = 100;

    /**
     * Request code given to EditorParams.beginEdit; a RESULT_OK returned with it closes this
     * activity and passes the editor's data on.
     */
    private static final int REQUEST_CODE_FOR_VIDEO_EDIT = 304;

    /**
     * Ids for showDialog; the activity's managed-dialog mechanism calls onCreateDialog once per id
     * and reuses the dialog afterwards.
     */
    private static final int DLG_CONFIRM_ABANDON = 0;
    private static final int DLG_CONFIRM_QUIT = 1;
    private static final int DLG_SETUP_ERROR = 2;
    private static final int DLG_PERMISSION_DENIED = 3;

    /**
     * Used both as the preferences file name and as the boolean key inside it; a missing key reads
     * as true, which means the disclaimer is still shown.
     */
    private static final String SHAREDPREFERENCES_NAME = "first_disclaimer";

    private GalleryManager _Gallery;
    private RecorderViewMediator _Mediator;
    /**
     * Created at field initialisation so it exists before onCreate. It receives recorder events
     * from mRenderer and forwards them to this activity as RecordListener calls.
     */
    private ClipManager _ClipManager = new ClipManager();

    private RecorderTimeline pbar;
    private View nextBtn;
    private View closeBtn;

    private FrameLayout guideLayout;
    private CheckBox natvieVideoImgBtn;    // delete
    private TextView developTV;

    private SurfaceView mCameraView;

    private CurtainMediator _CurtainMediator;
    private Recorder9Adapter mRenderer;

    /**
     * Given this activity as its context in onCreate before the renderer adapter is built around
     * it.
     */
    private final CameraControl9 _CameraControl = new CameraControl9();
    private CameraViewMediator _CameraViewMediator;

    private boolean deleteAlertShown = false;
    private boolean recordPopShown = false;
    private boolean StopRemindPopShown = false;

    AudioManager mAudioManager;
    private ActiveModel activeModel;

    /* developer setting counts */
    private int mMoreBarClickCount;
    /**
     * Time of the first tap in the current developer-setting tap sequence; together with
     * mMoreBarClickCount it forms a 2000 ms window.
     */
    private long mMoreBarClickLastTime;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qupai_video_record_activity);

        mContext = this;
        // If the native library check fails, the activity finishes right away and none of the
        // fields below are set. onResume and onPause would use null members, so this branch
        // depends on finish() happening before those callbacks run; onDestroy skips the release.
        if (!LibraryLoader.initCheck(this)) {
            Toast.makeText(VideoRecordActivity.this, getResources().getString(R.string.video_not_support),
                    Toast.LENGTH_LONG).show();
            finish();
        } else {
            // The access check reports asynchronously through a callback. Only a false result
            // acts, by opening the permission-denied dialog.
            checkAuth();

            _CameraControl.setContext(this);

            // Must run after setContentView, because it looks up and resizes views from the
            // inflated layout.
            setShortVideoInfo();

            String outPutPath = VIDEO_SAVE_PATH;
            checkOutputDir(outPutPath);

            _Gallery = new GalleryManager(this);

            View root = findViewById(R.id.recorder_root);

            nextBtn = findViewById(R.id.nextBtn);
            nextBtn.setOnClickListener(_NextButtonOnClickListener);
            // Stays disabled until the clip manager reports that the minimum duration has been
            // reached, in onRecordFrame or onRecordChanged.
            nextBtn.setEnabled(false);

            activeModel = new ActiveModel();
            // Extras are copied into activeModel, which is later passed to the editor and the
            // import screen; a missing activeId reads as 0.
            try {
                Intent intent = getIntent();
                activeModel.setActiveId((intent.getLongExtra("activeId", 0)));
                activeModel.setActiveName((intent.getStringExtra("activeName")));
                activeModel.setSceneType((intent.getStringExtra("sceneType")));
            } catch (Exception e) {
                Log.d(TAG, "safty");
            }

            guideLayout = (FrameLayout) findViewById(R.id.record_guide_layout);
            // Guide step 0 is the idle state; onRecordStarted switches to step 1 and
            // onRecordPaused to step 2.
            showVideoGuide(0);
            natvieVideoImgBtn = (CheckBox) findViewById(R.id.btn_delete_last_clip);
            natvieVideoImgBtn.setOnClickListener(mOnClickListener);

            _CurtainMediator = new CurtainMediator(root);

            mCameraView = (SurfaceView) findViewById(R.id.camera_surface);

            // Event chain: the renderer reports to the clip manager, which reports to this
            // activity. The camera control and surface holder must be set before onResume starts
            // the renderer.
            mRenderer = new Recorder9Adapter();
            mRenderer.setCameraControl(_CameraControl);
            mRenderer.setSurfaceHolder(mCameraView.getHolder());
            mRenderer.setOnRecordListener(_ClipManager);

            _ClipManager.setRecordListener(this);
            // The config returns seconds, so both limits are converted to milliseconds, for
            // example 10 s becomes 10000.
            _ClipManager.setMaxDuration(MAX_RECORD_TIMES);
            _ClipManager.setMinDuration(CAN_TO_EDIT_TIMES);

            pbar = new RecorderTimeline(findViewById(R.id.record_timeline), _ClipManager);

            mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            // Focus is requested only on this supported path and released in onDestroy under the
            // same non-null renderer check.
            requestAudioFocus();

            _Mediator = new RecorderViewMediator(root, _Gallery, mRenderer, _ClipManager);
            _Mediator.setGalleryButtonListener(_GalleryButtonOnClickListener);
            _Mediator.setProgressBar(pbar);

            // The preview content is declared as a 480 by 480 square.
            _CameraViewMediator = new CameraViewMediator(root, mRenderer.getImpl());
            _CameraViewMediator.setContentSize(480, 480);
            // Touches on the camera surface go to the mediator's capture listener;
            // onRecordToMaxTimes disables the surface to stop further touches.
            mCameraView.setOnTouchListener(_Mediator.getCaptureOnTouchListener());

            developTV = (TextView) findViewById(R.id.tv_develop);
            developTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startToDeveloperSetting();
                }
            });

            // Runs last so that the disclaimer overlay is set up after every other view has been
            // wired.
            checkFirstDisclaimer();
        }
    }

    private void checkFirstDisclaimer() {
        // The default of true means the disclaimer appears on every launch until the flag has been
        // written as false.
        boolean isFirstDisclaimer = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE)
                .getBoolean(SHAREDPREFERENCES_NAME, true);
        if (isFirstDisclaimer) {
            showDisclaimerGuide();
        }
    }

    private void showDisclaimerGuide() {
        final FrameLayout disclaimerLayout = (FrameLayout) findViewById(R.id.disclaimer_layout);
        final LinearLayout mRecordMainLayout = (LinearLayout) findViewById(R.id.recorder_root);
        final CheckBox checkBox = (CheckBox) findViewById(R.id.cb_disclaimer);
        TextView tvDisclaimer = (TextView) findViewById(R.id.tv_disclaimer);
        final ImageView guideMengceng = (ImageView) findViewById(R.id.img_mengceng);

        // The overlay is made clickable so it takes touches, while the recorder root is set
        // non-clickable until the overlay is dismissed.
        disclaimerLayout.setVisibility(View.VISIBLE);
        disclaimerLayout.setClickable(true);
        mRecordMainLayout.setClickable(false);

        // Tapping the mask hides the overlay. The flag is saved as false only if the box is
        // checked at that moment, so a dismissal with the box unchecked brings the disclaimer back
        // next launch.
        guideMengceng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disclaimerLayout.setClickable(false);
                disclaimerLayout.setVisibility(View.INVISIBLE);
                mRecordMainLayout.setClickable(true);
                if (checkBox.isChecked()) {
                    SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
                    preferences.edit().putBoolean(SHAREDPREFERENCES_NAME, false).commit();
                }
            }
        });

        // Unchecking the box finishes the activity at once rather than just blocking the
        // dismissal.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    VideoRecordActivity.this.finish();
                }
            }
        });

        tvDisclaimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDisclaimerContent();
            }
        });
    }

    private void showDisclaimerContent() {
        final LinearLayout disclaimerContent = (LinearLayout) findViewById(R.id.disclaimer_content);
        ImageView imgCancel = (ImageView) disclaimerContent.findViewById(R.id.img_cancel);

        disclaimerContent.setVisibility(View.VISIBLE);
        disclaimerContent.setClickable(true);

        // The cancel button only hides the content panel, and the listener is set again each time
        // the disclaimer text is tapped.
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disclaimerContent.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void checkAuth() {
        Intent intent = this.getIntent();
        long activeId = intent.getLongExtra("activeId", 0);
        String activeName = intent.getStringExtra("activeName");

        // The map carries activeId, which is 0 when the extra is missing, and activeName, which
        // may be null.
        Map<String, Object> mapNode = new HashMap<>();
        mapNode.put("activeId", activeId);
        mapNode.put("activeName", activeName);

        AuthCheckTask.AuthCheckCallback authCheckCallback = new AuthCheckTask.AuthCheckCallback() {
            @Override
            public void onCallback(boolean result) {
                if (!result) {
                    showDialog(DLG_PERMISSION_DENIED);
                }
            }
        };
        AuthCheckTask authCheckTask = new AuthCheckTask(authCheckCallback);
        authCheckTask.execute(mapNode);
    }

    private void setShortVideoInfo() {
        int videoMin = QupaiConfig.getShortVideoDurationMin();
        int videoMax = QupaiConfig.getShortVideoDurationMax();
        TextView tvMaxTime = (TextView) this.findViewById(R.id.tv_record_guide_max_time);

        // The label shows the maximum in seconds followed by two apostrophes, for example "10''".
        String strMaxTime = videoMax + "''";
        tvMaxTime.setText(strMaxTime);

        LinearLayout layoutBar = (LinearLayout) findViewById(R.id.timeline_underlay);
        View viewMin = layoutBar.findViewById(R.id.min_capture_duration_spacer);
        // The weight sum is the maximum duration and the spacer's weight is the minimum, so the
        // spacer covers min/max of the bar. With min 3 and max 10, the marker sits at 30%.
        layoutBar.setWeightSum(videoMax);
        LinearLayout.LayoutParams lpMark = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        lpMark.weight = videoMin;
        viewMin.setLayoutParams(lpMark);
    }

    /**
     * check Output Path
     *
     * @param path
     */
    private void checkOutputDir(String path) {
        // Both branches create one directory with mkdir, which creates only the final path
        // segment, so its parent must already exist.
        if (null == path || "" == path) {
            File outPutFile = new File(VIDEO_SAVE_PATH);
            if (!outPutFile.exists() || !outPutFile.isDirectory()) {
                outPutFile.mkdir();
            }
        } else {
            File outPutFile = new File(path);
            if (!outPutFile.exists() || !outPutFile.isDirectory()) {
                outPutFile.mkdir();
            }
        }
    }

    /**
     * Each branch clears the previous guide first, so only one guide view is shown at a time. Any
     * step other than 0 or 1 shows the third layout.
     */
    private void showVideoGuide(int step) {
        if (step == 0) {
            guideLayout.removeAllViews();
            LayoutInflater inflater = getLayoutInflater();
            View startView = inflater.inflate(R.layout.video_record_guide_1, null);

            guideLayout.addView(startView);
        } else if (step == 1) {
            guideLayout.removeAllViews();
            LayoutInflater inflater = getLayoutInflater();
            View view2 = inflater.inflate(R.layout.video_record_guide_2, null);

            guideLayout.addView(view2);
        } else {
            guideLayout.removeAllViews();
            LayoutInflater inflater = getLayoutInflater();
            View view3 = inflater.inflate(R.layout.video_record_guide_3, null);

            guideLayout.addView(view3);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The mediator receives the current clip list, so clips recorded before a pause are shown
        // again on resume.
        _CurtainMediator.onResume();
        mRenderer.onResume(this);
        _Mediator.onResume(_ClipManager.getClipList());
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onPause() {
        // The renderer is paused before super.onPause so the camera is released while the activity
        // is still pausing.
        mRenderer.onPause();
        _CurtainMediator.onPause();

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The renderer is null only when onCreate took the unsupported-library branch. Audio focus
        // is released under the same check because it was requested only in the other branch.
        if (mRenderer != null) {
            mRenderer.onDestroy();
            abandonAudioFocus();
        }

        super.onDestroy();
    }

    private void performNextOperation() {
        // Hands the recorded clips and activeModel to the editor; its result returns through
        // onActivityResult with REQUEST_CODE_FOR_VIDEO_EDIT.
        EditorParams.beginEdit(this, REQUEST_CODE_FOR_VIDEO_EDIT, false, activeModel, _ClipManager.getClipArray());
    }

    /**
     * Sums the durations of every clip except the last, which gives the start time of the last
     * clip. With clips of 2000, 3000 and 1500 ms it returns 5000; an empty or one-clip list
     * returns 0.
     */
    private long getLastPartTimeStart() {
        long videoTime = 0;
        List<VideoBean> videosList = _ClipManager.getClipList();
        for (int i = 0, size = videosList.size() - 1; i < size; i++) {
            videoTime += videosList.get(i).videoTimes;
        }
        return videoTime;
    }

    private void handleDelete() {
        _ClipManager.removeLastClip(null);

        _Mediator.onRecordChange();

        // The surface is enabled again because removing a clip frees recording time after
        // onRecordToMaxTimes disabled it.
        mCameraView.setEnabled(true);
        onRecordChanged();
        // When no recorded duration remains, the guide returns to its idle step 0.
        if (_ClipManager.getDuration() <= 0) {
            showVideoGuide(0);

        }
    }

    private void onRecordChanged() {
        // Enables or disables the next button to match the minimum duration, unlike onRecordFrame,
        // which only ever enables it.
        nextBtn.setEnabled(_ClipManager.isMinDurationReached());

        _Mediator.onRecordChange();

        // When no time remains, the editor opens automatically. With a maximum of 10000 ms and
        // 10000 ms recorded, the remaining duration is 0 and performNextOperation runs.
        if (0 >= _ClipManager.getRemainingDuration()) {
            performNextOperation();
        }
    }

    private final View.OnClickListener _CloseButtonOnClicListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    private final View.OnClickListener _NextButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Besides the minimum duration, the renderer must report completion; otherwise the tap
            // is only logged.
            if (_ClipManager.isMinDurationReached()
                    && mRenderer.isCompleted()) {
                performNextOperation();

            } else {
                Log.e(TAG, "next button clickable when record min duration is not reached");
            }
        }
    };

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_delete_last_clip) {
                // A CheckBox toggles before this listener runs. A click that leaves it checked
                // changes nothing, and the last clip is removed only when the click leaves it
                // unchecked, so a delete from the unchecked state takes two taps.
                if (natvieVideoImgBtn.isChecked()) {
                    natvieVideoImgBtn.setChecked(true);
                } else {
                    natvieVideoImgBtn.setChecked(false);
                    handleDelete();
                }
            }
        }
    };

    @Override
    public void onRecordStarted(long beginTime, VideoBean videoBean) {

        _Mediator.onRecordStart();
        // Switches to guide step 1 while recording is in progress.
        showVideoGuide(1);

    }

    @Override
    public void onRecordPaused(long partTimes, VideoBean videoBean) {
        showVideoGuide(2);

        _Mediator.onRecordStop();
        // A clip with zero duration is dropped with a short toast; otherwise the delete button is
        // enabled because there is now a clip to remove.
        if (videoBean.videoTimes == 0) {
            Toast.makeText(this, R.string.record_time_too_short, Toast.LENGTH_SHORT).show();
            _ClipManager.removeLastClip(videoBean);

        } else {
            natvieVideoImgBtn.setEnabled(true);
        }

        // Runs after any removal so that the next button and the automatic editor launch see the
        // updated clip list.
        onRecordChanged();
    }

    @Override
    public void onRecordError() {

    }

    @Override
    public void onRecordToMaxTimes() {

        // Blocks further capture touches at the maximum; handleDelete and clearClips enable the
        // surface again.
        mCameraView.setEnabled(false);
        _Mediator.onMaxDurationReached();

    }

    @Override
    public void onRecordFrame(long partTimes) {
        // Enables the button only; disabling happens in onRecordChanged.
        if (_ClipManager.isMinDurationReached()) {
            nextBtn.setEnabled(true);
        }
        _Mediator.onRecordProgress(partTimes);
    }

    @Override
    public void onSetupError() {
        // The setup-error dialog's only button dismisses it and finishes the activity.
        showDialog(DLG_SETUP_ERROR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // An OK result from either the editor or the import screen is forwarded to the caller and
        // ends recording; other results keep the recorder open.
        if ((REQUEST_CODE_FOR_VIDEO_EDIT == requestCode
                || IMPORT_VIDEO_REQUEST_CODE == requestCode) && Activity.RESULT_OK == resultCode) {

            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; it opens the quit confirmation dialog instead.
        showDialog(DLG_CONFIRM_QUIT);
    }


    private void requestAudioFocus() {
        mAudioManager.requestAudioFocus(mAudioFocusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    private void abandonAudioFocus() {
        mAudioManager.abandonAudioFocus(mAudioFocusListener);
    }


    private final DialogInterface.OnClickListener _QuitDialogOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Only the positive button finishes, with RESULT_CANCELED; the negative button just
            // dismisses the dialog.
            switch (which) {
                case AlertDialog.BUTTON_POSITIVE:
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    break;
            }
        }
    };

    private final DialogInterface.OnClickListener _PermissionDeniedDialogOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Finishes on any button without setting a result.
            finish();
        }
    };

    private final DialogInterface.OnClickListener _AbandonDialogOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Positive quits with RESULT_CANCELED, neutral clears all clips and keeps recording,
            // and negative only dismisses.
            switch (which) {
                case AlertDialog.BUTTON_POSITIVE:
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    break;
                case AlertDialog.BUTTON_NEUTRAL:
                    clearClips();
                    break;
            }
        }
    };

    private final DialogInterface.OnClickListener _SetupErrorDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            finish();
        }
    };

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        AlertDialog dlg = null;
        // An id without a case returns null, so no dialog is created for it.
        switch (id) {
            case DLG_CONFIRM_ABANDON:
                dlg = new AlertDialog.Builder(this)
                        .setMessage(R.string.dlg_record_abandon_message)
                        .setPositiveButton(R.string.dlg_record_abandon_quit, _AbandonDialogOnClickListener)
                        .setNegativeButton(R.string.dlg_button_cancel, _AbandonDialogOnClickListener)
                        .setNeutralButton(R.string.dlg_record_abandon_reset, _AbandonDialogOnClickListener)
                        .create();
                break;
            case DLG_CONFIRM_QUIT:
                dlg = new AlertDialog.Builder(this)
                        .setMessage(R.string.dlg_record_quit_message)
                        .setPositiveButton(R.string.dlg_record_quit_confirm, _QuitDialogOnClickListener)
                        .setNegativeButton(R.string.dlg_record_quit_cancel, _QuitDialogOnClickListener)
                        .create();
                break;
            case DLG_SETUP_ERROR:
                dlg = new AlertDialog.Builder(this)
                        .setTitle(R.string.dlg_title_prompt)
                        .setMessage(R.string.err_camera_acquisition_failure)
                        .setPositiveButton(R.string.btn_confirm,
                                _SetupErrorDialogListener).create();
                break;
            case DLG_PERMISSION_DENIED:
                dlg = new AlertDialog.Builder(this)
                        .setTitle(R.string.dlg_title_prompt)
                        .setMessage(R.string.dlg_permission_denied_message)
                        .setPositiveButton(R.string.dlg_permission_denied_confirm,
                                _PermissionDeniedDialogOnClickListener).create();
                break;
        }
        return dlg;
    }

    private final AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Every case is empty, so focus changes have no effect on recording.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:

                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:

                    break;
                case AudioManager.AUDIOFOCUS_LOSS:

                    break;
                default:


            }
        }
    };

    private void clearClips() {
        // Same follow-up as handleDelete, applied to all clips: the surface is enabled again, the
        // button state is refreshed, and the guide resets when nothing remains.
        mCameraView.setEnabled(true);
        _ClipManager.clear();
        onRecordChanged();
        if (_ClipManager.getDuration() <= 0) {
            showVideoGuide(0);

        }
    }

    private final View.OnClickListener _GalleryButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(VideoRecordActivity.this, SortVideoActivity.class);
            // activeModel goes to the import screen, whose OK result is handled in
            // onActivityResult with IMPORT_VIDEO_REQUEST_CODE.
            intent.putExtra("activeModel", activeModel);
            startActivityForResult(intent, IMPORT_VIDEO_REQUEST_CODE);
        }
    };

    private void startToDeveloperSetting() {
        // The first tap sets the window start and its count becomes 1. Taps within 2000 ms of that
        // start keep counting, and the seventh toggles the environment.
        if (mMoreBarClickCount == 0) {
            mMoreBarClickLastTime = System.currentTimeMillis();
        }

        // A tap after the window has passed resets the count to 0 without counting itself, so the
        // next tap starts a new window.
        if (System.currentTimeMillis() - mMoreBarClickLastTime > 2000) {
            mMoreBarClickCount = 0;
        } else {
            mMoreBarClickCount++;
        }

        if (mMoreBarClickCount >= 7) {
            mMoreBarClickCount = 0;
            int env = QupaiConfig.getEnv();
            // Toggles the environment between 1 and 2; any value other than 1 is set to 1.
            if (1 == env) {
                QupaiConfig.setEnv(2);
                Toast.makeText(mContext, "切换到线上环境", Toast.LENGTH_SHORT).show();
            } else {
                QupaiConfig.setEnv(1);
                Toast.makeText(mContext, "切换到日常环境", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
