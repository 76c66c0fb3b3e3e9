/*
 * Drives a segmented video recording screen by joining ShootView button callbacks, RecordCamera
 * recording and lifecycle callbacks, and sticker panel selections. Camera work waits for
 * permission: the camera starts only through onCameraPermissionReady, and the resume, pause and
 * destroy hooks reach the camera only after that. Each onRecordStart resets a per-segment counter
 * and runs a 500 ms timer that grows both the total and the segment durations. Each onRecordEnd
 * stores the segment file in RecordModel. Confirming joins all stored segments into one file and
 * opens the preview, while deleting drops the last segment and subtracts its duration from the
 * total.
 */
package com.alibaba.wireless.video.tool.practice.business.shoot

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View

import com.taobao.taopai.base.BasePresenter
import com.alibaba.wireless.video.tool.practice.business.mediapick.download.MaterialPreviewDownloader
import com.alibaba.wireless.video.tool.practice.business.shoot.material.MaterialData
import com.alibaba.wireless.video.tool.practice.business.shoot.material.OnStickerCallback
import com.alibaba.wireless.video.tool.practice.business.shoot.material.StickerPanelDialog
import com.alibaba.wireless.video.tool.practice.common.navigate.NavigateHelper
import com.alibaba.wireless.video.tool.practice.common.utils.FileUtils
import com.alibaba.wireless.video.tool.practice.common.utils.PermissionHelper
import com.alibaba.wireless.video.tool.practice.common.utils.TimeFormatUtils
import com.alibaba.wireless.video.tool.practice.common.utils.ViewUtils
import com.taobao.taopai.business.project.ProjectCompat
import com.taobao.taopai.business.util.ToastUtil
import com.taobao.taopai.material.bean.MaterialDetail
import com.taobao.taopai.media.task.MediaTasks
import com.taobao.taopai.utils.TPFileUtils
import com.taobao.tixel.api.android.camera.CameraClient

import io.reactivex.functions.Consumer

import java.io.File

/**
 * Acts as the presenter and as the listener for its own view, camera and sticker dialogs, so every
 * callback below runs against the same shared fields.
 */
class ShootPresenter(context: Context, previewMaterial: MaterialDetail?) : BasePresenter(context), RecordCamera.OnVideoRecordCallback, RecordCamera.OnCameraLifecycleCallback, ShootView.OnShootViewCallback, OnStickerCallback {

    private val mShootView: ShootView
    private val mRecordCamera: RecordCamera
    private val mPreviewMaterial: MaterialDetail?
    private var mCameraOverlayHelper: CameraOverlayHelper
    private var mRecordTimer: RecordTimer
    @JvmField
    val mModel: RecordModel
    /**
     * Wall-clock time of the latest onRecordStart, used for the elapsed-time label.
     */
    private var mStartRecordMs: Long = 0
    private var mIsPaused = false
    /**
     * Set only by onCameraPermissionReady; until then the lifecycle hooks leave the camera alone.
     */
    private var mIsPermissionReady = false
    /**
     * Total recorded time across all segments, counted in 500 ms timer ticks and reduced when a
     * segment is deleted.
     */
    private var mRecordDurationMs: Long = 0
    private var mSegmentDuration: Long = 0
    private var mMaterialPreviewDownloader : MaterialPreviewDownloader? = null

    init {
        mShootView = ShootView(context, this)
        // The constructor needs an Activity context; any other Context fails this cast.
        mRecordCamera = RecordCamera(context as Activity, mShootView.surfaceView, this)
        mCameraOverlayHelper = CameraOverlayHelper(context, mShootView, mRecordCamera)
        mRecordTimer = RecordTimer()
        mModel = RecordModel()
        mPreviewMaterial = previewMaterial

        //设置切换前后摄像头时的回调监听
        mRecordCamera.setCameraLifecycleCallback(this)
        //设置手势录制
        mRecordCamera.setTouchView(mShootView.raceInteractView)
        //OverlayHelper点击事件拦截接口
        mCameraOverlayHelper.setTouchEventInterceptor(object : CameraOverlayHelper.TouchEventInterceptor {
            override fun intercept(event: MotionEvent?): Boolean {
                // Every intercepted touch is handed to the camera with the view size, and
                // returning true consumes it.
                mRecordCamera.setTouchEvent(event, mShootView.width, mShootView.height)
                return true
            }
        })
    }

    override fun performCreate() {
        super.performCreate()
        // Posted so the preview height is read after the view has been laid out rather than before
        // measurement.
        mShootView.post(object : Runnable {
            override fun run() {
                mCameraOverlayHelper.mPreviewHeight = mShootView.previewViewHeight
            }
        })
        // Without permission at this point, the camera stays stopped until onCameraPermissionReady
        // is called from elsewhere.
        if (PermissionHelper.checkCameraPermissions(mContext as Activity)) {
            onCameraPermissionReady()
        }
    }

