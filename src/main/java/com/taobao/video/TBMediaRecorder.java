/*
 * Records camera video and audio to a file in one of two modes fixed at construction. The hardware
 * mode wraps android.media.MediaRecorder. The software mode feeds frames to the native EncoderJNI
 * encoder, with audio coming from an AudioEncoder callback. Each public enc* method branches on
 * mUseHardEncoder. In hardware mode the only readiness test is whether mMediaRecorder is non-null,
 * and the calls must follow MediaRecorder's setup order: encInitialize, then the param setters
 * (sources), then encSetOutputFile (format, encoders, file), encPrepare, encStartVodCapture,
 * encStopCapture and encRelease. In software mode mRecordStatus tracks the lifecycle and decides
 * which calls reach native code.
 */
package com.taobao.video;

import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.view.SurfaceView;

import com.taobao.video.encoder.AacAudioEncoder;
import com.taobao.video.encoder.AacFileAudioEncoder;
import com.taobao.video.encoder.AmrwbAudioEncoder;
import com.taobao.video.encoder.AudioEncoder;
import com.taobao.video.encoder.EncoderJNI;
import com.taobao.video.encoder.EncoderUtil;
import com.taobao.video.encoder.MediaFrame;
import com.taobao.video.encoder.TBAudioCapParam;
import com.taobao.video.encoder.TBVideoCapParam;
import com.taobao.video.util.ErrorUtil;
import com.taobao.video.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *
 * This class is a combination class of android.media.MediaRecorder and ENC
 */
public class TBMediaRecorder implements TBAvEncoder {

    private static String TAG                   = "TbMediaRecorder";

    public static final int CAPTURE_TYPE_RECTANGLE = 0;//矩形采集
    public static final int CAPTURE_TYPE_SQUARE    = 1;//正方形采集

    /**
     * ENC audio param
     */
    public TBAudioCapParam mAudioParam          = null;
    /**
     * media recorder video param
     */
    public TBVideoCapParam mVideoParam          = null;
    /**
     * is video recording
     */
    private boolean mNeedRecordVideo            = false;
    /**
     * is audio recording
     */
    private boolean mNeedRecordAudio            = false;

    /**
     * Chooses the branch taken by every enc* method except pause and resume. The two-argument
     * constructor can force it back to true when the native CPU check fails.
     */
    private boolean mUseHardEncoder				= true;//默认使用硬编码
    /**
     * When true, encWriteVideoSample uses encWriteFileVideoSample, and encStartVodCapture passes a
     * fixed external-storage audio path to the native start call. It is set by the constructor on
     * devices without NEON, or directly by setUseFileSource.
     */
    private boolean mUseFileSource				= false;
    /**
     * presetting view
     */
    private SurfaceView mSurfaceView            = null;
    /**
     * variable for the video output
     */
    private String mVideoUrl;
    /**
     * Android MediaRecorder
     */
    public MediaRecorder mMediaRecorder;
    /**
     * app context
     */
    private Context mContext                    = null;
    /**
     * enc JNI
     */
    private EncoderJNI mEncoderJNI;
    /**
     * media recorder status,used by soft encoder
     */
    private RecorderStatus mRecordStatus       = RecorderStatus.Uninited;
    /**
     * media recorder error code,and use a default value 0,used by hard encoder
     */
    private int mErrorCode		 										=	0;

    /**
     * Audio source for software mode only. It is created by initAudioEncoder, stopped and set to
     * null by encStopCapture or encRelease, and recreated on the next encStartVodCapture.
     */
    private AudioEncoder mAudioEncoder;
    /**
     * 0 when the AAC encoder was chosen and 1 for the AMR-WB one. It is passed as the format
     * argument of every encWriteAudioSample call.
     */
    private int mAudioType;
    /**
     * Lifecycle state written only by the software branches. encPauseCapture and encResumeCapture
     * read it in both modes, so in hardware mode it stays Uninited and those two calls return 404.
     */
    enum RecorderStatus {
        Uninited,        // initial status
        Inited,          // has called init
        Started,         // has called record
        Stoped,          // has call stop
        Released,        // has called release
        /**
         * Resumed is treated like Started wherever samples are written or capture is stopped.
         * Paused blocks sample writes but still allows stop and release.
         */
        Paused,
        Resumed

    }

    /**
     * Collects the first audio frames until more than 1024 bytes have arrived, then sends them to
     * the native encoder in one call. It is flushed and closed in encStopCapture.
     */
    private ByteArrayOutputStream baos = new ByteArrayOutputStream();
    /**
     * Becomes true once the buffered head has been written. From then on the audio callback writes
     * each frame straight through instead of buffering it.
     */
    private boolean hasSendHead = false;

