/*
 * Holds the biometrics result of one detection run and fills it. It saves captured frames as image
 * files under the app's files directory and records their paths and buffers. It also checks
 * reflection, takes timed extra captures from preview frames, and sends results and errors through
 * a MessageDispatcher2. getResult creates the result lazily, and the collect methods expect it to
 * exist. finishWithError and sendResultBundle stamp end time and code on it, when it exists,
 * before sending message 13.
 */
package detect.listener;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.security.realidentity.algo.wrapper.entity.detector.ABDetectType;
import com.alibaba.security.realidentity.algo.wrapper.entity.result.ABActionResult;
import com.alibaba.security.realidentity.algo.wrapper.entity.result.ABImageResult;
import com.alibaba.security.realidentity.algo.wrapper.entity.result.ALBiometricsResult;
import com.alibaba.security.realidentity.biz.config.RPBizConfig;
import com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect;

import java.io.File;

import android.taobao.windvane.jsbridge.api.a_2;
import detect.api.DetectCallback;
import detect.base.DetectorBase;
import detect.listener.DetectListener;
import detect.dispatch.BundleMessage;
import detect.dispatch.MessageDispatcher2;
import security.util.ByteFileWriter;
import security.util.StringHasher;

/**
 * 检测数据管理类
 * 
 */
public class DetectManager {
	public final RPBizConfig config;
	public final Context context;
	public final DetectCallback callback;
	/**
	 * Start of the timed capture window in milliseconds; it is -1 until set, and reset sets it to
	 * 0.
	 */
	public long startTime = -1;
	/**
	 * Number of images taken so far; processPreviewFrame stops once this reaches the configured
	 * image count.
	 */
	public int capturedCount = 0;
	public boolean capturing = false;
	public ALBiometricsResult biometricsResult;
	public static final int MODE_DEFAULT = 1;
	public final MessageDispatcher2 messageDispatcher;

	public DetectManager(Context context, RPBizConfig config, DetectListener listener,
			DetectCallback callback) {
		this.context = context;
		this.callback = callback;
		this.config = config;
		this.messageDispatcher = new MessageDispatcher2(listener);
	}

	/**
	 * 采集全局照片
	 */
	public boolean collectGlobalImage(DetectorBase markFrame) {
		// Returns false when the result is missing (the NullPointerException is caught) or when
		// the frame has no image; a failed file write still returns true because saveGlobalImage
		// reports nothing.
		try {
			if (biometricsResult.getGlobalImage() == null) {
				biometricsResult.setGlobalImage(new ABImageResult());
			}
			byte[] globalImage = markFrame.getImageData();
			if (globalImage == null) {
				return false;
			}
			saveGlobalImage(biometricsResult, globalImage);
		} catch (Throwable e) {
			return false;
		}
		return true;
	}

	/**
	 * 采集局部照片
	 */
	public boolean collectLocalImage(DetectorBase markFrame) {
		try {
			if (biometricsResult.getLocalImage() == null) {
				biometricsResult.setLocalImage(new ABImageResult());
			}
			byte[] localImage = markFrame.getPreviewData();
			if (localImage == null) {
				return false;
			}
			saveLocalImage(biometricsResult, localImage);
		} catch (Throwable e) {
			return false;
		}
		return true;
	}

	/**
	 * 采集质量最高的照片
	 */
	public boolean collectImages(DetectorBase markFrame) {
		try {
			byte[] curImage;
			// Less-image mode saves the YUV data with the angles as landmarks; otherwise it saves
			// the snapshot with the landmarks.
			if (config.getBiometricsConfig().isLessImageMode()) {
				curImage = markFrame.getYuvData();
				biometricsResult.getQualityImage().setLandmarks(markFrame.getAngles());
			} else {
				curImage = markFrame.getSnapshot();
				biometricsResult.getQualityImage().setLandmarks(markFrame.getLandmarks());
			}

			if (curImage == null) {
				return false;
			}

			saveQualityImage(biometricsResult, curImage);
            // The original snapshot is saved only after the quality image was obtained; a missing
            // snapshot is skipped silently.
            if(config.getBiometricsConfig().isNeedOriginalImage()) {
				byte[]originImage=markFrame.getSnapshot();
				if(originImage!=null)
				{
					saveOriginImage(biometricsResult, originImage);
				}
			}
			if(markFrame.getFaceRect()!=null)
			{
				biometricsResult.getQualityImage().setFaceRect(new  int[] {markFrame.getFaceRect().left,
						markFrame.getFaceRect().top,
						Rect.width(markFrame.getFaceRect()),
						Rect.height(markFrame.getFaceRect())});
			}

		} catch (Throwable e) {
			return false;
		}
		return true;
	}

	/**
	 * 保存质量最高的照片
	 */
	public void saveQualityImage(ALBiometricsResult biometricsResult, byte[] qualityImage) {
		if (qualityImage == null) {
			return;
		}
		// Reuses the existing quality entry, which collectImages has just given landmarks, so they
		// are kept; the entry is attached only if the file write succeeds.
		ABImageResult abImageResult = this.biometricsResult.getQualityImage();
		if (abImageResult == null) {
			abImageResult = new ABImageResult();
		}
		if (saveImage(qualityImage, "best", abImageResult)) {
			biometricsResult.setQualityImage(abImageResult);
		}
	}