    override fun performEnterScope() {
        super.performEnterScope()
        if (mIsPermissionReady) {
            mRecordCamera.onPageResume()
        }
    }

    override fun performExitScope() {
        super.performExitScope()
        if (mIsPermissionReady) {
            mRecordCamera.onPagePause()
        }
    }

    override fun performDestroy() {
        super.performDestroy()
        if (mIsPermissionReady) {
            mRecordCamera.onDestroy()
        }
    }

    override fun getView(): View {
        return mShootView
    }

    override fun onCameraStateChange(state: Int, cameraClient: CameraClient?) {
        // 300: camera preview has started
        if (state == 300) {
            mCameraOverlayHelper.focusInCenter()
        }
    }

    //UI开始计时
    override fun onRecordStart() {
        // Each tick adds 500 ms, so after three ticks the segment counter reads 1500 ms.
        mStartRecordMs = System.currentTimeMillis()
        mSegmentDuration = 0
        mRecordTimer.start(Runnable {
            if (!mIsPaused) {
                mRecordDurationMs += 500
                mSegmentDuration += 500
                // The label uses real elapsed time since this segment began, while the ring and
                // buttons use the tick-based segment count.
                onRecordTimeChange(System.currentTimeMillis() - mStartRecordMs, mSegmentDuration)
            }
        }, 500L)
    }

    private fun onRecordTimeChange(singleDurationMs: Long, segmentDurationMs: Long) {

        // Ring progress wraps every 30 s: a segment of 45000 ms gives 15000 / 30000 = 0.5.
        // Formatted strings shorter than 7 characters get a "00:" prefix.
        var formatTimeToSecond = TimeFormatUtils.getFormatTimeToSecond(singleDurationMs)

        // 重置进度圈（每一段里的30秒进度都要重新开始）
        mShootView.updateRecordDuration(if (formatTimeToSecond.length < 7) "00:" + formatTimeToSecond else formatTimeToSecond, segmentDurationMs % MAX_RECORD_TIME_PER_RING / MAX_RECORD_TIME_PER_RING.toFloat())
        // Confirm and delete light up only once the current segment passes 5000 ms, strictly
        // greater.
        mShootView.setSureBtn(segmentDurationMs > MIN_RECORD_TIME)
        mShootView.setDeleteBtn(segmentDurationMs > MIN_RECORD_TIME)
    }

    /**
     * Sets the flag first so later lifecycle hooks reach the camera, then starts the camera and
     * loads any preview material.
     */
    fun onCameraPermissionReady() {
        mIsPermissionReady = true
        mRecordCamera.onPageStart()
        checkPreview()
    }

    private fun checkPreview() {
        // Runs only when a preview material was passed in; the downloaded sticker is applied
        // directly to the camera.
        if (mPreviewMaterial != null) {
            mMaterialPreviewDownloader = MaterialPreviewDownloader(mContext, "community", object : MaterialPreviewDownloader.IDownloadCallback {

                override fun onSuccess(materialType: Int, tid: String, materialPath: String?) {
                    if (materialPath != null) {
                        // Touch interception is decided from the downloaded path before the
                        // sticker is added.
                        mCameraOverlayHelper.setShouldIntercept(ProjectCompat.isStickerNeedTouchEvent(materialPath))
                        mRecordCamera.addSticker(materialPath, "", tid)
                    }
                }

                override fun onFail(materialType: Int, tid: String, errorCode: String, errorInfo: String) {
                    ToastUtil.toastShow(mContext, "预览失败, 错误是$errorCode | $errorInfo")
                }

            })
            // The material type, tid as a string and resource URL are handed to the downloader.
            mMaterialPreviewDownloader?.apply(mPreviewMaterial.materialType, mPreviewMaterial.tid.toString(), mPreviewMaterial.resourceUrl)
        }
    }

    /**
     * Same start sequence as startRecord, minus the permission check, for when audio permission
     * arrives later.
     */
    fun onRecordAudioPermissionReady() {
        mShootView.startRecord()
        mRecordCamera.startRecord()
    }

    override fun onRecordEnd(videoPath: String?) {
        // The timer stops at every segment end; the path is stored even if it is null.
        mRecordTimer.stop()
        mModel.addVideo(videoPath)
    }

    override fun onDialogClose() {

    }

