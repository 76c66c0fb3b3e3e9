/*
 * Runs camera preview and segment recording through the Taopai session SDK, with filter, beauty,
 * face-shape and sticker effects. The constructor builds the pipeline from one bootstrap and
 * session client. Camera frames go into the compositor's surface-texture input. The compositor
 * draws to the given SurfaceView and also serves as the recorder's video source, while the audio
 * capture device feeds the recorder's audio. The host page forwards start, resume, pause and
 * destroy to the matching methods. Effect setters write into the shared session Project and then
 * notify the composition with a change code.
 */
package com.alibaba.wireless.video.tool.practice.business.shoot

import android.app.Activity
import android.media.AudioFormat
import android.media.MediaFormat
import android.os.Handler
import android.text.TextUtils
import android.view.MotionEvent
import android.view.SurfaceView
import android.widget.FrameLayout
import com.alibaba.wireless.video.tool.practice.common.PathConfig
import com.taobao.taopai.beautysdk.BeautyData
import com.taobao.taopai.beautysdk.ShapeData
import com.taobao.taopai.business.beautysticker.json.FilterRes1
import com.taobao.taopai.business.project.Project
import com.taobao.taopai.business.project.ProjectCompat
import com.taobao.taopai.business.session.Composition0
import com.taobao.taopai.business.session.SessionBootstrap
import com.taobao.taopai.business.session.SessionClient
import com.taobao.taopai.business.session.Sessions
import com.taobao.taopai.business.session.SubMission
import com.taobao.taopai.camera.DefaultVideoStrategy
import com.taobao.taopai.stage.Compositor
import com.taobao.taopai.stage.SurfaceOutputExtension
import com.taobao.taopai.stage.SurfaceTextureExtension
import com.taobao.taopai.stage.VideoOutputExtension
import com.taobao.taopai.utils.TPFileUtils
import com.taobao.tixel.api.android.camera.CameraClient
import com.taobao.tixel.api.android.media.IAudioCapture
import com.taobao.tixel.api.media.CompositionRecorder
import com.taobao.tixel.api.media.MediaRecorder2
import com.taobao.tixel.api.media.OnEventCallback
import com.taobao.tixel.api.media.RecorderCreateInfo
import java.io.File

/**
 * 分段录制SDK调用逻辑代码
 *
 */