    /**
     * Always uses hardware mode. No native instance or audio encoder is created here, so
     * mEncoderJNI stays null until encAvMerger or encAudioRemove fetch it.
     */
    public TBMediaRecorder(Context context) {
        mContext = context;
        mUseHardEncoder = true;
    }
    public TBMediaRecorder(Context context,boolean useHardEncoder){
        LogUtil.debug(TAG, "public TBMediaRecorder(Context mContext, boolean useHardEncoder) " + useHardEncoder);
        mContext = context;
        mUseHardEncoder = useHardEncoder;
        try {
            baos = new ByteArrayOutputStream();
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
        // Example: useHardEncoder=false on a device where encHasCpuSupport() is false sets
        // mUseHardEncoder to true. If the CPU is supported but encHasNeonFeature() returns 0 or
        // less, software mode stays on and mUseFileSource becomes true.
        if(!useHardEncoder){
            if(!EncoderJNI.encHasCpuSupport()){
                mUseHardEncoder = true;
            }else{
                if( EncoderJNI.encHasNeonFeature() <= 0){
                    mUseFileSource = true;//如果该情况走软编,文件输入元
                }
            }
        }
        // This tests the argument, not the field. So the native instance and the audio encoder are
        // created whenever software mode was requested, even after the fallback to hardware above.
        if(!useHardEncoder){
            mEncoderJNI = EncoderJNI.getInstance();
            initAudioEncoder();
        }


    }

    /**
     * Picks AAC when EncoderUtil.canUseAAC() is true and AMR-WB otherwise, and records the
     * matching mAudioType. The callback registered below supplies a temporary output path and
     * receives each encoded audio frame.
     */
    private void initAudioEncoder(){
        if(EncoderUtil.canUseAAC()){
            mAudioEncoder = new AacAudioEncoder();
            mAudioType = 0;
        }else{
            mAudioEncoder = new AmrwbAudioEncoder();
            mAudioType = 1;
        }
        mAudioEncoder.setEncodeCallback(new AudioEncoder.EncodeCallback() {
            @Override
            public String getAudioFilePath() {
                // Creates the temp directory on demand, then asks File.createTempFile for a unique
                // "audio_record…mp4" name in it. On IOException the caller receives an empty path
                // instead of null.
                File file = new File(EncoderUtil.getTempFilePath());
                if(!file.exists()){
                    file.mkdirs();
                }
                File temp = null;
                try {
                    temp = File.createTempFile("audio_record",".mp4",file);
                } catch (IOException e) {
                    LogUtil.error(TAG, "audio file created failed ,path = " + file);
                    e.printStackTrace();
                }
                if(temp != null){
                    return temp.getAbsolutePath();
                }else{
                    LogUtil.warn(TAG, "audio file path is null");
                    return  "";
                }
            }

            @Override
            public void handle(MediaFrame frame) {
                if(mRecordStatus == RecorderStatus.Started || mRecordStatus == RecorderStatus.Resumed) {
                    try {
                        if(hasSendHead){
                            LogUtil.debug(TAG, "mEncoderJNI.encWriteAudioSample length " + frame.getLength() + " audioType " + mAudioType);
                            int status = mEncoderJNI.encWriteAudioSample(frame.getBytes(),frame.getLength(),mAudioType);
                            if (0 != status) {
                                LogUtil.error(TAG, "encWriteAudioSample error : " + status);
                            }
                            LogUtil.debug(TAG, "encWriteAudioSample errocode : " + encGetErrorCode());
                        }else{
                            // buffer the first audio data until more than 1024 bytes are collected
                            baos.write(frame.getBytes(),0,frame.getLength());
                            // Example: three 400-byte frames give 400, then 800, then 1200
                            // buffered bytes. Only at 1200 (>1024) are all 1200 bytes written in
                            // one call and hasSendHead set; every later frame goes through the
                            // direct branch above.
                            if(baos.size() > 1024){
                                hasSendHead = true;
                                LogUtil.debug(TAG, "mEncoderJNI.encWriteAudioSample length " + frame.getLength() + " audioType " + mAudioType);
                                int status = mEncoderJNI.encWriteAudioSample(baos.toByteArray(),baos.size(),mAudioType);
                                if (0 != status) {
                                    LogUtil.error(TAG, "encWriteAudioSample error : " + status);
                                }
                                LogUtil.debug(TAG, "encWriteAudioSample errocode : " + encGetErrorCode());
                            }
                        }

                        LogUtil.debug(TAG, "encWriteAudioSample length : " + frame.getLength() + " audioType = " + mAudioType);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }else{
                    LogUtil.debug(TAG, "current status is not started or resumed " + mRecordStatus);
                }
            }
        });
    }
    /***
     * encSetAudioParam
     *
     * @param bRecAudio
     * @param audioParam
     * @return Error Code
     */
    @Override
    public int encSetAudioParam(boolean bRecAudio, TBAudioCapParam audioParam) {

        // In hardware mode this sets the MediaRecorder audio source and settings. In software mode
        // it validates the parameters and forwards them to the native encoder. When bRecAudio is
        // false it only stores the arguments and returns 0.
        LogUtil.debug(TAG, "encSetAudioParam " + bRecAudio);
        if (audioParam!=null) {
            LogUtil.debug(TAG, "encSetAudioParam bitrate " + audioParam.bitrate);
            LogUtil.debug(TAG, "encSetAudioParam bits_sample " + audioParam.bits_sample);
            LogUtil.debug(TAG, "encSetAudioParam capture_type " + audioParam.capture_type);
            LogUtil.debug(TAG, "encSetAudioParam channels " + audioParam.channels);
            LogUtil.debug(TAG, "encSetAudioParam codec_id " + audioParam.codec_id);
            LogUtil.debug(TAG, "encSetAudioParam mic_id " + audioParam.mic_id);
            LogUtil.debug(TAG, "encSetAudioParam samples" + audioParam.samples);
        }


        // The parameters are stored before any check, so a later setEncoder reads whatever was
        // last passed, but only if mNeedRecordAudio is true.
        mAudioParam    = audioParam;
        mNeedRecordAudio = bRecAudio;
        if(mNeedRecordAudio){
            //1、Parameter check,auto the args by the value of capture param are checked when setting parameters.
            if(audioParam == null){
                LogUtil.error(TAG,"audio param is null");
                // 407 is returned when audio recording is requested without parameters. Both modes
                // share this check.
                return 407;
            }

            if(mUseHardEncoder){
                //2、mediaRecord_init
                int errorCode = checkHardwareMediaoRecorder("encSetAudioParam");
                if(errorCode != 0){
                    return errorCode;
                }
                try{
                    //3、setAudioSource
                    mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                    // On SDK 8 and below only the audio source is set. On later versions the
                    // channel count, bitrate and the getBits_sample() value (as sampling rate) are
                    // applied as well.
                    if(isAboveFroyo()) {
                        //4、AudioChannels
                        mMediaRecorder.setAudioChannels(mAudioParam.getChannels());
                        //5、AudioEncodingBitRate
                        mMediaRecorder.setAudioEncodingBitRate(mAudioParam.getBitrate());
                        //6、AudioSamplingRate
                        mMediaRecorder.setAudioSamplingRate(mAudioParam.getBits_sample());
                    }
                }catch(IllegalStateException e){
                    e.printStackTrace();
                    LogUtil.error(TAG,"encSetAudioParam IllegalStateException");
                    // MediaRecorder throws IllegalStateException when a source is set after
                    // setOutputFormat. That call happens in encSetOutputFile, so this setter must
                    // run before it; otherwise it returns 413.
                    errorCode = 413;
                }
                return errorCode;
            }else{//采用的软实现
                int errorCode = 0;
                // Software mode requires encInitialize first: Uninited gives 404. Every other
                // state, Released included, goes on to the native call.
                if(mRecordStatus == RecorderStatus.Uninited){
                    LogUtil.error(TAG,"encSetAudioParam recordStatus error : " + mRecordStatus);
                    errorCode = 404;
                }else{
                    // A negative capture_type is rejected with 407 before the native encoder sees
                    // it.
                    if(audioParam.getCapture_type() < 0 ){
                        LogUtil.error(TAG,"encSetAudioParam capture_type error " + audioParam.getCapture_type());
                        return 407;
                    }
                    int status = mEncoderJNI.encSetAudioParam(audioParam);
                    // The native status is mapped through ErrorUtil.getEncoderErrCode. Callers
                    // treat 0 as success.
                    errorCode = ErrorUtil.getEncoderErrCode(status);
                    if (0 != errorCode) {
                        LogUtil.error(TAG, "encSetAudioParam error : " + errorCode);
                    }
                }
                return errorCode;
            }
        }
        return 0;
    }
    /**
     *
     * @param methodName name of the calling method
     * @return Error Code
     */
    private int checkHardwareMediaoRecorder(String methodName){
        // This is the hardware-mode readiness test. mMediaRecorder is non-null only between
        // encInitialize and encRelease, and the 404 returned otherwise is passed straight back by
        // every caller.
        int errorCode = 0;
        if(mMediaRecorder == null){
            errorCode = 404;//must call encInitialize() before other functions.
            LogUtil.error(TAG, methodName + " must be called after encInitialize()");
        }
        return errorCode;
    }
    /***
     * encSetVideoParam
     *
     * @param bRecVideo	is video recording
     * @param videoParam
     * @return Error Code
     */
    @Override
    public int encSetVideoParam(boolean bRecVideo, TBVideoCapParam videoParam) {
        // Mirrors encSetAudioParam for video. Parameters are stored first, and when bRecVideo is
        // false it returns 0 without touching either encoder.
        LogUtil.debug(TAG, "encSetVideoParam " + bRecVideo);
        if(videoParam!=null) {
            LogUtil.debug(TAG, "encSetVideoParam timescale " + videoParam.timescale);
            LogUtil.debug(TAG, "encSetVideoParam fps " + videoParam.fps);
            LogUtil.debug(TAG, "encSetVideoParam height " + videoParam.height);
            LogUtil.debug(TAG, "encSetVideoParam width " + videoParam.width);
            LogUtil.debug(TAG, "encSetVideoParam codec_id " + videoParam.codec_id);
            LogUtil.debug(TAG, "encSetVideoParam fps " + videoParam.fps);
            LogUtil.debug(TAG, "encSetVideoParam bitrate " + videoParam.bitrate);
            LogUtil.debug(TAG, "encSetVideoParam camera_id " + videoParam.camera_id);
        }

        mVideoParam = videoParam;
        mNeedRecordVideo = bRecVideo;
        if(mNeedRecordVideo){
            if(videoParam == null){
                LogUtil.error(TAG,"encSetVideoParam videoparam is null");
                return 407;
            }
            // This runs before the mode branch, so a codec id that codecIdAdapter() cannot map
            // (-1) gives 409 in both modes.
            if(mVideoParam.codecIdAdapter() == -1){
                LogUtil.error(TAG,"encSetVideoParam codec_id error  " + mVideoParam.codec_id + " adapter " + mVideoParam.codecIdAdapter());
                return 409;//not supported currently
            }

            if(mUseHardEncoder){
                //2、mediaRecord_init
                int errorCode = checkHardwareMediaoRecorder("encSetVideoParam");
                if(errorCode != 0){
                    return errorCode;
                }
                try{
                    //5、VideoSource
                    mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
                    //6、VideoEncodingBitRate
                    if( isAboveFroyo() ) {//has not check status,will throw IllegalStateException
                        // Only SDK 9 and above set the bitrate. Width, height, frame rate and
                        // encoder are applied later in setEncoder.
                        mMediaRecorder.setVideoEncodingBitRate(videoParam.bitrate);
                    }
                }catch(IllegalStateException e){
                    e.printStackTrace();
                    // IllegalStateException typically means the video source was set after the
                    // output format; it is reported as 413.
                    errorCode = 413;
                    LogUtil.error(TAG,"encSetVideoParam IllegalStateException");
                }catch(IllegalArgumentException ae){
                    ae.printStackTrace();
                    // An IllegalArgumentException from MediaRecorder is reported as 409, the same
                    // code as an unsupported codec id.
                    errorCode = 409;
                    LogUtil.error(TAG,"encSetVideoParam IllegalArgumentException");
                }
                return errorCode;
            }else{
                int errorCode = 0;
                // Software mode needs a positive bitrate (otherwise 409) and a timescale above 1
                // (otherwise 407). For example, timescale 1 is rejected. Unlike the audio setter,
                // the recorder state is not checked here.
                if(mVideoParam.getBitrate() <= 0){
                    LogUtil.error(TAG,"encSetVideoParam bitrate error " + mVideoParam.getBitrate());
                    return 409;
                }
                if(videoParam.getTimescale() <= 1){
                    LogUtil.error(TAG,"encSetVideoParam timescale error " + mVideoParam.getTimescale());
                    return 407;
                }
                // The native status is mapped to an error code in the same way as for audio.
                int status = mEncoderJNI.encSetVideoParam(videoParam);
                errorCode = ErrorUtil.getEncoderErrCode(status);
                if (0 != errorCode) {
                    LogUtil.error(TAG, "encSetVideoParam error : " + errorCode);
                }
                return errorCode;
            }
        }
        return 0;
    }
    /***
     * encGetErrorCode
     *
     * @return ErrorCode
     */
    @Override
    public int encGetErrorCode() {
        // In hardware mode this returns the last code stored in mErrorCode, which only
        // encInitialize, encRelease and encPrepare assign. In software mode it queries the native
        // encoder each time, which the audio callback does after every write.
        LogUtil.debug(TAG, "encGetErrorCode");
        return (mUseHardEncoder)?mErrorCode:mEncoderJNI.encGetErrorCode();
    }
    /***
     * encInitialize
     *
     * @param surface_view
     * @return Error Code
     */
    @Override
    public int encInitialize(SurfaceView surface_view) {
        // The surface view is stored in both modes. Only hardware mode uses it, in encPrepare,
        // where a null view would fail when its holder is read.
        LogUtil.debug(TAG, "encInitialize");
        mSurfaceView = surface_view;
        int errorCode = 0;
        if(mUseHardEncoder){
            //mediarecord new instance
            if (mMediaRecorder == null) {
                // A second encInitialize without encRelease in between leaves the existing
                // recorder in place and returns 401.
                mMediaRecorder = new MediaRecorder();
            }
            else {
                LogUtil.error(TAG,"encInitialize MediaRecorder is not released");
                errorCode = 401;
            }
        }else{
            if (mRecordStatus == RecorderStatus.Uninited) {
                // The state moves to Inited before the native call. Even if native initialization
                // fails, a repeated encInitialize therefore returns 401 instead of retrying.
                mRecordStatus = RecorderStatus.Inited;
                int status = mEncoderJNI.encInitialize();
                errorCode = ErrorUtil.getEncoderErrCode(status);
                if (0 != errorCode) {
                    LogUtil.error(TAG, "encInitialize error : " + errorCode);
                }
            }
            else {
                LogUtil.error(TAG,"encInitialize MediaRecorder is not released");
                errorCode = 401;
            }
        }
        // The result is kept for encGetErrorCode in hardware mode.
        mErrorCode = errorCode;
        return errorCode;
    }
    /***
     * encRelease
     *
     * @return Error Code
     */
    @Override
    public int encRelease() {
        // Hardware mode releases and drops the MediaRecorder. Software mode stops any running
        // audio encoder and releases the native encoder.
        LogUtil.debug(TAG, "encRelease");
        int errorCode = 0;

        if(mUseHardEncoder){
            //mediarecord release
            errorCode = checkHardwareMediaoRecorder("encRelease");
            if(errorCode != 0){
                mErrorCode = errorCode;
                return errorCode;
            }
            mMediaRecorder.release();
            // Setting the field to null is what lets encInitialize create a fresh recorder and
            // makes every other hardware call return 404 until then.
            mMediaRecorder = null;
        }else{
            if(mRecordStatus == RecorderStatus.Released || mRecordStatus == RecorderStatus.Uninited){
                LogUtil.error(TAG,"encRelease MediaRecorder is not inited");
                errorCode = 404;
            }else{
                if (mEncoderJNI != null && mRecordStatus != RecorderStatus.Released && mRecordStatus != RecorderStatus.Uninited) {
                    // The audio encoder is stopped here only if capture is still active. After
                    // encStopCapture it is already null.
                    if(mAudioEncoder != null && (mRecordStatus == RecorderStatus.Started || mRecordStatus == RecorderStatus.Resumed || mRecordStatus == RecorderStatus.Paused)){
                        mAudioEncoder.stop();
                        mAudioEncoder = null;
                    }
                    // State becomes Released before the native call, so a repeated release returns
                    // 404. encInitialize accepts only Uninited, so after release it returns 401.
                    mRecordStatus = RecorderStatus.Released;
                    int status = mEncoderJNI.encRelease();
                    errorCode = ErrorUtil.getEncoderErrCode(status);
                    if (0 != errorCode) {
                        LogUtil.error(TAG, "encRelease error : " + errorCode);
                    }
                }
            }
        }
        mErrorCode = errorCode;
        return errorCode;
    }

    /***
     * start capture for live
     *
     * @param callback
     * @return Error Code
     */
    @Override
    public int encStartLiveCapture(TBMediaRecCallBack callback) {
        return 0;
    }

    /***
     * stop capture
     *
     * @return Error Code
     */
    @Override
    public int encStopCapture() {
        // The audio head buffer is flushed and closed first in both modes.
        // ByteArrayOutputStream.close has no effect, so later writes to it still succeed.
        LogUtil.debug(TAG, "encStopCapture");

        if(baos!=null){
            try {
                baos.flush();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        int errorCode = 0;
        if(mUseHardEncoder){
            //1、init MediaRecord
            errorCode = this.checkHardwareMediaoRecorder("encStopCapture()");
            if(errorCode != 0){
                return errorCode;
            }
            try{
                // MediaRecorder.stop throws IllegalStateException when recording was never
                // started. That case is reported as 408.
                mMediaRecorder.stop();
            }catch(IllegalStateException e){
                LogUtil.error(TAG,"encStopCapture IllegalStateException");
                e.printStackTrace();
                errorCode = 408;
            }
            return errorCode;
        }else{
            // Stopping is allowed from Started, Resumed or Paused. The audio encoder is stopped
            // and dropped so that the next encStartVodCapture builds a new one.
            if(mRecordStatus == RecorderStatus.Started || mRecordStatus == RecorderStatus.Resumed||mRecordStatus == RecorderStatus.Paused){
                mRecordStatus    = RecorderStatus.Stoped;
                mAudioEncoder.stop();
                mAudioEncoder = null;
                int status = mEncoderJNI.encStopCapture();
                errorCode = ErrorUtil.getEncoderErrCode(status);
                if (0 != errorCode) {
                    LogUtil.error(TAG, "encStopCapture error : " + errorCode);
                }
            }else{
                // Uninited gives 404 and Inited gives 408. Stoped and Released fall through and
                // return 0.
                if(mRecordStatus == RecorderStatus.Uninited){//not inited
                    LogUtil.error(TAG,"encStopCapture MediaRecorder is not inited");
                    errorCode = 404;
                }else if(mRecordStatus == RecorderStatus.Inited){//not started
                    LogUtil.error(TAG,"encStopCapture MediaRecorder is not stated");
                    errorCode = 408;
                }
            }
            return errorCode;
        }


    }
    /***
     * prepare for capture
     *
     * @return Error Code
     */
    @Override
    public int encPrepare() {
        // Hardware mode attaches the preview surface, sets a 90-degree orientation hint on SDK 9
        // and above, and calls prepare. Software mode only checks that the output path can be
        // written.
        LogUtil.debug(TAG, "encPrepare");
        int errorCode = 0;
        if(mUseHardEncoder){
            //2、mediaRecord_init
            errorCode = checkHardwareMediaoRecorder("encPrepare()");
            if(errorCode != 0){
                mErrorCode = errorCode;
                return errorCode;
            }
            try{
                mMediaRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());//8、PreviewSurface
                if(isAboveFroyo()){
                    //9、orientation
                    mMediaRecorder.setOrientationHint(90);
                }
                //ready to enc
                mMediaRecorder.prepare();
            }catch(IllegalStateException e){
                // IllegalStateException, for example prepare before setOutputFile, is reported as
                // 409.
                e.printStackTrace();
                LogUtil.error(TAG,"encPrepare IllegalStateException");
                errorCode = 409;
            }catch(FileNotFoundException fnfe){
                fnfe.printStackTrace();
                LogUtil.error(TAG,"encPrepare FileNotFoundException");
                errorCode = 411;
            }catch(IOException ioe){
                ioe.printStackTrace();
                LogUtil.error(TAG,"encPrepare IOException");
                errorCode = 403;
            }
        }else{
            // check that the output file can be written
            File tmpFile = new File(mVideoUrl);
            // A probe byte is written only when the output file does not exist yet, and the probe
            // file is deleted right away. A failure gives 411. An existing file is left for
            // encStartVodCapture to reject.
            if(!tmpFile.exists()){
                try {
                    FileOutputStream tmpStream = new FileOutputStream(tmpFile);
                    tmpStream.write(1);
                    tmpStream.flush();
                    tmpStream.close();
                    tmpFile.delete();
                } catch (IOException e) {
                    errorCode = 411;
                    LogUtil.error(TAG,"encPrepare IOException E_ERROR_ENC_WRITE_FORBIDDEN");
                }
            }
        }
        mErrorCode = errorCode;
        return errorCode;

    }
    /***
     * start capture for vod
     *
     * @return Error Code
     */
    @Override
    public int encStartVodCapture() {
        // Hardware mode just starts MediaRecorder. Software mode checks the output path and state,
        // starts audio capture, and opens the native capture with one of three start calls.
        LogUtil.debug(TAG, "encStartVodCapture");
        int errorCode = 0;

        if(mUseHardEncoder){
            //1、init MediaRecord
            errorCode = this.checkHardwareMediaoRecorder("encStartVodCapture()");
            if(errorCode != 0){
                return errorCode;
            }
            try{
                // Any Throwable from start, not only IllegalStateException, is reported as 416.
                mMediaRecorder.start();
            }catch(IllegalStateException e){
                if(e!=null)e.printStackTrace();
                LogUtil.error(TAG,"encStartVodCapture IllegalStateException");
                return 416;
            }catch(Throwable t){
                if(t!=null)t.printStackTrace();
                LogUtil.error(TAG,"encStartVodCapture Throwable");
                return 416;
            }
            return errorCode;
        }else{
            //1、FileExist
            if(mVideoUrl != null){
                // Software capture refuses to overwrite: an existing output file gives 405, so
                // every capture needs a new path.
                File file = new File(mVideoUrl);
                if(file.exists()){
                    LogUtil.error(TAG, "encStartVodCapture E_ERROR_ENC_FILEEXIST");
                    return 405;
                }
            }
            //2、mediarecord started
            if (mRecordStatus == RecorderStatus.Inited || mRecordStatus == RecorderStatus.Stoped) {
                // The state is set to Started before the audio encoder starts, so frames the
                // callback receives from then on pass its Started/Resumed check.
                mRecordStatus = RecorderStatus.Started;
                // After a stop, mAudioEncoder is null, so a restart from Stoped recreates it
                // through initAudioEncoder.
                if(mAudioEncoder == null){
                    initAudioEncoder();
                }
                mAudioEncoder.start();
                int status = -1;
                // In the file-source path the audio path is a fixed "test/demo.mp4" under external
                // storage. An AacFileAudioEncoder supplies its own audioFile. Otherwise only the
                // video URL is passed, and audio reaches the native side through the callback's
                // encWriteAudioSample calls.
                if(mUseFileSource){
                    File audioFile = new File(Environment.getExternalStorageDirectory(), "test" + File.separator + "demo.mp4");
                    LogUtil.debug(TAG, "encStartVideoCapture video_url " + mVideoUrl + " audio_url " + audioFile.getAbsolutePath());
                    status = mEncoderJNI.encStartVideoCapture(mVideoUrl,audioFile.getAbsolutePath());
                }else if(mAudioEncoder instanceof AacFileAudioEncoder){
                    LogUtil.debug(TAG, "encStartVideoCapture video_url " + mVideoUrl + " audio_url " + ((AacFileAudioEncoder)mAudioEncoder).audioFile);
                    status = mEncoderJNI.encStartVideoCapture(mVideoUrl,((AacFileAudioEncoder)mAudioEncoder).audioFile);
                }else{
                    LogUtil.debug(TAG, "encStartVideoCapture video_url " + mVideoUrl);
                    status = mEncoderJNI.encStartVodCapture(mVideoUrl);
                }

                errorCode = ErrorUtil.getEncoderErrCode(status);
                if (0 != errorCode) {
                    LogUtil.error(TAG, "encStartVodCapture error : " + errorCode);
                }
            }
            else if( mRecordStatus == RecorderStatus.Uninited){
                LogUtil.error(TAG, "encStartVodCapture E_ERROR_ENC_NOT_INITIALIZED");
                errorCode = 404;
            }
            // Started, Paused, Resumed and Released fall through here and return 0 without
            // starting anything.
            return errorCode;
        }
    }

    /**
     * suspend video recording
     * @return Error Code
     */
    @Override
    public int encPauseCapture() {

        // Only Started or Resumed can pause; Released or Uninited gives 404 and any other state
        // gives 408. The current System.nanoTime() goes to the native encoder, and its result is
        // returned as is rather than through ErrorUtil.
        LogUtil.debug(TAG, "encPauseCapture ");
        int errorCode = 0;
        if(mRecordStatus == RecorderStatus.Released || mRecordStatus == RecorderStatus.Uninited){
            errorCode = 404;
            LogUtil.error(TAG, "encPauseCapture is not inited");
        }else{
            if(mRecordStatus == RecorderStatus.Started || mRecordStatus == RecorderStatus.Resumed) {
                mRecordStatus = RecorderStatus.Paused;
                // The state changes before the native call, so the audio callback and
                // encWriteVideoSample stop forwarding samples even if the native pause fails.
                errorCode = mEncoderJNI.encPauseCapture(System.nanoTime());
            }else{
                errorCode = 408;
                LogUtil.error(TAG, "encPauseCapture is not started and resumed");
            }
        }
        return errorCode;

    }

    /**resume the recording should be done before calling the encPauseCapture,or will not take effect
     * @return Error Code
     */
    @Override
    public int encResumeCapture() {
        // Resume is accepted only from Paused, otherwise it returns 408. Like pause, it passes
        // System.nanoTime() and returns the raw native result.
        LogUtil.debug(TAG, "encResumeCapture ");
        int errorCode = 0;
        if(mRecordStatus == RecorderStatus.Released || mRecordStatus == RecorderStatus.Uninited){
            errorCode = 404;
            LogUtil.error(TAG, "encResumeCapture is not inited");
        }else{
            if(mRecordStatus == RecorderStatus.Paused){
                mRecordStatus = RecorderStatus.Resumed;
                // Resumed lets the audio callback and encWriteVideoSample forward samples again.
                errorCode = mEncoderJNI.encResumeCapture(System.nanoTime());
            }else{
                errorCode = 408;
                LogUtil.error(TAG, "encResumeCapture is not paused");
            }
        }

        return errorCode;
    }

    /**set output file
     * @param profile
     * @return Error Code
     */
    public int encSetOutputFile(String filename, CamcorderProfile profile) {
        // Delegates to encSetOutputFile(String); the profile argument takes no part in the result.
        LogUtil.debug(TAG, "encSetOutputFile(String filename, CamcorderProfile profile) " + filename);
        return encSetOutputFile(filename);
    }

    private boolean canUseSetProfile(){
        // Returns false when the lowercased Build.MANUFACTURER contains a fixed substring and
        // SDK_INT is not 10. For example, SDK 10 always yields true.
        if(Build.MANUFACTURER.toLowerCase().contains("htc")&& Build.VERSION.SDK_INT != 10){
            return false;
        }
        return true;
    }


    /**set output file
     * @param output URL of the output file
     * @return Error Code
     */
    @Override
    public int encSetOutputFile(String output) {
        // The URL is stored in both modes; software mode reads it later in encPrepare and
        // encStartVodCapture. Hardware mode first runs setEncoder, because MediaRecorder needs the
        // output format set before setOutputFile.
        LogUtil.debug(TAG, "encSetOutputFile " + output);
        int errorCode = 0;
        mVideoUrl = output;
        if(mUseHardEncoder){
            setEncoder();
            errorCode = checkHardwareMediaoRecorder("encSetOutputFile()");//10、OutputFile
            if(errorCode != 0){
                return errorCode;
            }
            try{
                mMediaRecorder.setOutputFile(mVideoUrl);
            }catch(IllegalStateException e){
                e.printStackTrace();
                // setOutputFile throws IllegalStateException outside the configured state; that is
                // reported as 414.
                errorCode = 414;
            }
        }
        return errorCode;
    }
    /**
     * set Encoder,include outformamt
     * @return Error Code
     */
    private int setEncoder(){

        // Sets the output format to DEFAULT, then on SDK 9 and above applies the audio and video
        // encoders, video size and frame rate for whichever streams were requested. It returns 0
        // in software mode.
        int errorCode = 0;
        if(mUseHardEncoder){
            //1、checkHardwareMediaoRecorder
            errorCode = checkHardwareMediaoRecorder("setEncoder()");
            if(errorCode != 0){
                return errorCode;
            }

            try{
                //2、outputformat
                mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            }catch(Throwable t){
                // A failure to set the output format is only printed and does not change the
                // returned code.
                t.printStackTrace();
            }

            try{
                if(isAboveFroyo()){
                    //3
                    if (mNeedRecordAudio) {
                        // codecIdAdapter() gives the value passed to setAudioEncoder; mAudioParam
                        // was stored by encSetAudioParam, which must therefore have been called
                        // with recording enabled.
                        mMediaRecorder.setAudioEncoder(mAudioParam.codecIdAdapter());
                    }
                    if (mNeedRecordVideo) {
                        mMediaRecorder.setVideoEncoder(mVideoParam.codecIdAdapter());
                        mMediaRecorder.setVideoSize(mVideoParam.getWidth(),mVideoParam.getHeight());
                        mMediaRecorder.setVideoFrameRate(mVideoParam.getFps());
                    }
                }

            }catch(IllegalStateException e){
                e.printStackTrace();
                // IllegalStateException here is reported as 415, an invalid size, frame rate or
                // encoder as 407.
                errorCode = 415;
            }catch(IllegalArgumentException ae){
                ae.printStackTrace();
                errorCode = 407;
            }

            return errorCode;
        }
        return errorCode;
    }
    /**
     * set Camera
     * @param mCamera
     * @return Error Code
     */
    @Override
    public int encSetCamera(Camera mCamera) {
        // Only hardware mode hands the camera to MediaRecorder; any Throwable gives 403. Software
        // mode returns 0 without using the camera.
        LogUtil.debug(TAG, "encSetCamera");
        int errorCode = 0;
        if(mUseHardEncoder){
            errorCode = checkHardwareMediaoRecorder("encSetCamera()");//11、setCamera
            if(errorCode != 0){
                return errorCode;
            }
            try{
                mMediaRecorder.setCamera(mCamera);
            }catch(Throwable t){
                t.printStackTrace();
                errorCode = 403;
            }

        }
        return errorCode;

    }

    /***
     * write video data
     *
     * @param pInput
     * @param len
     * @param timestamp
     * @return Error Code
     */
    @Override
    public int encWriteVideoSample(byte[] pInput, int len, long timestamp, int nType) {
        // Frames are forwarded only while Started or Resumed. In any other state, including
        // Paused, they are dropped and 0 is returned.
        LogUtil.debug(TAG, "encWriteVideoSample pInput : " + len + " timestamp = " + timestamp);
        int errorCode = 0;
        if(mRecordStatus == RecorderStatus.Started || mRecordStatus == RecorderStatus.Resumed) {
            int status = -1;
            // The file-source variant takes no frame type argument; nType is passed only to
            // encWriteVideoSample.
            if (!mUseFileSource) {
                status = mEncoderJNI.encWriteVideoSample(pInput,len,timestamp,nType);
            } else {
                status = mEncoderJNI.encWriteFileVideoSample(pInput,len,timestamp);
            }
            errorCode = ErrorUtil.getEncoderErrCode(status);
            if (0 != errorCode) {
                LogUtil.error(TAG, "encWriteVideoSample error : " + errorCode);
            }
        }
        return errorCode;
    }

    /**
     * check cpu support
     * @return
     */
    static public boolean hasCpuSupport(){
        // Static check that needs no instance, so callers can choose hardware or software mode
        // before constructing the recorder.
        return EncoderJNI.encHasCpuSupport();
    }
    /**
     * check Neon support
     * @return
     */
    static public boolean hasNeonSupport(){
        // Returns false when the CPU is unsupported or the feature query throws. Otherwise true
        // only when encHasNeonFeature() is positive; for example 0 gives false.
        int isHasCpuFeature = 0;
        boolean hasNeon = false;
        if(hasCpuSupport()){
            try{
                isHasCpuFeature = EncoderJNI.encHasNeonFeature();
                hasNeon = (isHasCpuFeature >0)?true:false;
            }catch(Throwable t){
                t.printStackTrace();
            }
        }
        return hasNeon;

    }
    /***
     * check os version
     *
     * @return Whether above Froyo
     */
    private boolean isAboveFroyo(){
        // Froyo is API level 8, so this is true from API 9 on. It guards MediaRecorder setters
        // that older levels lack.
        return android.os.Build.VERSION.SDK_INT > 8;
    }

    /**
     * merge a video file and an audio file into dstFile
     * @param srcVideoFile
     * @param srcAudioFile
     * @param dstFile
     * @return
     */
    @Override
    public int encAvMerger(String srcVideoFile,String srcAudioFile,String dstFile){
        // Goes straight to the native encoder; in hardware mode the native library is loaded and
        // mEncoderJNI obtained here.
        if(mEncoderJNI == null){
            EncoderJNI.encHasCpuSupport();
            mEncoderJNI = EncoderJNI.getInstance();
        }
        // The native result is returned without ErrorUtil mapping, unlike the enc* capture calls.
        return mEncoderJNI.encAvMerger(srcVideoFile,srcAudioFile,dstFile);
    }

    /**
     * remove the audio track of srcFile into dstFile
     * @param srcFile
     * @param dstFile
     * @return
     */
    @Override
    public int encAudioRemove(String srcFile,String dstFile){
        // mEncoderJNI is fetched lazily in the same way as in encAvMerger, so this works in
        // hardware mode too.
        if(mEncoderJNI == null){
            EncoderJNI.encHasCpuSupport();
            mEncoderJNI = EncoderJNI.getInstance();
        }
        return mEncoderJNI.encAudioRemove(srcFile,dstFile);
    }


    /**
     * This overrides the constructor's choice. It affects the next encStartVodCapture and every
     * later encWriteVideoSample, so changing it mid-capture switches the write call without
     * changing how capture was started.
     */
    public void setUseFileSource(boolean useFileSource){
        mUseFileSource = useFileSource;
    }
}
