/*
 * Ties the recorder screen's buttons to the recorder and the clip manager. Capture works by press
 * and hold: touch down asks for a start, and touch up or cancel asks for a stop. A small state
 * machine (IDLE, then STARTED, then STOPPING, then back to IDLE) keeps repeated or out-of-order
 * requests from reaching the recorder. requestRecorderStop only pauses the recorder, and the
 * return to IDLE happens when onRecordStop is called afterwards. onRecordChange refreshes the
 * delete and capture buttons from the clip list, and the delete checkbox toggles selection of the
 * last clip.
 */
package com.duanqu.qupai.recorder;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.duanqu.qupai.bean.VideoBean;
import com.duanqu.qupai.gallery.GalleryManager;
import com.duanqu.qupai.media.Recorder9Adapter;
import com.taobao.taorecorder.util.FileUtils;

import java.io.File;
import java.util.List;

import junit.framework.Assert;

public class RecorderViewMediator {

    private final View _Root;


    private final Button _GalleryButton;

    private final Recorder9Adapter _Recorder;

    private final GalleryManager _Gallery;

    private final ClipManager _ClipManager;

    private RecorderTimeline _ProgressBar;

    private static final String TAG = "RecorderViewMediator";

    private final CheckBox _DeleteButton;

    public void setProgressBar(RecorderTimeline progress_bar) {
        _ProgressBar = progress_bar;
    }

    /**
     * Refreshes all button states from ClipManager's current list.
     */
    public void onResume(List<VideoBean> clip_list) {

        onRecordChange();
    }

    private final View _SwitchCameraButton;
    private final View _CaptureButton;



    private boolean hasGallery() {
        return _GalleryButton != null;
    }


    private void updateGalleryButton(List<VideoBean> clip_list) {
        if (!hasGallery()) {
            return;
        }


    }


    /**
     * With no clips the delete box is disabled and unchecked. Unchecking fires its listener, which
     * clears the last-clip selection.
     */
    private void updateDeleteButton() {
        final boolean session_empty = _ClipManager.getClipList().isEmpty();

        _DeleteButton.setEnabled(!session_empty);

        if (session_empty) {
            _DeleteButton.setChecked(false);
        }
    }


    public RecorderViewMediator(View root, GalleryManager gallery, Recorder9Adapter recorder,
                                ClipManager clip_manager) {
        _Root = root;

        _Gallery = gallery;

        _Recorder = recorder;

        _ClipManager = clip_manager;

        _GalleryButton = (Button) root.findViewById(R.id.btn_gallery);
        String sdkVersion = Build.VERSION.SDK;
        // Build.VERSION.SDK is a numeric string. Below API 14 the gallery button is hidden, but
        // the field stays non-null, so hasGallery still returns true.
        if(Integer.parseInt(sdkVersion) < 14){ 
        	_GalleryButton.setVisibility(View.GONE);
        }

        _CaptureButton = root.findViewById(R.id.btn_capture);

        _DeleteButton = (CheckBox) root.findViewById(R.id.btn_delete_last_clip);

        _DeleteButton.setOnCheckedChangeListener(_Delete_OnCheckedChangeListener);


        _SwitchCameraButton = root.findViewById(R.id.btn_switch_camera);
        // getCaptureOnTouchListener returns this same listener so other views can drive capture
        // the same way.
        _CaptureButton.setOnTouchListener(_Capture_OnTouchListener);
    }

    private final CompoundButton.OnCheckedChangeListener _Delete_OnCheckedChangeListener
            = new CompoundButton.OnCheckedChangeListener() {

        public void onCheckedChanged(CompoundButton button, boolean checked) {
            // Checking the box selects the last clip, and unchecking clears that selection.
            _ClipManager.setLastClipSelected(checked);


        }

    };

    private final CompoundButton.OnCheckedChangeListener _Mute_OnCheckedChangeListener
            = new CompoundButton.OnCheckedChangeListener() {

        public void onCheckedChanged(CompoundButton button, boolean checked) {
            _Recorder.setMute(checked);


        }

    };


    private void updateMuteButton() {

    }

    private void updateDurationText() {

        final int sec = _ClipManager.getDuration() / 1000;

    }

    private void updateCaptureButton() {

        // Capture stays enabled only while some duration remains.
        _CaptureButton.setEnabled(_ClipManager.getRemainingDuration() > 0);
    }



    public void onRecordChange() {

        List<VideoBean> clip_list = _ClipManager.getClipList();
        updateGalleryButton(clip_list);

        updateDeleteButton();

        updateMuteButton();

        updateDurationText();

        updateCaptureButton();
    }