class RecordCamera(activity: Activity, surfaceView: SurfaceView, var callback: OnVideoRecordCallback?) :
    CameraClient.Callback {

    /**
     * The components below are all created in init from this one bootstrap; onDestroy closes the
     * session client, compositor, audio device and recorder.
     */
    private val mSessionBootstrap: SessionBootstrap
    private val mSessionClient: SessionClient
    private val mCameraClient: CameraClient
    private val mMediaRecorder: CompositionRecorder
    private val mCompositor: Compositor
    private val mAudioCaptureDevice: IAudioCapture
    /**
     * These instances are edited in place by setBeautyOrShapeParam and then sent to the Project
     * again as a whole.
     */
    private var mBeautyData: BeautyData = BeautyData()
    private var mShapeData: ShapeData = ShapeData()
    /**
     * Sticker paths already added: addSticker skips any path found here, and removeSticker deletes
     * the key so the path can be added again.
     */
    private val mMaterialMap = mutableMapOf<String, Boolean>()
    /**
     * Set by startRecord and read by the completion callback, so onRecordEnd reports the path of
     * the latest started recording.
     */
    private var mOutVideoPath: String? = null
    private val mProject: Project
    private val mSurfaceView = surfaceView
    /**
     * -1 means unset: startRecord only copies it into RecorderCreateInfo when it is positive.
     */
    private var mBitRate = -1

    private var mOnCameraLifecycleCallback: OnCameraLifecycleCallback? = null

    init {
        // Every component shares mSessionClient, whose Project later carries the filter, beauty,
        // shape and sticker settings.
        mSessionBootstrap = Sessions.bootstrap(activity, null)
        mSessionClient = mSessionBootstrap.createSessionClient()
        mSessionClient.setBizInfo(mutableMapOf("biz_scene" to "demo", "biz_line" to "demo"))
        mCameraClient = Sessions.newCameraClient(activity.baseContext, this)
        mMediaRecorder = mSessionBootstrap.createRecorder(mSessionClient)
        mCompositor = mSessionBootstrap.createCameraCompositor(mSessionClient, "", true)
        mAudioCaptureDevice = mSessionBootstrap.createAudioCaptureDevice(mSessionClient, Handler())
        mProject = mSessionClient.project
        mSessionClient.initialize()
        mSessionClient.setSubMission(SubMission.RECORE)
        mCameraClient.setPermissionGranted(true)
        mCameraClient.setVideoStrategy(DefaultVideoStrategy(1280))
        mCameraClient.setRecordingHint(true)
        mCameraClient.setFacing(1)// 前后方摄像头,默认后
        // Camera frames are routed into the compositor's surface-texture extension rather than
        // straight to the screen.
        mCameraClient.addOutputTarget((mCompositor.getExtension(SurfaceTextureExtension::class.java)!!).surfaceHolder)
        mMediaRecorder.setAudioSource(mAudioCaptureDevice)
        // The recorder reads video from the compositor's output extension, so recorded frames pass
        // through the compositor first.
        mMediaRecorder.setVideoSource(mCompositor.getExtension(VideoOutputExtension::class.java))
        mMediaRecorder.setOnStateChangedCallback(object : OnEventCallback<MediaRecorder2, Void?> {
            override fun onEvent(source: MediaRecorder2, result: Void?) {
                // 1: 录制中
                if (1 == source.state) {
                    callback?.onRecordStart()
                }
            }
        })
        mMediaRecorder.setOnCompletionCallback(object : MediaRecorder2.OnCompletionCallback {
            override fun onCompletion(source: MediaRecorder2) {
                // Reports mOutVideoPath as it stands at completion, which is the path set by the
                // last startRecord.
                callback?.onRecordEnd(mOutVideoPath)
            }
        })
        (mCompositor.getExtension(SurfaceOutputExtension::class.java) as? SurfaceOutputExtension)?.apply {
            // The compositor draws its preview into the SurfaceView's holder; the as? cast skips
            // this when the extension is absent.
            setSurfaceHolder(surfaceView.holder)
        }
        // Beauty and face shaping are switched on in the Project before any page lifecycle call.
        initFaceBeauty(mCompositor.composition)
    }

    /**
     * Expected order from the host: onPageStart, then onPageResume; onPagePause undoes resume and
     * onDestroy releases the components.
     */
    fun onPageStart() {
        mSessionClient.onStart()
        mCameraClient.startPreview()
    }

    fun onPageResume() {
        mSessionClient.onResume()
        mCompositor.onResume()
        mCameraClient.start()
        // Audio is configured before realize, so the device comes up with 48 kHz mono 16-bit PCM;
        // pause unrealizes it again.
        onAudioConfigurationChange()
        mAudioCaptureDevice.realize()
    }

    fun onPagePause() {
        mSessionClient.onPause()
        mCompositor.onPause()
        mCameraClient.stop()
        mAudioCaptureDevice.unrealize()
    }

    fun onDestroy() {
        mSessionClient.close()
        mCompositor.close()
        mAudioCaptureDevice.close()
        mMediaRecorder.close()
    }

    /**
     * Requests the 720x1280 preview size before notifying the lifecycle listener with
     * CAMERA_STATE_OPEN.
     */
    override fun onOpen(camera: CameraClient?) {
        setCameraStreamParams(camera)
        handleCameraStateChange(CAMERA_STATE_OPEN, camera!!)
    }

    override fun onPreviewStart(cameraClient: CameraClient?) {
        handleCameraStateChange(CAMERA_STATE_PREVIEW_START, cameraClient!!)
    }

    override fun onStop(cameraClient: CameraClient?) {
        handleCameraStateChange(CAMERA_STATE_STOP, cameraClient!!)
    }

    override fun onConfigure(camera: CameraClient?) {
        // 相机应该输出的纵向Size
        val width: Int = camera?.previewDisplayWidth ?: 720
        val height: Int = camera?.previewDisplayHeight ?: 1280
        handleCameraStateChange(CAMERA_STATE_CONFIGURE, camera!!)
        // The compositor frame takes the camera's preview display size after the listener is
        // notified, e.g. a 720 by 1280 display gives a 720x1280 frame.
        mCompositor.setVideoFrame(width, height)
    }

    override fun onError(cameraClient: CameraClient?, errorCode: Int, e: Exception) {

    }

    fun startRecord() {
        // Starts only from recorder state 0; in any other state it returns without creating a file
        // or changing mOutVideoPath.
        if (!isEnableRecordStart()) {
            return
        }
        //创建录制参数
        val info = RecorderCreateInfo()
        // Audio settings match those in onAudioConfigurationChange (48000 Hz, one channel), and
        // input and output video are both 720x1280 portrait.
        info.audioSampleRate = 48000
        info.audioChannels = 1
        info.videoInputHeight = 1280
        info.videoInputWidth = 720
        //录制视频的分辨率
        info.videoWidth = 720
        info.videoHeight = 1280
        //创建视频文件
        mOutVideoPath = PathConfig.getBaseCacheDirPath() + File.separator + "taopai" + File.separator +
                TPFileUtils.getOutputFileName("temp", ".mp4")
        // Each start makes a new file name under the taopai folder of the cache directory, and
        // onRecordEnd reports that name.
        info.path = mOutVideoPath
        if (mBitRate > 0) {
            info.bitRate = mBitRate
        }
        mMediaRecorder.start(info)
    }

    /**
     * Stops only in the states isRecording counts, so a stop before any start is ignored.
     */
    fun stopRecord() {
        if (isRecording()) {
            mMediaRecorder.stop()
        }
    }

    fun isRecording(): Boolean {
        val state: Int = mMediaRecorder.state
        // States 1 and 3 both count as recording; state 0 is the only one that lets startRecord
        // proceed.
        return state == 1 || state == 3
    }


    fun isEnableRecordStart(): Boolean {
        return mMediaRecorder.state == 0
    }

    fun isAutoFocusActive(): Boolean {
        return mCameraClient.isAutoFocusActive
    }

    fun autoFocus(x: Float, y: Float, targetAreaSize: Float, callback: CameraClient.AutoFocusCallback?) {
        mCameraClient.autoFocus(x, y, targetAreaSize, callback)
    }

    fun toggleFacing() {
        // Flips between facing 0 and 1: 0 becomes 1, and any other value becomes 0.
        if (mCameraClient.getFacing() == 0) {
            mCameraClient.setFacing(1)
        } else {
            mCameraClient.setFacing(0)
        }
    }

    fun setFilter(dir: String?) {
        // A null or empty dir clears the filter; otherwise the filter is loaded from that
        // directory at intensity 1.0.
        if (TextUtils.isEmpty(dir)) {
            ProjectCompat.setFilter(mSessionClient.project, null)
        } else {
            val filter = FilterRes1()
            filter.dirPath = dir
            filter.dir = File(dir)
            ProjectCompat.setFilter(mSessionClient.project, filter, 1.0f)
        }
        // Change code 1 follows each filter update in setFilter, setFilterIntensity and addFilter.
        mCompositor.composition.notifyContentChanged(mSessionClient.project, 1)
    }

    fun setFilterIntensity(intensity: Float) {
        val filter = ProjectCompat.getFilter(mSessionClient.project)
        // Does nothing when no filter is set; otherwise the current filter object is set again
        // with the new intensity.
        if (filter != null) {
            ProjectCompat.setFilter(mSessionClient.project, filter, intensity)
            mCompositor.composition.notifyContentChanged(mSessionClient.project, 1)
        }

    }

    fun isFacingBack(): Boolean {
        // Treats facing 1 as back, matching the initial setFacing(1) in init.
        return mCameraClient.getFacing() == 1
    }

    // 添加滤镜
    fun addFilter(path: String) {
        // Unlike setFilter, an empty path is ignored rather than clearing the filter, and no
        // intensity is passed.
        if (TextUtils.isEmpty(path)) {
            return
        }
        val filter = FilterRes1()
        filter.dir = File(path)
        filter.dirPath = path
        ProjectCompat.setFilter(mProject, filter)
        mCompositor.composition.notifyContentChanged(mProject, 1)
    }

    // 水印 贴纸 等 可触控的组件
    fun setTouchView(view: FrameLayout) {
        (mCompositor.getExtension(SurfaceTextureExtension::class.java) as SurfaceTextureExtension).apply {
            // The compositor's surface-texture extension uses this FrameLayout as its on-screen
            // output view.
            setOutputScreenView(view)
        }
    }

    fun removeFilter() {
        ProjectCompat.setFilter(mProject, null)
    }

    // 设置触摸事件
    fun setTouchEvent(e: MotionEvent?, displayWidth: Int, displayHeight: Int) {
        (mCompositor.getExtension(SurfaceTextureExtension::class.java) as SurfaceTextureExtension).apply {
            // Forwards the event with offsets 0, 0 and the given display size.
            onTouchEvent(e, 0, 0, displayWidth, displayHeight)
        }
    }

    fun addSticker(path: String, name: String?, tid: String?) {
        // A repeat call with the same path does nothing until removeSticker(path); change code 8
        // follows each newly added sticker.
        val has = mMaterialMap.containsKey(path)
        if (has) return
        ProjectCompat.setRecorderSticker(mProject, File(path), tid, name)
        mMaterialMap[path] = true
        mCompositor.composition.notifyContentChanged(mProject, 8)
    }

    fun removeSticker(path: String) {
        // Forgets the path so addSticker accepts it again, then has ProjectCompat clear stickers
        // from the Project.
        mMaterialMap.remove(path)
        ProjectCompat.clearSticker(mAudioCaptureDevice, mProject)
    }

    private fun setCameraStreamParams(camera: CameraClient?) {
        // Called from onOpen; it sets the size only when the camera has an active stream
        // configuration.
        camera?.activeStreamConfiguration?.setPreviewSize(intArrayOf(720, 1280))
    }

    private fun onAudioConfigurationChange() {
        val channelCount: Int = 1
        val sampleRate: Int = 48000

        //创建直播模式的音频参采集数
        val mf = MediaFormat.createAudioFormat(
                MediaFormat.MIMETYPE_AUDIO_RAW,
                sampleRate,
                channelCount
        )

        // The format carries a mono channel mask and 16-bit PCM encoding, which match channelCount
        // 1 above.
        mf.setInteger("channel-mask", AudioFormat.CHANNEL_IN_MONO)
        mf.setInteger("pcm-encoding", AudioFormat.ENCODING_PCM_16BIT)

        mAudioCaptureDevice.configure(0, mf)
    }

    fun initFaceBeauty(compositor: Composition0) {
        // Shape parameters start as 22 zeros; key 2 in setBeautyOrShapeParam later writes index 2.
        mShapeData.parameterSet = FloatArray(22) { 0f }
        val project = mSessionClient.project
        ProjectCompat.setBeautyData(project, mBeautyData)
        ProjectCompat.setSkinBeautifierEnable(project, true)
        // Each data type gets its own change code: 2 after beauty data, 4 after shape data.
        compositor.notifyContentChanged(project, 2)
        ProjectCompat.setShapeData(project, mShapeData)
        ProjectCompat.setFaceShaperEnable(project, true)
        compositor.notifyContentChanged(project, 4)
    }

    /**
     * 美颜接口
     * 1:肤质   2:大眼
     */
    fun setBeautyOrShapeParam(key: Int, value: Float) {
        // Key 1 multiplies value by 100 into skinBeauty, e.g. 0.35 becomes 35; key 2 stores value
        // unscaled at shape index 2; other keys are ignored.
        when (key) {
            1 -> {
                mBeautyData.skinBeauty = value * 100
                ProjectCompat.setBeautyData(mSessionClient.project, mBeautyData)
                mCompositor.composition.notifyContentChanged(mSessionClient.project, 2)
            }
            2 -> {
                mShapeData.parameterSet[2] = value
                ProjectCompat.setShapeData(mSessionClient.project, mShapeData)
                mCompositor.composition.notifyContentChanged(mSessionClient.project, 4)
            }
        }
    }

    fun setBitRate(bitRate: Int) {
        // Takes effect at the next startRecord; a zero or negative value leaves bitRate unset in
        // RecorderCreateInfo.
        mBitRate = bitRate
    }

    private fun handleCameraStateChange(state: Int, camera: CameraClient) {
        // Drops the event when no listener has been registered.
        if (mOnCameraLifecycleCallback != null) {
            mOnCameraLifecycleCallback?.onCameraStateChange(state, camera)
        }
    }

    fun setCameraLifecycleCallback(callback: OnCameraLifecycleCallback) {
        mOnCameraLifecycleCallback = callback
    }

    interface OnCameraLifecycleCallback {
        /**
         * state is one of the CAMERA_STATE_ constants in the companion object.
         */
        fun onCameraStateChange(state: Int, camera: CameraClient?)
    }

    interface OnVideoRecordCallback {
        /**
         * onRecordStart fires when the recorder reaches state 1; onRecordEnd receives the path of
         * the recording that completed.
         */
        fun onRecordStart()

        fun onRecordEnd(outFilePath: String?)
    }

    companion object {
        /**
         * Values passed as state to OnCameraLifecycleCallback, for open, configure, preview start
         * and stop.
         */
        const val CAMERA_STATE_OPEN = 100
        const val CAMERA_STATE_CONFIGURE = 200
        const val CAMERA_STATE_PREVIEW_START = 300
        const val CAMERA_STATE_STOP = 400
    }
}