	/**
	 * 保存局部照片
	 */
	public void saveLocalImage(ALBiometricsResult biometricsResult, byte[] localImage) {
		if (localImage == null) {
			return;
		}
		ABImageResult abImageResult = this.biometricsResult.getLocalImage();
		if (abImageResult == null) {
			abImageResult = new ABImageResult();
		}
		if (saveImageFile(localImage, "local", abImageResult, ".png")) {
			biometricsResult.setLocalImage(abImageResult);
		}
	}

	/**
	 * 保存全局照片
	 */
	public void saveGlobalImage(ALBiometricsResult biometricsResult, byte[] globalImage) {
		if (globalImage == null) {
			return;
		}
		ABImageResult abImageResult = this.biometricsResult.getGlobalImage();
		if (abImageResult == null) {
			abImageResult = new ABImageResult();
		}
		if (saveImageFile(globalImage, "global", abImageResult, ".png")) {
			biometricsResult.setGlobalImage(abImageResult);
		}
	}

	public void saveOriginImage(ALBiometricsResult biometricsResult, byte[] originImage) {
		if (originImage == null) {
			return;
		}
		ABImageResult abImageResult = this.biometricsResult.getOriginImage();
		if (abImageResult == null) {
			abImageResult = new ABImageResult();
		}
		if (saveImage(originImage, "origin", abImageResult)) {
			biometricsResult.setOriginImage(abImageResult);
		}
    }

	public boolean saveImage(byte[] imageData, String prefix, ABImageResult result) {
		return saveImageFile(imageData, prefix, result, ".jpeg");
	}

	/**
	 * The buffer and path are set on the result even when the write fails, and callers attach the
	 * entry only on true. The file name is StringHasher.hash(prefix) plus the extension, placed in
	 * getFilesDir().
	 */
	public boolean saveImageFile(byte[] imageData, String prefix,
			ABImageResult result, String pictureType) {
		result.setImageBuffer(imageData);
		String filename = StringHasher.hash(prefix) + pictureType;
		String path = a_2.b(new StringBuilder().append(context.getFilesDir().toString()), File.separator,
				filename);
		boolean success = ByteFileWriter.write(new File(path), imageData);
        result.setImagePath(path);
		return success;
	}

	/**
	 * 更新动作结果
	 */
	public boolean collectActionImages(DetectorBase markFrame, ABActionResult actionResult, int curAction) {
		try {
			// Clearing first keeps repeated calls from piling up images. Only entries 0 and 1 are
			// saved; for example, curAction 2 gives the prefixes action_2_0 and action_2_1. With
			// fewer than two entries the index error is caught and false is returned, and any
			// image already added is kept.
			actionResult.getImageList().clear();
			for (int i = 0; i < 2; i++) {
				ABImageResult action = new ABImageResult();
				byte[] image = markFrame.getActionList().get(i).getImage();
				if (saveImage(image, "action_" + curAction + "_" + i, action)) {
					actionResult.addImageResult(action);
				}
			}
		} catch (Throwable e) {
			return false;
		}

		return true;
	}

	/**
	 * 初始化检测结果
	 */
	private void initResult() {
		biometricsResult = new ALBiometricsResult();
		biometricsResult.setBeginTime(System.currentTimeMillis());
		biometricsResult.setQualityImage(new ABImageResult());
	}

	/**
	 * 获取结果信息
	 */
	public ALBiometricsResult getResult() {
		// Lazily creates the result with its begin time and an empty quality entry, so
		// collectImages can set landmarks on it.
		if (biometricsResult == null) {
			initResult();
		}
		return biometricsResult;
	}

	public Message createMessage(int messageType, Object message) {
		return messageDispatcher.obtainMessage(messageType, message);
	}

	public Message createMessageWhat(int messageType) {
		return messageDispatcher.obtainMessage(messageType);
	}

	public void sendMessage(int messageType, Object message) {
		messageDispatcher.send(createMessage(messageType, message));
	}

	public void sendMessageWhat(int messageType) {
		messageDispatcher.send(createMessageWhat(messageType));
	}

	/**
	 * Success result: code 0 in the result and 0 as the BundleMessage's first argument, sent as
	 * message 13 like the error path.
	 */
	public void sendResultBundle() {
		Bundle resultBundle = new Bundle();
		resultBundle.putAll(buildResultBundle(0));
		sendMessage(13, new BundleMessage(0, resultBundle));
	}

	/**
	 * 设置当前检测动作类型
	 */
	public void setActionType(ABDetectType actionType, boolean enableClassify, boolean enableFaceCheck) {
		// enableClassify only decides whether setEnabled is called, and that call passes
		// enableFaceCheck. For example, (KEEP_STILL, false, false) skips setEnabled and calls
		// setActionType(KEEP_STILL, false). Nothing happens without a callback.
		if (callback != null) {
			if (enableClassify) {
				callback.setEnabled(enableFaceCheck);
			}
			callback.setActionType(actionType, enableFaceCheck);
		}
	}

