/*
 * Holds the capture page's state and turns it into project settings and recorder calls. It is an
 * observable model for data binding and the bridge the compositor uses for filters and face
 * effects. Aspect ratio, preview size and device orientation feed one layout routine that computes
 * the viewfinder size, the project's video size and a 3x3 output transform. Starting a recording
 * copies those values into a create-info together with the audio format and the speed. The speed
 * level is stored in the project and drives clip duration limits, music playback rate and recorder
 * speed. Face effects reach the project only after a compositor has been injected.
 */
package com.taobao.taopai.business.record;

import com.taobao.taopai.business.request.recordtag.TagInfo;
import com.taobao.taopai.business.template.mlt.MLTDocumentElement;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.edit.CompositorBridge;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.module.capture.CatalogNavigation;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.SimpleFaceInfo;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.clip.ClipState;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPVideoBean;
import com.taobao.taopai.dlc.CategoryDirectory;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.graphics.Matrix3;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.MediaFormatSupport;
import com.taobao.taopai.orange.TpSdkOrangeHelper;
import com.taobao.taopai.social.bean.TemplateSegment;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.android.media.IAudioCapture;
import com.taobao.tixel.api.media.CompositionRecorder;
import com.taobao.tixel.api.media.MediaRecorder2;
import com.taobao.tixel.api.media.RecorderCreateInfo;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.VideoTrack;

