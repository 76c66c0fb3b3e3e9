/*
 * Wraps a Recorder9 for callers that record fixed 480x480 square video, and relays the recorder's
 * events to one caller-supplied RecordListener. The caller sets the listener, camera control and
 * surface, then calls startRecord with an output file. The output path is stored first, so that
 * onRecordStarted can build a VideoBean from the path, the fixed size and the recorder's rotation
 * and mirroring. That same VideoBean is later passed to onRecordPaused with the recorded duration
 * filled in. Frame events also enforce the duration limit set by setMaxRecordTimes.
 */
package com.duanqu.qupai.media;

import android.content.Context;
import android.view.SurfaceHolder;

import com.duanqu.qupai.bean.VideoBean;
import com.duanqu.qupai.camera.CameraControl9;
import com.duanqu.qupai.camera.RecordListener;
import com.duanqu.qupai.camera.RecorderPreviewListener;

import java.io.File;

public class Recorder9Adapter {

    private final Recorder9 _Recorder = new Recorder9();

    private VideoBean _MediaDesc;

    public Recorder9Adapter(){
        // Field initializers run before the constructor body, so _RecordListener already exists
        // here even though it is declared below.
        _Recorder.setListener(_RecordListener);
        _Recorder.setPreviewCrop(0, 0, 480, 480);
    }

    private final RecorderPreviewListener _PreviewListener = new RecorderPreviewListener() {
        @Override
        public void onPreviewChanged(CameraControl9 ctrl) {
        }
    };
    private final RecordListener _RecordListener = new RecordListener() {
        @Override
        public void onRecordStarted(long duration, VideoBean part) {
            // A new descriptor is built for each start and replaces the part passed in by the
            // recorder; onRecordPaused relies on it, so a pause before any start would dereference
            // null.
            _MediaDesc = new VideoBean();
            _MediaDesc.videoFile = _OutputPath.getAbsolutePath();
            _MediaDesc.videoWidth = 480;
            _MediaDesc.videoHeight = 480;
            _MediaDesc.rotation = _Recorder.getVideoRotation();
            _MediaDesc.mirrored = _Recorder.getVideoMirrored();

            // The duration is always reported as 0 here, whatever the recorder passed.
            _TargetListener.onRecordStarted(0, _MediaDesc);
        }

        @Override
        public void onRecordError() {
        }

        @Override
        public void onRecordFrame(long duration) {
            // _TargetListener must be set before recording starts, because every callback
            // dereferences it without a null check.
            _TargetListener.onRecordFrame(duration);

            // The check runs on every frame, so onRecordToMaxTimes fires again for each frame past
            // the limit. With the default limit of 0, any frame with a positive duration triggers
            // it.
            if(duration > _DurationLimit) {
                _TargetListener.onRecordToMaxTimes();
            }
        }

        @Override
        public void onSetupError() {
        }

        @Override
        public void onRecordPaused(long videoDuration, VideoBean part) {
            _MediaDesc.videoTimes = videoDuration;

            _TargetListener.onRecordPaused(videoDuration, _MediaDesc);
        }

        @Override
        public void onRecordToMaxTimes() {

            _TargetListener.onRecordToMaxTimes();
        }
    };

    private int _DurationLimit;
    private CameraControl9 _CameraControl;

    public void setSurfaceHolder(SurfaceHolder holder){
        _Recorder.setSurface(holder);
    }

    /**
     * Must be called before switchCamera, which uses the stored control. It also fixes the preview
     * target at 480 and 15 frames per second to match the crop.
     */
    public void setCameraControl(CameraControl9 ctrl) {
        _Recorder.setCameraControl(ctrl);
        _CameraControl = ctrl;

        _CameraControl.setTargetPreviewSize(480);
        _CameraControl.setTargetPreviewFrameRate(15);
    }

    private RecordListener _TargetListener ;

    public void setOnRecordListener(RecordListener listener) {
        _TargetListener = listener;
    }

    public void setMaxRecordTimes(int maxRecordTimes) {
        _DurationLimit = maxRecordTimes;
    }

    public void setMute(boolean mute) {
    }

    public boolean isCompleted() {
        // Reports completion whenever the recorder is back in its IDLE state, including before the
        // first recording.
        return _Recorder.getState() == Recorder9.State.IDLE;
    }

    public void onResume(Context cxt){
        _Recorder.onResume();
    }

    public void onPause(){
        _Recorder.onPause();
    }

    public void onDestroy() {
        _Recorder.onDestroy();
    }

    public void switchCamera() {
        _CameraControl.switchCamera();
    }

    private File _OutputPath;

    public boolean startRecord(File outputFile, int mRecordDelay) {
        // Stored before starting so that the onRecordStarted callback can read the path.
        _OutputPath = outputFile;
        _Recorder.setOutputFile(outputFile);
        return _Recorder.startRecord();
    }

    public void pauseRecord() {
        _Recorder.stopRecord();
    }

    public Recorder9 getImpl() {
        return _Recorder;
    }
}