    override fun onFilterButtonClick() {
        // Panel type 1 matches the filter branch in onStickerSelect.
        val dialog = StickerPanelDialog(mContext, 1, this)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    override fun onFunnyButtonClick() {
        // Panel type 101 leads to handleFunnyTemplate in onStickerSelect, which also accepts 105.
        val dialog = StickerPanelDialog(mContext, 101, this)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    override fun onRecordButtonClick() {
        // An active recording is stopped and the view paused; paused, ready and unknown states all
        // start a new segment; any other state is ignored.
        when (mShootView.currentCaptureState) {
            RecordButton.CaptureState.CAPTURE_VIDEO_IN_PROGRESS -> {
                mRecordCamera.stopRecord()
                mShootView.pauseRecord()
            }

            RecordButton.CaptureState.CAPTURE_VIDEO_PAUSED -> {
                startRecord()
            }
            RecordButton.CaptureState.READY_TO_CAPTURE_VIDEO -> {
                startRecord()
            }
            RecordButton.CaptureState.UNKNOWN -> {
                startRecord()
            }
            else -> {
            }
        }
    }

    private fun startRecord() {
        // Recording starts only with audio permission; otherwise onRecordAudioPermissionReady
        // starts the camera and updates the view state later.
        if (PermissionHelper.checkRecordAudioPermissions(mContext as Activity)) {
            mShootView.startRecord()
            mRecordCamera.startRecord()
        }
    }

    override fun onSureButtonClick() {
        // Repeated fast taps are dropped so the join is not started twice.
        if (ViewUtils.isFastClick()) {
            return
        }
        // Checks the total across all segments, not the current segment, against 5000 ms.
        if (mRecordDurationMs < MIN_RECORD_TIME) {
            ToastUtil.toastShow(mContext, "最少录制5s哦")
            return
        }
        mRecordCamera.stopRecord()
        mShootView.pauseRecord()
        //调用sdk进行视频合成
        mShootView.postDelayed(object : Runnable {
            override fun run() {
                val builder = MediaTasks.newJoinTask(TPFileUtils.getOutputFile(TPFileUtils.getDefaultFileDir(mContext), "temp_merge"))
                val videoList = mModel.tpVideoList
                var list: ArrayList<String> = ArrayList()
                // Segments are appended only into a fresh, empty builder, each with its duration
                // in microseconds, in recording order.
                if (builder.segments.isEmpty()) {
                    for (videoBean in videoList) {
                        builder.append(videoBean.videoFile, videoBean.getDurationMicros())
                        list.add(videoBean.videoFile)
                        FileUtils.getFileLength(videoBean.videoFile)
                    }
                }
                // On success the joined file path opens the preview screen; on failure a toast is
                // shown.
                builder.toSingle()
                        .subscribe(Consumer<String> {
                            //录制完成之后合成完毕，跳转预览页面
                            NavigateHelper.toVideoPreviewActivity(mContext, it)
                        }, Consumer<Throwable> {
                            ToastUtil.toastShow(mContext, "录制失败，请重试")
                        })
            }
        }, 200)
    }

    override fun onDeleteSegmentClick() {
        // With no segments there is nothing to delete, so the total stays unchanged.
        if (mModel.mVideoList.size == 0) {
            return
        }
        // The duration is read before removeLast, since that entry is gone afterwards.
        mRecordDurationMs -= mModel.mVideoList.get(mModel.mVideoList.size - 1).duration
        mModel.removeLast()
        mShootView.setDeleteBtn(mModel.mVideoList.size > 0)
        mShootView.setSureBtn(mModel.mVideoList.size > 0)
        // Clears the time label and resets the ring to 0.
        mShootView.updateRecordDuration("", 0f)
    }

    override fun onSwitchCameraClick() {
        // After the switch, a camera state of 300 in onCameraStateChange refocuses at the center.
        mRecordCamera.toggleFacing()
    }

    override fun onStickerSelect(data: MaterialData?) {
        // Null data or a missing detail is ignored, as are material types other than 1, 101 and
        // 105.
        if (data?.mMaterialDetail != null) {
            var type = data.mMaterialDetail.materialType
            when (type) {
                1 -> {
                    mRecordCamera.addFilter(data.mMaterialPath)
                }
                101, 105 -> {
                    handleFunnyTemplate(data)
                }
            }
        }
    }

    private fun handleFunnyTemplate(data: MaterialData) {
        // When a sticker entry is found, the path becomes folder plus entry: "/m" and "a/b" give
        // "/m/a/b". Otherwise the folder itself is used.
        var bean = FunnyApplyHelper.getSticker(data.mMaterialPath)
        var materialPath: String
        if (bean != null) {
            materialPath = data.mMaterialPath + File.separator + bean?.resourcePath
            mRecordCamera.addSticker(materialPath, data.mMaterialDetail.name, data.mMaterialDetail.tid.toString())
        } else {
            materialPath = data.mMaterialPath
            mRecordCamera.addSticker(data.mMaterialPath, data.mMaterialDetail.name, data.mMaterialDetail.tid.toString())
        }
        // Touch interception follows the resolved path, so it can differ from what the folder
        // alone would give.
        mCameraOverlayHelper.setShouldIntercept(ProjectCompat.isStickerNeedTouchEvent(materialPath))
    }

    companion object {
        /**
         * 30000 ms fills one progress ring, and 5000 ms is the minimum for the button states and
         * for confirming.
         */
        const val MAX_RECORD_TIME_PER_RING = 30 * 1000
        //短视频控制条的最小值，小于该值的数无法录制
        const val MIN_RECORD_TIME = 5 * 1000
    }
}