    public void onRecordStart() {
        // Unchecking here drops any pending last-clip selection through the delete listener before
        // a new clip is recorded.
        _DeleteButton.setChecked(false);
    }

    private enum State {IDLE, STARTED, STOPPING}

    private State _State = State.IDLE;

    /**
     * Must follow requestRecorderStop; junit's Assert throws AssertionFailedError if the state is
     * not STOPPING.
     */
    public void onRecordStop() {
        Assert.assertEquals(State.STOPPING, _State);

        _State = State.IDLE;

        _SwitchCameraButton.setEnabled(true);

        // The button can be pressed here only if the user pressed again while STOPPING. That
        // ACTION_DOWN's start request was ignored, so the press is honoured now. After a release
        // or onMaxDurationReached, pressed is false and nothing restarts.
        if (_CaptureButton.isPressed()) {
            requestRecorderStart();
        }


    }

    public void setGalleryButtonListener(View.OnClickListener listener) {
        _GalleryButton.setOnClickListener(listener);
    }


    /**
     * The checks run in order: state, camera readiness, remaining duration, storage mounted, free
     * space, and temp file. The first one that fails ends the request, and State stays IDLE.
     */
    public void requestRecorderStart() {
        if (_State != State.IDLE) {
            Log.e(TAG, "ignore start request in " + _State);
            return;
        }

        if (!_Recorder.getImpl().isCameraReady()) {
            Log.w(TAG, "ignore start request because camera is not ready");

            return;
        }

        final long limit = _ClipManager.getRemainingDuration();

        if (limit <= 0) {
            Log.i(TAG, "duration limit has been reached", new Exception());

            return;
        }


        if (!FileUtils.checkExtenExternalStorageMounted()) {
            Toast.makeText(_Root.getContext(), R.string.no_sdcard_exit, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!FileUtils.isAvaiableSpace()) {
            Toast.makeText(_Root.getContext(), R.string.sdcard_nospace, Toast.LENGTH_SHORT).show();
            return;
        }


        // A null path shows a toast and never reaches startRecord.
        File output = _Gallery.createTempPath(".mp4");
        if (output == null) {
            Toast.makeText(_Root.getContext(), R.string.no_sdcard_exit, Toast.LENGTH_SHORT).show();
            return;
        }

        // The recorder is capped at the remaining duration so that recording cannot pass the clip
        // manager's maximum.
        _Recorder.setMaxRecordTimes(_ClipManager.getRemainingDuration());

        boolean succ = _Recorder.startRecord(output, 0);

        if (!succ) {
            onRecorderStartFailure();
        } else {

            // Camera switching stays disabled while recording and is re-enabled in onRecordStop.
            _SwitchCameraButton.setEnabled(false);

            _State = State.STARTED;

        }


    }

    /**
     * This is accepted only from STARTED. STOPPING is set before pauseRecord so that a second stop
     * or a start during the pause is rejected.
     */
    public void requestRecorderStop() {
        if (_State != State.STARTED) {
            Log.e(TAG, "recorder stop request in " + _State);
            return;
        }

        _State = State.STOPPING;

        _Recorder.pauseRecord();


    }

    private void onRecorderStartFailure() {
        Context context = _Root.getContext();

        Toast toast = Toast.makeText(context, R.string.message_camera_acquisition_failure,
                Toast.LENGTH_SHORT);

        // The toast is placed at the top centre, and its message text is centred inside it.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

        TextView v = (TextView) toast.getView().findViewById(android.R.id.message);

        v.setGravity(Gravity.CENTER);

        toast.show();

    }


    public View.OnTouchListener getCaptureOnTouchListener() {
        return _Capture_OnTouchListener;
    }

    private final View.OnTouchListener _Capture_OnTouchListener
            = new View.OnTouchListener() {
        // Returning true consumes the whole gesture, so the UP or CANCEL that ends the hold
        // reaches this listener.
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The start request comes before setPressed(true), so a start that
                    // onRecordStop triggers later sees the press.
                    requestRecorderStart();

                    _CaptureButton.setPressed(true);
                    break;

                // CANCEL falls through to UP, so an interrupted gesture also stops recording.
                case MotionEvent.ACTION_CANCEL:

                case MotionEvent.ACTION_UP:


                    _CaptureButton.setPressed(false);

                    requestRecorderStop();
                    break;

                default:
                    break;
            }
            return true;
        }

    };

    public void onMaxDurationReached() {

        // Clearing pressed before the stop keeps onRecordStop from starting another clip.
        _CaptureButton.setEnabled(false);
        _CaptureButton.setPressed(false);

        requestRecorderStop();
    }

    public void onRecordProgress(long duration) {
        updateDurationText();
    }
}