import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class RecorderModel extends BaseObservable implements CompositorBridge {
	private final static String TAG = "RecorderModel";

	//录制模式
	public static final String MODE_PIC = "record_mode_pic";
	public static final String MODE_VIDEO = "record_mode_video";

	//录制状态，开始，暂停等
	public static final String RECORD_STATE_CAP_START = "record_cap_start";
	public static final String RECORD_STATE_CAP_PAUSE = "record_cap_pause";

	public static final String CAMERA_STATE_STOP = "camera_state_stop";
	public static final String CAMERA_STATE_OPEN = "camera_state_open";
	public static final String CAMERA_STATE_CONFIGURE = "camera_state_configure";
	public static final String CAMERA_STATE_PREVIEWSTART = "camera_state_previewStart";

	/**
	 * 拍摄工作流类型
	 * 0-普通拍摄关联问答
	 * 1-问答直接拍摄
	 * 2-拍摄发表模板
	 */
	public static final int WORKFLOW_TYPE_NORMAL = 0;
	public static final int WORKFLOW_TYPE_QA = 1;
	public static final int WORKFLOW_TYPE_TEMPLATE = 2;

	/**
	 * Changed only through setWorkflowType, which notifies bindings only when the value really
	 * changes.
	 */
	private int workflowType = WORKFLOW_TYPE_NORMAL;

	/**
	 * 话题拍摄
	 */
	private boolean forceQnaMode;

	private boolean selfTimeOpen;
	private boolean hasFrontFacingCamera;
	/**
	 * switchCameraLensFacing toggles this between 0 and 1, while setCameraLensFacing accepts any
	 * value.
	 */
	private int cameraLensFacing;
	private boolean flashlightEnable;
	private boolean flashlightOn;
	private int deviceOrientation;
	/**
	 * Rotation in degrees applied to the output. It is copied from deviceOrientation only while
	 * auto-rotate is allowed, so it keeps its last value (0 at start) whenever rotation is
	 * disabled.
	 */
	private int videoOutputRotation;

	/**
	 * Ratio modes that getNextRatioMode cycles through; null or empty means the ratio stays as it
	 * is.
	 */
	private ArrayList<Integer> ratioSupported;

	/**
	 * Starting value of the self-timer; selfTimerCountdown is above zero only while a timer runs.
	 */
	private int selfTimerDelay = 3;
	private int selfTimerCountdown;

	/**
	 * Must be set before startSelfTimer, countdown or a cancel reach it, since those call it
	 * without a null check.
	 */
	private SelfTimerBinding bindingSelfTimer;

	private final TaopaiParams params;

	private final Project project;

	private final TPClipManager clipManager;

	/**
	 * Viewfinder size in display orientation, recomputed by doVideoConfigurationChanged and
	 * rounded down to even values.
	 */
	private int viewfinderWidth;
	private int viewfinderHeight;

	/**
	 * Camera preview input size, 720x1280 until setInputVideo replaces it; both the layout and the
	 * recorder's input size read it.
	 */
	private int previewDisplayWidth = 720;
	private int previewDisplayHeight = 1280;

	/**
	 * Off by default, which keeps isAutoRotateDisabled true and the output rotation fixed.
	 */
	private boolean autoRotate;

	/**
	 * Padding per ratio mode, indexed in doVideoConfigurationChanged; when non-null it needs at
	 * least four entries.
	 */
	private int mRatioPadding[];

	private String recordMode = MODE_VIDEO;

	private String recordState = "";

	private boolean requestingPermission;

	private Composition0 compositor;

	private final IAudioCapture audioCapture;

	private final MusicPlayerManager musicModule;

	private final CompositionRecorder mediaRecorder;

	private final DownloadableContentCache contentCache;

	private final CatalogNavigation stickerNavigation;

	/**
	 * Uptime at which the recorder last entered state 1, stamped by onRecorderStateChanged.
	 */
	private long recordingStartMillis;

	private String cameraState;

	private FaceTemplateManager mFaceTemplateManager;

	private final FilterManager mFilterManager;

	/**
	 * Wires the recorder to the audio capture and to this model's state callback, and computes an
	 * initial layout from the project's ratio and the default 720x1280 preview.
	 */
	@Inject
	public RecorderModel(
			TaopaiParams params,
			IAudioCapture recorder,
			TPClipManager clipManager,
			Project project,
			int ratioPadding[],
			DownloadableContentCatalog catalog,
			CompositionRecorder mediaRecorder,
			MusicPlayerManager musicModule,
			FaceTemplateManager faceTemplateManager,
			FilterManager filterManager
	) {
		this.params = params;
		this.audioCapture = recorder;
		this.clipManager = clipManager;
		this.project = project;
		this.forceQnaMode = params.isQnaTopic();
		this.mRatioPadding = ratioPadding;
		this.musicModule = musicModule;
		// Runs after project, clipManager and mRatioPadding are assigned, because the layout reads
		// the ratio from the project and writes the video size back. autoRotate is still false
		// here, so isAutoRotateDisabled returns before it touches mediaRecorder, which is assigned
		// later.
		doVideoConfigurationChanged();

		this.contentCache = catalog.getCache();

		CategoryDirectory directory = catalog.getStickerDirectory();
		// Sticker directory loading is started here, before the navigation over that directory is
		// built.
		directory.loadContent();

		this.stickerNavigation = new CatalogNavigation(catalog, directory);
		this.mFaceTemplateManager = faceTemplateManager;

		this.mediaRecorder = mediaRecorder;
		// The recorder takes its audio from the same capture that onResume configures and
		// realizes.
		mediaRecorder.setAudioSource(audioCapture);
		// The callback stamps recordingStartMillis, which getRecordingTimeMillis depends on.
		mediaRecorder.setOnStateChangedCallback(this::onRecorderStateChanged);

		this.mFilterManager = filterManager;
	}

	/**
	 * What the record page does for the model: switching to the question-and-answer mode.
	 */
	public interface Callback {
		void tochangeQna();
	}

	private Callback callback;

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public Callback getCallback() {
		return callback;
	}

	public boolean isFilterEntryOff() {
		return !params.hasRecordFilterEntry();
	}

	private List<TagInfo> tagList = new ArrayList<>();
	private int activeTagIndex = -1;

	/**
	 * The record tags offered; a null list is kept as empty and no tag is active.
	 */
	public void setTagList(List<TagInfo> tagList) {
		this.tagList = tagList != null ? tagList : new ArrayList<>();
		// Resetting the index keeps an old choice from pointing into the new list.
		activeTagIndex = -1;
	}

	public List<TagInfo> getTagList() {
		return tagList;
	}

	public int getActiveTagIndex() {
		return activeTagIndex;
	}

	public void setActiveTagIndex(int index) {
		// No range check is done here; getActiveTag treats an out-of-range index as no tag.
		activeTagIndex = index;
	}

	public TagInfo getActiveTag() {
		// For example, with two tags, indexes 0 and 1 return a tag, while -1 or 2 return null.
		return activeTagIndex >= 0 && activeTagIndex < tagList.size() ? tagList.get(activeTagIndex) : null;
	}

	/**
	 * True while tags are offered and none is chosen.
	 */
	public boolean isMissingTag() {
		return !tagList.isEmpty() && getActiveTag() == null;
	}

	public int getWorkflowType() {
		return workflowType;
	}

	public void setWorkflowType(int workflowType) {
		// A repeated value returns early, so bindings are not notified when nothing changed.
		if(this.workflowType == workflowType){
			return;
		}
		this.workflowType = workflowType;
		notifyPropertyChanged(21);
	}

	public boolean forceQnaMode(){
		return this.forceQnaMode;
	}

	public void setSelfTimeOpen(boolean selfTimeOpen){
		this.selfTimeOpen = selfTimeOpen;
		notifyPropertyChanged(27);
	}

	public boolean isSelfTimeOpen(){
		return this.selfTimeOpen;
	}

	/**
	 * Reads the current RECORD_AUDIO grant; onRequestPermissionsResult repeats this after a
	 * permission prompt.
	 */
	public void initializePermissionStatus(Context context)   {
		doUpdateAudioPermissionStatus(context);
	}

	public void setCameraLensFacing(int lensFacing) {
		this.cameraLensFacing = lensFacing;
		notifyPropertyChanged(25);
	}

	public FilterManager getFilterManager() {
		return mFilterManager;
	}

	public int getCameraLensFacing() {
		return this.cameraLensFacing;
	}

	public void switchCameraLensFacing() {
		// Any value other than 0, including one set through setCameraLensFacing, switches to 0.
		if (cameraLensFacing == 0) {
			cameraLensFacing = 1;
		} else {
			cameraLensFacing = 0;
		}
		notifyPropertyChanged(25);
	}

	public void setAudioPermission(boolean granted) {
		audioCapture.setPermissionGranted(granted);
	}

	public void setSelfTimerBinding(SelfTimerBinding bindingSelfTimer) {
		this.bindingSelfTimer = bindingSelfTimer;
	}

	public void setCameraState(String cameraState) {
		this.cameraState = cameraState;
		notifyPropertyChanged(33);
	}

	public String getCameraState() {
		return this.cameraState;
	}

	/**
	 * Returns true and notifies bindings only when the value changed. The flashlight-enable and
	 * front-camera setters follow the same rule.
	 */
	public boolean setFlashlightOn(boolean flashlightOn) {
		if (this.flashlightOn == flashlightOn) {
			return false;
		}
		this.flashlightOn = flashlightOn;
		notifyPropertyChanged(22);
		return true;
	}

	public boolean isFlashlightOn() {
		return this.flashlightOn;
	}

	public boolean setFlashlightEnable(boolean flashlightEnable) {
		if (this.flashlightEnable == flashlightEnable) {
			return false;
		}
		this.flashlightEnable = flashlightEnable;
		notifyPropertyChanged(23);
		return true;
	}

	public boolean isFlashLightEnable() {
		return this.flashlightEnable;
	}

	public boolean setHasFrontFacingCamera(boolean hasFrontFacingCamera) {
		if (this.hasFrontFacingCamera == hasFrontFacingCamera) {
			return false;
		}
		this.hasFrontFacingCamera = hasFrontFacingCamera;
		notifyPropertyChanged(26);
		return true;
	}

	public boolean hasFrontFacingCamera() {
		return this.hasFrontFacingCamera;
	}

	public String getRecordMode() {
		return recordMode;
	}

	public boolean isPicMode() {
		// recordMode starts as MODE_VIDEO; a value other than the two constants makes both checks
		// false.
		return recordMode.equals(MODE_PIC);
	}

	public boolean isVideoMode() {
		return recordMode.equals(MODE_VIDEO);
	}

	public void setRecordMode(String recordMode) {
		// Unlike the flashlight setters, this setter and setRecordState notify bindings even when
		// the value is unchanged.
		this.recordMode = recordMode;
		notifyPropertyChanged(29);
	}


	public void setRecordState(String recordState) {
		this.recordState = recordState;
		notifyPropertyChanged(30);
	}

	public String getRecordState() {
		return recordState;
	}

	public void setRecordListChange() {
		notifyPropertyChanged(32);
	}

	public int getCountdown() {
		return selfTimerCountdown;
	}

	/**
	 * Returns early while a countdown runs, so a second start does not restart it. With the
	 * default delay, the countdown becomes 3 and the binding is told 3.
	 */
	public void startSelfTimer() {
		if (isSelfTimerActive()) {
			return;
		}
		selfTimerCountdown = selfTimerDelay;
		bindingSelfTimer.onSelfTimerStart(selfTimerDelay);
	}

	private void cancelSelfTimer() {
		selfTimerCountdown = 0;
		bindingSelfTimer.onSelfTimerStop();
	}

	/**
	 * Called once per tick. With a delay of 3 it reports 2, then 1, and on the third call reports
	 * ready and stop. The countdown is then 0, so later calls return at once.
	 */
	public void countdown() {
		if (selfTimerCountdown <= 0) {
			return;
		}
		selfTimerCountdown--;
		if (selfTimerCountdown > 0) {
			bindingSelfTimer.onSelfTimerCountdown(selfTimerCountdown);
		} else {
			bindingSelfTimer.onSelfTimerReady();
			bindingSelfTimer.onSelfTimerStop();
		}
	}

	/**
	 * Cancelling only when active keeps the binding from getting a stop event for a timer that
	 * never ran.
	 */
	public void cancelSelfTimerIfActive() {
		if (false == isSelfTimerActive()) {
			return;
		}

		cancelSelfTimer();
	}

	public boolean isSelfTimerActive() {
		return selfTimerCountdown > 0;
	}


	/**
	 * Injected after construction. initBeautyData runs here because the face setters skip writing
	 * while compositor is null.
	 */
	@Inject
	public void setCompositor(Composition0 compositor) {
		this.compositor = compositor;
		this.initBeautyData();
	}

	public void setStickerRes(File filterFile, String stickerId, String paster) {
		ProjectCompat.setRecorderSticker(project, filterFile, stickerId, paster);
		// Before a compositor is injected, only the project receives the sticker.
		if (compositor != null) {
			compositor.notifyContentChanged(project, 8);
		}
	}

	public boolean isClipsEmpty() {
		// A null clip manager counts as empty; the other clip methods call it without a check.
		return clipManager == null || clipManager.isEmpty();
	}

	public boolean isMaxClipNumsReached(){
		return clipManager.isMaxClipNumsReached();
	}

	public boolean isMaxDurationReached(){
		return clipManager.isMaxDurationReached();
	}

	public boolean isReachClipJumpTime(){
		return clipManager.isReachJumpTime();
	}

	public ClipState getClipState(int index) {
		return clipManager.getClipState(index);
	}

	public TPVideoBean getClip(int index) {
		return clipManager.getClip(index);
	}

	public float geClipMaxTimelineDurationSeconds(){
		return clipManager.getMaxTimelineDurationSeconds();
	}

	public void addClipChangeListener(TPClipManager.OnClipChangeListener onClipChangeListener) {
		clipManager.addClipChangeListener(onClipChangeListener);
	}

	public void addClipListener(TPClipManager.Listener clipListener){
		clipManager.addListener(clipListener);
	}

	public float getTimelineDuration(){
		return clipManager.getTimelineDuration();
	}

	public void onRecordFrame(long benchmarkMillis){
		clipManager.onRecordFrame(benchmarkMillis);
	}

	public int getClipCount() {
		return clipManager.getClipCount();
	}

	public List<TPVideoBean> getClipList(){
		return clipManager.getClipList();
	}

	public float getClipMaxDuration() {
		return clipManager.getMaxDuration();
	}


	/**
	 * Audio is reconfigured as mono 16-bit PCM before realize, and the music rate is reapplied
	 * from the current speed. The flashlight state is reset to off on every resume.
	 */
	public void onResume() {
		this.onAudioConfigurationChange();
		this.onSpeedChanged();

		if (audioCapture != null) {
			audioCapture.realize();
		}

		setFlashlightOn(false);

		this.musicModule.onPageResume();
	}

	public void setTopicSticker(PasterItemBean sticker) {
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	// SPEED
	//////////////////////////////////////////////////////////////////////////////////////////////

	//最大最小范围
	public static final int SPEED_LEVEL_MAX = 2;
	/**
	 * Speed levels run from -2 to 2, with level 0 as normal speed.
	 */
	public static final int SPEED_LEVEL_MIN = -SPEED_LEVEL_MAX;

	public static final float SPEED_LEVEL_F2 = 3.0F;
	public static final float SPEED_LEVEL_F1 = 2.0F;
	public static final float SPEED_LEVEL_0 = 1F;
	public static final float SPEED_LEVEL_S1 = 0.5F;
	/**
	 * One third, the inverse of level 2's 3.0, just as 0.5 is the inverse of 2.0.
	 */
	public static final float SPEED_LEVEL_S2 = 0.33333334F;

	@Bindable("videoSpeed")
	public int getVideoSpeedLevel() {
		// Read from the project on each call, so it matches whatever setVideoSpeedLevel last
		// stored there.
		return ProjectCompat.getVideoSpeedLevel(project);
	}

	public boolean isSpeedChanged() {
		return this.getVideoSpeedLevel() != 0;
	}

	@Bindable
	public float getVideoSpeed() {
		//level:0对应1倍播放（原速）
		//若项目coder level为-1，原画值返回0.5
		//若项目coder level为2，原画值返回3.0
		//以此类推
		switch (this.getVideoSpeedLevel()) {
			case 2:
				return SPEED_LEVEL_F2;
			case 1:
				return SPEED_LEVEL_F1;
			case -1:
				return SPEED_LEVEL_S1;
			case -2:
				return SPEED_LEVEL_S2;
			// Levels outside -2..2 fall back to 1.0.
			default:
				return SPEED_LEVEL_0;
		}
	}

	public void setVideoSpeedLevel(int level) {
		// The same level returns early, skipping the duration update, tracking, music rate and
		// notification.
		if (ProjectCompat.getVideoSpeedLevel(project) == level) {
			return;
		}
		ProjectCompat.setVideoSpeedLevel(project, level);
		onVideoSpeedLevelChanged(level);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	// Record duration
	//////////////////////////////////////////////////////////////////////////////////////////////

	private int maxDurationMillis;
	private int minDurationMillis;

	public void setMaxDurationS(int maxDurationS){
		// Converts seconds to milliseconds, so 15 becomes 15000. Unlike setMaxDurationMillis it
		// notifies no binding. The limits reach the clip manager only through commit or a speed
		// change.
		this.maxDurationMillis = maxDurationS * 1000;
	}

	public void setMaxDurationMillis(int maxDurationMillis) {
		this.maxDurationMillis = maxDurationMillis;
		notifyPropertyChanged(31);
	}

	/**
	 * Max length of the timeline, in seconds.
	 */
	public float getMaxTimelineDuration() {
		// For example, 15000 ms gives 15.0 seconds.
		return this.maxDurationMillis / 1000.0F;
	}

	/**
	 * @param millis
	 * 最短的录制时间
	 */
	public void setMinDurationMillis(int millis){
		this.minDurationMillis = millis;
	}

	public int getMinRecordDurationMillis(){
		return this.minDurationMillis;
	}

	public int getMinClipDurationMillis() {
		float speed = getVideoSpeed();

		// Scales the minimum by speed, rounding up above 1x and down otherwise. With 3000 ms,
		// speed 2.0 gives 6000, speed 0.5 gives 1500, and 0.33333334 gives 1000.00002, floored to
		// 1000.
		return (int) (speed > 1f ? Math.ceil(minDurationMillis * speed) : Math.floor(minDurationMillis * speed));
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	//    Recording
	//////////////////////////////////////////////////////////////////////////////////////////////

	private RecorderCreateInfo newRecorderCreateInfo()  {
		RecorderCreateInfo info = new RecorderCreateInfo();
		info.path = ProjectCompat.newCaptureFilePath(project).getAbsolutePath();

		//配置音频
		MediaFormat activeFormat = audioCapture.getActiveFormat();
		if (null != activeFormat) {
			info.audioChannels = MediaFormatSupport.getAudioChannelCount(activeFormat);
			info.audioSampleRate = MediaFormatSupport.getAudioSampleRate(activeFormat);
		} else {
			//音频格式未就绪时使用默认值
			info.audioChannels = 1;
			info.audioSampleRate = project.getAudioSampleRate();

			//非法参数上报
			RecordPageTracker.TRACKER.onAudioCaptureNotReady();
		}

		//配置视频
		info.isFlipY= TpSdkOrangeHelper.isRaceOpen(getTaopaiParams().bizScene);
		// The output size comes from the project, which doVideoConfigurationChanged keeps in step
		// with the viewfinder.
		info.videoWidth = getVideoOutputWidth();
		info.videoHeight = getVideoOutputHeight();
		info.videoInputWidth = getPreviewDisplayWidth();
		info.videoInputHeight = getPreviewDisplayHeight();
		// The transform is copied, so this info keeps the current layout even if a later
		// configuration change rewrites the shared array.
		System.arraycopy(getVideoOutputTransform(), 0, info.videoTransform, 0, info.videoTransform.length);

		info.speed = getVideoSpeed();
		return info;
	}

	public void commit(){
		// Pushes the current duration limits into the clip manager; call it after setting
		// durations, because the duration setters alone do not.
		this.doUpdateRecordDuration();
	}

	private void onVideoSpeedLevelChanged(int level) {
		// Duration limits are recomputed first, so getMinClipDurationMillis already sees the new
		// speed. Tracking, the music rate and the binding notification follow.
		doUpdateRecordDuration();
		RecordPageTracker.TRACKER.onSpeedChanged(level, getTaopaiParams());
		onSpeedChanged();
		notifyPropertyChanged(16);
	}

	/**
	 * 倍速变化时需要重新设置时间
	 */
	private void doUpdateRecordDuration() {
		// For example, a 15 s maximum at level 1 passes 15000 ms and speed 2.0 to the clip
		// manager, with a minimum clip of minDurationMillis times 2, rounded up.
		float maxTimelineDuration = this.getMaxTimelineDuration();
		float videoSpeed = this.getVideoSpeed();

		int minClipDurationMillis = this.getMinClipDurationMillis();
		if(clipManager != null){
			clipManager.setMinClipRecordTime(minClipDurationMillis);
			clipManager.setMaxTimelineDuration((int) (maxTimelineDuration * 1000), videoSpeed);
		}

	}

	private void onAudioConfigurationChange() {
		if (null == audioCapture) {
			return;
		}

		// The channel count of 1 matches the CHANNEL_IN_MONO mask set next; the sample rate is the
		// project's.
		MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, this.project.getAudioSampleRate(), 1);
		format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
		format.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);

		audioCapture.configure(0, format);
	}

	private void onSpeedChanged() {
		if (musicModule != null) {
			float playback = getVideoSpeed();
			// Music plays at the inverse of the video speed, so 2.0 becomes 0.5 and one third
			// becomes 3.
			musicModule.setPlaybackSpeed(1 / playback);
		}
	}

	public boolean isRecording() {
		// Recording means state 1 or 3, busy adds state 2, and ready is only state 0. A missing
		// recorder reads as not recording, not busy and not ready.
		if (null == this.mediaRecorder) {
			return false;
		}
		int state = mediaRecorder.getState();
		return 1 == state || 3 == state;
	}

	public boolean isRecorderBusy() {
		if (null == this.mediaRecorder) {
			return false;
		}
		int state = mediaRecorder.getState();
		return 1 == state
				|| 2 == state
				|| 3 == state;
	}

	public boolean isRecorderReady() {
		if (null == this.mediaRecorder){
			return false;
		}
		return 0 == mediaRecorder.getState();
	}

	/**
	 * has been recording time
	 */
	public long getRecordingTimeMillis() {
		if(null == mediaRecorder){
			return 0;
		}

		// Elapsed time is reported only in state 1, so state 3, which isRecording also counts,
		// gives 0. uptimeMillis does not advance during deep sleep.
		if(mediaRecorder.getState() != 1){
			return 0;
		}

		return SystemClock.uptimeMillis() - recordingStartMillis;
	}

	private void onRecorderStateChanged(MediaRecorder2 recorder, Void v) {
		// Runs on every state change, but only entry into state 1 restarts the clock.
		if (1 == mediaRecorder.getState()) {
			this.recordingStartMillis = SystemClock.uptimeMillis();
		}
	}

	/**
	 * Injected; the recorder takes its frames from this source.
	 */
	@Inject
	public  void setVideoSource(VideoOutputExtension videoSource){
		mediaRecorder.setVideoSource(videoSource);
	}

	public boolean beforeStartRecord() {
		if (null == mediaRecorder) {
			Log.e(TAG, "missing the recorder instance");
			return false;
		}

		// Only state 0 is accepted; any other state is logged with its value and rejected.
		int state = mediaRecorder.getState();
		if (0 != state) {
			Log.fe(TAG, "the recorder is not ready to start: %d", state);
			return false;
		}
		return true;
	}

	public boolean startRecording() {
		// The create-info is built before start, so it captures ratio, rotation, speed and audio
		// format as they are at this moment.
		RecorderCreateInfo info = newRecorderCreateInfo();
		try {
			mediaRecorder.start(info);
		} catch (Exception e) {
			Log.e(TAG, "failed to start recorder", e);
			return false;
		}

		// The clip manager learns of the new clip only after start succeeded; a start exception
		// returns false before this point, so no clip is registered.
		float videoSpeed = this.getVideoSpeed();

		// update clip manager
		clipManager.onRecordStarted(
				info.path,
				videoSpeed
		);
		return true;
	}

	public void stopRecording() {
		mediaRecorder.stop();
	}

	public void onPause() {
		this.musicModule.onPagePause();

		if (audioCapture != null) {
			audioCapture.unrealize();
		}
	}

	public void onDestroy() {
		if (null != audioCapture) {
			audioCapture.close();
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	// VIDEO CONFIGURATION
	//////////////////////////////////////////////////////////////////////////////////////////////

	public void setInputVideo(int width, int height) {
		// A new preview size triggers an immediate relayout. For example, 1080x1920 at 9:16 gives
		// a 1080x1920 viewfinder.
		this.previewDisplayWidth = width;
		this.previewDisplayHeight = height;

		this.doVideoConfigurationChanged();
	}

	public void setVideoAspectRatioMode(int ratioMode) {
		setVideoAspectRatioMode(ratioMode, false);
	}

	public void setVideoAspectRatioMode(int ratioMode, boolean force) {
		// The same ratio returns early with no relayout. force only suppresses the binding
		// notification; the project and the layout still change.
		if (this.getVideoAspectRatioMode() == ratioMode) {
			return;
		}
		ProjectCompat.setRatio(project, ratioMode);
		this.doVideoConfigurationChanged();
		if (!force) {
			notifyPropertyChanged(18);
		}
	}

	/**
	 * Cycles through ratioSupported: with [2, 8, 4] and current mode 4, index 2 wraps to 0 and
	 * returns 2. A mode not in the list, or a null or empty list, returns the current mode.
	 */
	public int getNextRatioMode() {
		int ratioMode = this.getVideoAspectRatioMode();
		if (ratioSupported == null || ratioSupported.size() < 1) {
			return ratioMode;
		}
		int size = ratioSupported.size();
		for (int i = 0; i < size; i++) {
			if (ratioSupported.get(i) == ratioMode) {
				return ratioSupported.get((i + 1) % size);
			}
		}
		return ratioMode;
	}

	/**
	 * A record template's settings: its ratio block gives the selectable ratios and the default one.
	 */
	public void setOptions(MLTDocumentElement.RecordAttr options) {
		// A missing ratio block changes nothing. Otherwise the selectable list is replaced when a
		// switch scope is given, and the default ratio is applied with notification.
		if (options.ratio == null) {
			return;
		}
		if (options.ratio.switchScope != null) {
			setRatioSupported(options.ratio.getSwitchScope());
		}
		setVideoAspectRatioMode(options.ratio.getDefaultScope());
	}

	public void setRatioSupported(ArrayList<Integer> ratioSupported) {
		this.ratioSupported = ratioSupported;
	}

	public ArrayList<Integer> getRatioSupported() {
		return this.ratioSupported;
	}

	public boolean isAspectRatioModeLocked() {
		return this.clipManager.hasProgress();
	}

	public int getVideoAspectRatioMode() {
		return ProjectCompat.getAspectRatioMode(project);
	}

	public boolean isVideoLandscape() {
		// 4: 16:9
		return getVideoAspectRatioMode() == 4;
	}

	/**
	 * The new orientation is stored even when rotation is disabled and false is returned; the next
	 * layout that allows rotation applies it. A relayout runs and true is returned only when
	 * rotation is allowed.
	 */
	public boolean setDeviceOrientation(int deviceOrientation) {
		if (this.deviceOrientation == deviceOrientation) {
			return false;
		}
		this.deviceOrientation = deviceOrientation;
		if (isAutoRotateDisabled()) {
			return false;
		}
		this.doVideoConfigurationChanged();
		return true;
	}

	/**
	 * With rotation disabled, the rotation already applied decides. Otherwise this needs the 16:9
	 * mode and the device held at 90 or 270 degrees.
	 */
	public boolean isPortraitToLandscapeMode() {
		if (isAutoRotateDisabled()) {
			return 90 == videoOutputRotation || 270 == videoOutputRotation;
		}
		return isVideoLandscape() && this.isDeviceLandscape();
	}

	public boolean isDeviceLandscape() {
		return 90 == deviceOrientation || 270 == deviceOrientation;
	}

	public void setAutoRotate(boolean autoRotate) {
		this.autoRotate = autoRotate;
	}

	public void setRatioPadding(int[] ratioPadding) {
		this.mRatioPadding = ratioPadding;
	}

	/**
	 * Rotation follows the device only when auto-rotate is on, no clips exist, nothing is
	 * recording and the ratio mode is 4.
	 */
	public boolean isAutoRotateDisabled() {
		return false == this.autoRotate
				|| false == this.clipManager.isEmpty()
				|| this.isRecording()
				|| false == this.isVideoLandscape();
	}

	private void doVideoConfigurationChanged() {
		// Otherwise the output rotation keeps its previous value.
		if (!isAutoRotateDisabled()) {
			videoOutputRotation = deviceOrientation;
		}

		int videoWidth = getPreviewDisplayWidth();
		int videoHeight = getPreviewDisplayHeight();

		int videoAspectRatioMode = getVideoAspectRatioMode();
		int videoRatioWidth;
		int videoRatioHeight;
		switch (videoAspectRatioMode) {
			case 2:
				// 1:1
				videoRatioWidth = 1;
				videoRatioHeight = 1;
				break;
			case 4:
				// 16:9
				videoRatioWidth = 16;
				videoRatioHeight = 9;
				break;
			case 8:
				// 3:4
				videoRatioWidth = 3;
				videoRatioHeight = 4;
				break;
			default:
				// 9:16
				videoRatioWidth = 9;
				videoRatioHeight = 16;
		}

		// weights of the viewfinder width and height in display orientation
		int weightWidth;
		int weightHeight;
		// At 90 or 270 degrees the ratio weights swap, so a 16:9 output is laid out as 9:16 on
		// screen.
		if (90 == videoOutputRotation || 270 == videoOutputRotation) {
			weightWidth = videoRatioHeight;
			weightHeight = videoRatioWidth;
		} else {
			weightWidth = videoRatioWidth;
			weightHeight = videoRatioHeight;
		}

		// Cross-multiplying compares the aspect ratios without division. For example, with a
		// 720x1280 preview at 16:9 and rotation 0, 720*9=6480 is less than 1280*16, so the width
		// stays 720 and the height becomes 720*9/16=405.
		if (videoWidth * weightHeight < videoHeight * weightWidth) {
			//按宽度撑满
			viewfinderWidth = videoWidth;
			viewfinderHeight = videoWidth * weightHeight / weightWidth;
		} else {
			//按高度撑满
			viewfinderHeight = videoHeight;
			viewfinderWidth = videoHeight * weightWidth / weightHeight;
		}

		// Rounds each side down to an even value, so 405 becomes 404.
		viewfinderWidth = (viewfinderWidth / 2) * 2;
		viewfinderHeight = (viewfinderHeight / 2) * 2;

		int outputWidth;
		int outputHeight;
		// The viewfinder is turned back into the video's own orientation. At 90 degrees in 16:9, a
		// 720x1280 viewfinder gives a 1280x720 output.
		if (90 == videoOutputRotation || 270 == videoOutputRotation) {
			outputWidth = viewfinderHeight;
			outputHeight = viewfinderWidth;
		} else {
			outputWidth = viewfinderWidth;
			outputHeight = viewfinderHeight;
		}
		ProjectCompat.setVideoSize(project, outputWidth, outputHeight);

		int padding = 0;

		// Padding entries map by mode: 1 reads entry 3, 2 reads 1, 4 reads 2, 8 reads 0, and any
		// other mode keeps 0.
		if (null != mRatioPadding) {
			switch (getVideoAspectRatioMode()) {
				case 1:
					padding = mRatioPadding[3];
					break;
				case 2:
					padding = mRatioPadding[1];
					break;
				case 4:
					padding = mRatioPadding[2];
					break;
				case 8:
					padding = mRatioPadding[0];
					break;
			}
		}

		// Moves the preview centre, offset by half the padding, to the origin, rotates by the
		// output rotation converted to radians, then moves to the output centre. Integer division
		// applies before the values are converted. For example, a 720x1280 preview with no
		// padding, rotation 0 and a 720x404 output translates by (-360, -640), then by (360, 202).
		Matrix3.setTranslate(-previewDisplayWidth / 2, (-previewDisplayHeight + padding) / 2, videoOutputTransform);

		if (0 != videoOutputRotation) {
			Matrix3.postRotateZ(videoOutputTransform, 0, 0, (float) (videoOutputRotation * Math.PI / 180), videoOutputTransform);
		}
		Matrix3.postTranslate(videoOutputTransform, outputWidth / 2, outputHeight / 2, videoOutputTransform);

	}

	/**
	 * Rewritten in place by every layout; getVideoOutputTransform returns this same array, not a
	 * copy.
	 */
	private final float[] videoOutputTransform = {
			1.0f, 0.0f, 0.0f,
			0.0f, 1.0f, 0.0f,
			0.0f, 0.0f, 1.0f,
	};

	public float[] getVideoOutputTransform() {
		return videoOutputTransform;
	}

	public int getViewfinderWidth() {
		return viewfinderWidth;
	}

	public int getViewfinderHeight() {
		return viewfinderHeight;
	}

	public int getVideoOutputWidth(){
		// Read from the project, whose size doVideoConfigurationChanged sets.
		return project.getWidth();
	}

	public int getVideoOutputHeight(){
		return project.getHeight();
	}

	public int getPreviewDisplayWidth() {
		return previewDisplayWidth;
	}

	public int getPreviewDisplayHeight() {
		return previewDisplayHeight;
	}

	public boolean isRequestingPermission() {
		return requestingPermission;
	}

	public void setRequestingPermission(boolean isRequestingPermission) {
		this.requestingPermission = isRequestingPermission;
	}


	@Override
	public int getFilterIndex() {
		return ProjectCompat.getRecorderFilterIndex(project);
	}

	public FilterTrack getActiveFilter() {
		return ProjectCompat.getRecorderFilter(project);
	}

	@Override
	public void setFilter(FilterRes1 res) {
		// Changes are detected by filter index alone: a null res counts as index 0, and a res
		// carrying the current index is ignored.
		int index = ProjectCompat.getRecorderFilterIndex(project);
		int newIndex = null == res ? 0 : res.filterIndex;
		if (index != newIndex) {
			ProjectCompat.setRecorderFilter(project, res);
			if (null != compositor) {
				compositor.notifyContentChanged(project, 1);
			}
			notifyPropertyChanged(24);
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////
	// 美颜美型
	//////////////////////////////////////////////////////////////////////////////////////
	public void initBeautyData(){
		// Applies the face template manager's current beauty and shape data and enables both. The
		// writes take effect only once a compositor exists, which is why setCompositor calls this
		// method.
		BeautyData beautyData = mFaceTemplateManager.getCurrentBeauty();
		ShapeData shapeData = mFaceTemplateManager.getShapeData();

		setFaceBeautifier(beautyData);
		setFaceBeautifierEnable(true);
		setFaceShaper(shapeData);
		setFaceShaperEnable(true);
	}

	public void saveBeautyInfo() {
		mFaceTemplateManager.saveBeautyInfo();
	}

	public BeautyData getCurrentBeauty(){
		return this.mFaceTemplateManager.getCurrentBeauty();
	}

	public FaceTemplateManager getFaceTemplateManager() {
		return this.mFaceTemplateManager;
	}

	@Override
	public void setFaceBeautifier(BeautyData beautyData) {
		//设置美颜
		if (null != compositor && getTaopaiParams() != null) {
			ProjectCompat.setBeautyDataOld(project, beautyData);
			compositor.notifyContentChanged(project, 2);
		}
	}

	public void setFaceBeautifierEnable(boolean enable) {
		if (null != compositor) {
			ProjectCompat.setSkinBeautifierEnable(project, enable);
			compositor.notifyContentChanged(project, 2);
		}
	}

	@Override
	public void setFaceShaper(SimpleFaceInfo info) {
		// Unlike the other face setters, this one needs no compositor and notifies nothing.
		if(this.project != null){
			ProjectCompat.setFaceInfo(project, info);
		}
	}

	public void setFaceShaper(ShapeData shapeData) {
		//设置美型
		if (compositor != null) {
			ProjectCompat.setShapeData(project, shapeData);
			compositor.notifyContentChanged(project, 4);
		}
	}

	public void setFaceShaperEnable(boolean enable) {
		if (null != compositor) {
			ProjectCompat.setFaceShaperEnable(project, enable);
			compositor.notifyContentChanged(project, 4);
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////
	// MUSIC
	//////////////////////////////////////////////////////////////////////////////////////

	public TaopaiParams getTaopaiParams() {
		return params;
	}

	public void commitToProject(Project project) {
		// Works on the project passed in, not this model's own, setting its need-audio flag to
		// that project's default.
		boolean need = ProjectCompat.getDefaultNeedAudio(project);
		ProjectCompat.setNeedAudio(project, need);
	}

	public void setClipListFlatten(Project project,Map<Integer, TemplateSegment> list){
		// The map is read by keys 0 through size-1. An empty map leaves the project untouched;
		// otherwise the project is reset first.
		if(list.size() > 0){
			ProjectCompat.reset(project);
			for(int i=0;i<list.size();i++){
				TemplateSegment segment = list.get(i);
				// A missing key ends the method, keeping the tracks appended so far.
				if(segment == null){
					return;
				}
				TixelDocument document = project.getDocument();
				//视频轨道
				int outWidth = document.getWidth();
				int outHeight = document.getHeight();
				VideoTrack videoTrack = ProjectCompat.addVideoTrack(project);
				ProjectCompat.setContentSize(videoTrack, outWidth, outHeight);
				ProjectCompat.setPath(videoTrack, segment.videoMergePath);

				ProjectCompat.appendVideoTrack(project, videoTrack);

				ProjectCompat.setRawIndex(videoTrack, i);

			}
		}
	}

	public AudioTrack newAudioTrack() {
		return ProjectCompat.createAudioTrack(project);
	}

	//////////////////////////////////////////////////////////////////////////////////////
	// DLC
	//////////////////////////////////////////////////////////////////////////////////////

	public CatalogNavigation getStickerCatalogNavigation() {
		return stickerNavigation;
	}

	/**
	 * Load the background tracks by given params into the DLC content cache and write back to the project.
	 */
	public Single<File> loadMusic() {
		// Uses the music URL, start offset and id carried in the page params.
		return loadMusic(
				params.musicUrl,
				params.musicStartMs,
				params.musicId
		);
	}

	public Single<File> loadMusic(String url, long startMs, String musicId) {
		// TextUtils.isEmpty treats null and "" alike. A missing id or URL returns null instead of
		// a Single, so callers must check for it.
		if(TextUtils.isEmpty(musicId) || TextUtils.isEmpty(url)) return null;

		return contentCache
				.addFileToCache(7, musicId, url)
				.doOnSuccess(file -> {
					// The project's audio track is set only when the cache delivers the file,
					// using the given start offset and id.
					ProjectCompat.setAudioTrack(
							project,
							file.getAbsolutePath(),
							startMs,
							musicId
					);
				});
	}

	/**
	 * 预览播放器是否播放
	 *
	 * @param playInPreview
	 */
	public void setMusicPlayingInPreview(boolean playInPreview) {
		this.musicModule.setPlayingInPreview(playInPreview);
	}

	/**
	 * 预览时用于静音
	 *
	 * @param mutePreview
	 */
	public void setMusicMutePreview(boolean mutePreview) {
		this.musicModule.setMutePreview(mutePreview);
	}

	public void replay() {
		// Stops the music, then has the player re-evaluate its playback status.
		this.musicModule.doStop();
		this.musicModule.doUpdatePlaybackStatus();
	}

	public void onRequestPermissionsResult(Context context) {
		// The requesting flag is cleared before the grant is re-read.
		this.setRequestingPermission(false);
		doUpdateAudioPermissionStatus(context);
	}

	private void doUpdateAudioPermissionStatus(Context context) {
		int result = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
		// Only PERMISSION_GRANTED counts as granted; any other result marks audio as not
		// permitted.
		this.audioCapture.setPermissionGranted(PackageManager.PERMISSION_GRANTED == result);
	}

	public void onAudioConfigured(AudioCaptureDevice microphone, MediaFormat format) {

	}
}