	/**
	 * @return 错误码
	 */
	public int getCheckCode() {
		// Returns 1060, which isHintCode treats as a hint, whenever reflection is out of range;
		// otherwise returns 0.
		if (!isReflectionInRange()) {
			return 1060;
		}
		return 0;
	}

	/**
	 * 判断反光系数是否处于合适的范围内
	 */
	public boolean isReflectionInRange() {
		// A threshold of 0 or less always counts as out of range. The accepted range is [-0.1,
		// threshold), so with threshold 0.5 a value of 0.3 passes, while 0.5 or -0.2 fail.
		if (config.getBiometricsConfig().getReflectILThreshold() > 0) {
			if (callback.getReflectionIL() >= -0.1
					&& callback.getReflectionIL() < config.getBiometricsConfig().getReflectILThreshold()) {
				return true;
			}
		}
		return false;
	}

	public void finishWithError(int code, Bundle data) {
		Bundle resultBundle = new Bundle();
		// Caller data is copied first, so the result entry and K_ERROR_CODE written after it win
		// on equal keys; the BundleMessage's first argument is 1 here.
		if (data != null) {
			resultBundle.putAll(data);
		}
		resultBundle.putAll(buildResultBundle(code));
		resultBundle.putInt("K_ERROR_CODE", code);
		sendMessage(13, new BundleMessage(1, resultBundle));
	}

	private Bundle buildResultBundle(int bioCode) {
		Bundle resultBundle = new Bundle();
		long now = System.currentTimeMillis();
		// With no result yet the bundle stays empty; otherwise the shared result is stamped with
		// end time and code before it is put in.
		if (biometricsResult != null) {
			biometricsResult.setEndTime(now);
			biometricsResult.setBiometricsResult(bioCode);
			resultBundle.putSerializable("K_RESULT_DATA", biometricsResult);
		}
		return resultBundle;
	}

	public void reset() {
		capturedCount = 0;
		// Uses 0 rather than the initial -1, and the action type returns to AIMLESS with
		// setEnabled(true).
		startTime = 0;
		capturing = false;
		getResult().wipeRetryTime();
		setActionType(ABDetectType.AIMLESS, true, true);
	}

	public boolean hasQualityImage() {
		return biometricsResult != null && biometricsResult.getQualityImage() != null
				&& biometricsResult.getQualityImage().getImagePath() != null;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setCapturedCount(int capturedCount) {
		this.capturedCount = capturedCount;
	}

	public void setCapturing(boolean capturing) {
		this.capturing = capturing;
	}

	public void processPreviewFrame(byte[] data, int width, int height, int format) {
		try {
			// Nothing is captured without a callback, while capturing is off, or once imageCount
			// images exist; an imageCount above three captures nothing.
			if (callback == null || !capturing || capturedCount >= config.getBiometricsConfig().getImageCount()) {
				return;
			}
			int totalCount = config.getBiometricsConfig().getImageCount();
			if (totalCount > 3) {
				return;
			}
			// Example: imageCount 3 and interval 500 give two slots. The first, (start+500,
			// start+1000), needs capturedCount below 2, and the second, (start+1000, start+1500),
			// needs it below 3. After start+1500 capturing switches off. Each saved image is
			// counted and sent as message 2.
			totalCount -= 1;
			int interval = config.getBiometricsConfig().getImageIntervals();
			long startTime = this.startTime;
			long now = System.currentTimeMillis();
			if (now > startTime + totalCount * interval + interval) {
				capturing = false;
				return;
			}
			long intervalTimer = interval;
			for (int i = 0; i < totalCount; i++) {
				long captureTime = (i + 1) * interval + startTime;
				if (now > captureTime && now < captureTime + intervalTimer
						&& capturedCount < i + 2) {
					Bundle output = callback.analyzeFrame(data, width, height, format);
					if (output != null) {
						byte[] image = output.getByteArray("img");
						if (image != null) {
							ABImageResult result = new ABImageResult();
							if (saveImage(image, "continue" + i, result)) {
								capturedCount++;
								sendMessage(2, result);
							}
						}
					}
				}
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * Fifteen codes, including -10212, which ActionCheckState reports.
	 */
	public final boolean isRetryErrorCode(int errorCode) {
		switch (errorCode) {
		case -10407:
		case -10405:
		case -10217:
		case -10207:
		case -10106:
		case -10100:
		case -10205:
		case -10204:
		case -10212:
		case -10211:
		case -10210:
		case -10209:
		case -10202:
		case -10201:
		case -10200:
			return true;
		}
		return false;
	}

	/**
	 * Sixteen codes, including 1060 from getCheckCode.
	 */
	public final boolean isHintCode(int errorCode) {
		switch (errorCode) {
		case -10219:
		case 1004:
		case 1013:
		case 1060:
		case 1090:
		case 1001:
		case 1002:
		case -10215:
		case -10214:
		case -10213:
		case 1006:
		case 1007:
		case 1008:
		case 1053:
		case 1054:
		case 1055:
			return true;
		}
		return false;
	}
}
