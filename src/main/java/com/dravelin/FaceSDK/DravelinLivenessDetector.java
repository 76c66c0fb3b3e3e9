/*
 * Runs a per-frame face liveness check on YUV camera frames and reports each frame and each
 * action's outcome to a listener. init builds the native LiveDetector and the FaceDetect instance,
 * and must run before reset, release, changeDetectType or doDetect, since all of them call
 * liveDetProc. doDetect rotates and mirrors each frame, runs the detector with the action in
 * methodIdx, and wraps the result in a DetectedFrame that scores face quality. When an action
 * passes, it asks the listener for the next DetectType and moves to it through changeDetectType.
 * DetectedFrame can later crop the stored frame around the face and encode it as JPEG.
 */
package com.dravelin.FaceSDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Debug;
import android.util.Log;

import com.alibaba.security.biometrics.build.FacePoints;
import com.alibaba.security.biometrics.build.FileUtil;
import com.alibaba.security.biometrics.build.LiveDetector;
import com.alibaba.security.biometrics.liveness.face.DetectConfig;
import com.alibaba.security.biometrics.liveness.face.DetectInfo;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.dravelin.facedetectv1small.FaceDetect;
import com.dravelin.facedetectv1small.FaceDetect.FaceRect;
import com.dravelin.facedetectv1small.FaceDetect.QualityResult;
import com.dravelin.facedetectv1small.LiveDetect.LiveResult;
import com.dravelin.facedetectv1small.LiveDetect.MovementType;
import com.dravelin.matching.UvcInputAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

public class DravelinLivenessDetector extends LivenessDetector {
	private final String TAG = "FaceLiveDetectSDK";
	/**
	 * Created only in init; any call before that fails on a null reference.
	 */
	private  LiveDetector liveDetProc = null;
	private  int  MAX_FACE =10;
	/**
	 * Preallocated result slots that the native process call fills in; doDetect reads only slot 0.
	 */
	private  FaceRect faceDetcRect[] = new FaceRect[MAX_FACE];
	private  FacePoints.Point eyePointF[] = new FacePoints.Point[2];

	/**
	 * Preview size given to the native init; it defaults to 432x768 and is replaced by doDetect
	 * when the orientation-adjusted frame size differs.
	 */
	LiveDetector.PreviewConfig	paramData = new LiveDetector.PreviewConfig();
	private FaceDetect faceDetectProc = null;
	int m_ProcessedCount = 0;
	int m_ProcessMaxFrames = 40;
	/**
	 * Milliseconds allowed per action, measured from m_currentSystemTime, which reset and
	 * changeDetectType restart.
	 */
	float m_ProcessMaxTime = 4000;
	DetectType m_CurrentDetectType = DetectType.AIMLESS;
	DetectListener m_detectListener;
	Context per_context = null;
	/**
	 * Number of frames still forced to Idle before the requested movement is restored; set by
	 * changeDetectType and counted down in doDetect.
	 */
	int m_AIMLESSWaitCount = 0;
	/**
	 * One threshold used for two counters: consecutive no-face frames and consecutive multi-face
	 * frames.
	 */
	int m_MaxNoFaceCount = 10;
	int m_NoFaceWaitCount = 0;
	int nMulitFaceCnt = 0;
	DetectConfig curConfig = null;
	private LiveResult statusSign3D = LiveResult.NoError;
	/**
	 * Only the 3D branches in doDetect set this, and reset does not clear it, so a verdict carries
	 * into later frames.
	 */
	private boolean is3D = false;
	private float thresholdActive = 1.2f;
	private float thresholdNotActive = 1.4f;
	private int photoCompressQuality = 80;
	
	/**
	 * Method vector passed to the native detector: [0] movement ordinal, [1] frame budget, [3] and
	 * [4] thresholds times 100, [5] no-face count, [6] debug flag, [7] and [8] pitch and yaw times
	 * 100.
	 */
	int methodIdx[] = new int[]{6, 
		m_ProcessMaxFrames, 80,(int)(thresholdActive*100), (int)(thresholdNotActive*100), m_MaxNoFaceCount, 0,10,10};

	/**
	 * Holds at most the two highest-quality frames of the current action; it is cleared when the
	 * action passes or on reset.
	 */
	ArrayList<FaceFrame> m_FrameList = new ArrayList<FaceFrame>();
	/**
	 * Converts the config into methodIdx values. For example, a 4000 ms timeout gives 4000*15/1000
	 * = 60 frames, and an active threshold of 2.5 is capped to 2 and stored as 200.
	 */
	public DravelinLivenessDetector(DetectConfig pconfig) {
		super(pconfig);
		paramData.width = 432;
		paramData.height = 768;
		if (pconfig != null) {
			curConfig  = pconfig;
			m_ProcessMaxTime = (float) pconfig.getTimeout();
			m_currentSystemTime =System.currentTimeMillis();
			m_ProcessMaxFrames = (int)(pconfig.getTimeout()*15/1000);
			paramData.maxFaceSize = m_ProcessMaxFrames;
			methodIdx[1] = m_ProcessMaxFrames;
			paramData.minFaceSize = (int) pconfig.getMinFaceSize();
			thresholdActive = curConfig.getActiveThreshold();
			thresholdNotActive = curConfig.getNotActiveThreshold();
			if (thresholdActive > 2f) {
				thresholdActive = 2f;
			}
			if (thresholdNotActive > 2f) {
				thresholdNotActive = 2f;
			}
			methodIdx[3] = (int) (thresholdActive*100);
			methodIdx[4] = (int) (thresholdNotActive*100);
			m_MaxNoFaceCount = pconfig.getNotFaceThreshold();
			if (m_MaxNoFaceCount < 0 || m_MaxNoFaceCount > 100) {
				
			} else {
				methodIdx[5] = m_MaxNoFaceCount;
			}
			if (pconfig.isDebug()) {
				methodIdx[6] = 1;
				Log.i(TAG, "Debug On， Version Build@20151222_1");
			}
			float pitchAngle = pconfig.getPitchAngle();
			// Only values strictly between 0 and 1 are accepted, so 0.25 is stored as 25; other
			// values keep the default of 10.
			if (0 < pitchAngle && 1 > pitchAngle) {
				methodIdx[7] = (int)(pitchAngle*100);
			}
			float yawAngle = pconfig.getYawAngle();
			if (0 < yawAngle && 1 > yawAngle) {
				methodIdx[8] = (int)(yawAngle*100);
			}
			int compressQ = pconfig.getPhotoCompressQuality();
			// Quality values outside 1..100 keep the default of 80.
			if (compressQ > 0 && compressQ <= 100) {
				photoCompressQuality = compressQ;
			}
		}
	}

	/**
	 * Lists the "sdkdata" asset folder and copies each entry into the destination directory once
	 * FileUtil confirms the directory exists.
	 */
	private void CheckFaceSDKFiles(Context context, final String fileDestPath) {
		String [] fileList = null;
		try {
			fileList = context.getAssets().list("sdkdata");
			Log.d(TAG, "getAssets ："+fileList.length);
		} catch (IOException e) {
		}
		
		if (fileList.length != 0) {
			if (FileUtil.checkDir(fileDestPath, true)) {
				Log.d(TAG, "Destination dir Is Exists ："+fileDestPath);
				for (String string : fileList) {
					CopyCheckAssetsFiles(context,  fileDestPath +"/"+string, "sdkdata/"+string);
				}
			}
		}
		
	}

	/**
	 * Copies the bitmap's pixels at 4 bytes each, so it expects ARGB_8888. It converts them to
	 * gray and runs face detection over the whole image with 20 result slots. Slot 0 is returned
	 * whether or not a face was found; realFaceCount is not read.
	 */
	private FaceRect checkFaceQuality(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		ByteBuffer buf = ByteBuffer.allocate(width * height * 4); //4B
		bitmap.copyPixelsToBuffer(buf);
		byte []imageData =buf.array();
		byte []grayImage = new byte[width*height];
		faceDetectProc.rgbaToGray(imageData, grayImage, width, height);
		Rect oldRect = new Rect();
		oldRect.left = 0;
		oldRect.top = 0;
		oldRect.right = width;
		oldRect.bottom = height;

		final int maxFaceCount = 20;

		int padding = 80;
		int[] realFaceCount = new int[1];
		realFaceCount[0] = maxFaceCount;
		FaceRect[] faceDetcRect = new FaceRect[maxFaceCount];
		for (int i=0;i<maxFaceCount;i++) {
			faceDetcRect[i]= new FaceRect();
		}
		faceDetectProc.detectFaces(1, grayImage, width, height, oldRect, padding, width, faceDetcRect, realFaceCount);
		return faceDetcRect[0];
	}
	
	/**
	 * Converts the stored YUV frame to an RGBA bitmap, crops it around the face with
	 * getFaceCutImageBitmap, and returns the crop as JPEG bytes at photoCompressQuality. Both
	 * bitmaps are recycled before returning.
	 */
	private  byte[] getCroppedImageData(byte[] imageData,Rect faceSizeRect,int imageWidth,
			  int imageHeight,int imageSize,Rect faceSizeRectCuted)
		  {
			int lineBytes = 0;
			// The row width is rounded up so that 3*width is a multiple of 4. For example, width
			// 431 gives 1293 % 4 = 1, so 3 pad bytes are added to 1724, giving 1727.
			int pads = 3 * imageWidth % 4;
			if (pads != 0)
			{
				lineBytes = 4 - pads;
			}
			lineBytes += imageWidth * 4;
			byte[] data = null;
			int len = lineBytes * imageHeight;
			// Returns null when there is no data or the height is zero; the width check applies
			// only when the face rectangle is also null.
			if(imageData == null || ( faceSizeRect == null && (imageWidth == 0) )||(imageHeight == 0)){
				return null;
			}
			data = new byte[len];
			UvcInputAPI.UVCYuvtoRgb(imageWidth, imageHeight, imageData, data);
			ByteBuffer buf = ByteBuffer.wrap(data);
			Bitmap bitMap=Bitmap.createBitmap(imageWidth, imageHeight,Bitmap.Config.ARGB_8888);
			bitMap.copyPixelsFromBuffer(buf);


			Bitmap cutBitmap = getFaceCutImageBitmap(bitMap,imageWidth,imageHeight,faceSizeRect, imageSize, faceSizeRectCuted);
			if (curConfig != null && curConfig.isDebug()) {
				Log.i(TAG, "裁剪后的width：" +cutBitmap.getWidth()+"--裁剪后的height："+cutBitmap.getHeight());
			}
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
			byte[] tSrcImg_Jpg2 ;
			cutBitmap.compress(Bitmap.CompressFormat.JPEG, photoCompressQuality, baos);
			tSrcImg_Jpg2 = baos.toByteArray();
			try {
				if (baos != null) {
					baos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			bitMap.recycle();
			cutBitmap.recycle();
			return tSrcImg_Jpg2;
		}
	/**
	 * Expands the face box to 1.32 times its width and 1.76 times its height, with 60% of the
	 * extra height above and 40% below, and shifts the window inside the image. For example, face
	 * (200,200)-(300,300) gives a crop of (184,154)-(316,330).
	 */
	private Bitmap getFaceCutImageBitmap(Bitmap bitmap, int faceImageWidth,
			int faceImageHeight, Rect faceRect, int imageSize,
			Rect faceSizeRectCuted) {
		Bitmap cutBitmap = null;
		if(bitmap == null || faceRect == null){
			return null;
		}
		float scale=1.0f;
		int faceTop = faceRect.top;
		int faceBottom = faceRect.bottom;
		int faceLeft = faceRect.left;
		int faceRight = faceRect.right;
		int faceWidth = faceRight-faceLeft;
		int faceHeight = faceBottom-faceTop;
		
		int oldWidth_2 = (int)(faceWidth * 1.32);//cuted face
		int oldHeight_2 = (int)(faceHeight * 1.76);// cuted face
		
		int faceTopBegin = (int)(faceTop - 0.6 * (oldHeight_2 - faceHeight));
		int faceBottomEnd = (int)(faceBottom + 0.4 * (oldHeight_2 - faceHeight));
		int faceLeftBegin =  faceLeft - (oldWidth_2 -faceWidth)/2;
		int faceRightEnd =  faceRight + (oldWidth_2 -faceWidth)/2;
		// When the window crosses an edge it is moved back to that edge at full size. The far side
		// is clamped to the image only when the window is taller or wider than the image.
		if (faceTopBegin < 0) {
			faceTopBegin=0;
			faceBottomEnd = oldHeight_2;
		}
		if (faceBottomEnd > faceImageHeight) {
			faceBottomEnd = faceImageHeight;
			faceTopBegin = faceImageHeight -oldHeight_2;
			if (faceTopBegin < 0) {
				faceTopBegin=0;
			}
		}
		if (faceLeftBegin < 0) {
			faceLeftBegin=0;
			faceRightEnd = oldWidth_2;
		}
		if (faceRightEnd > faceImageWidth) {
			faceRightEnd = faceImageWidth;
			faceLeftBegin = faceImageWidth -oldWidth_2;
			if (faceLeftBegin < 0) {
				faceLeftBegin=0;
			}
		}
		
		cutBitmap = Bitmap.createBitmap(bitmap, faceLeftBegin,faceTopBegin, faceRightEnd - faceLeftBegin, faceBottomEnd-faceTopBegin);
		
		

			
		// Downscales only if a side exceeds imageSize, using the longer side. For example, a
		// 132x176 crop with imageSize 100 gives scale 100/176, about 0.57.
		if (imageSize > 0) {//zoom
			int w = cutBitmap.getWidth();
			int h = cutBitmap.getHeight();
			if (w > imageSize || h > imageSize) {
				if (w >= h) {
					scale = (float) imageSize / w;
				}else{
					scale = (float) imageSize / h;
				}

				Bitmap new_bitmap = resizeImage(cutBitmap, scale);
				// The resized bitmap replaces the crop only when it is a different object, so the
				// crop is not recycled while it is still returned.
				if (new_bitmap.hashCode() != cutBitmap.hashCode()) {
					cutBitmap.recycle();//recycle the cutBitmap
					cutBitmap = new_bitmap;			
				}				
			}
		}		

		// Reports the face box in cropped, scaled coordinates. For example, face left 200 with
		// crop left 184 at scale 1 gives 16.
		if (faceSizeRectCuted != null) {
			faceSizeRectCuted.left = (int) ((faceLeft - faceLeftBegin)*scale);
			faceSizeRectCuted.top = (int) ((faceTop - faceTopBegin)*scale);
			faceSizeRectCuted.right = (int) ((faceRight - faceLeftBegin)*scale);
			faceSizeRectCuted.bottom = (int) ((faceBottom - faceTopBegin)*scale);
		}	
		
		return cutBitmap;
	}
	/**
	 * Uses the asset stream's available() as its size and rewrites the file only when that size
	 * differs from the existing file's length. It returns true only when a write happened and
	 * succeeded, so an unchanged file yields false.
	 */
	public Boolean CopyCheckAssetsFiles(Context context, final String fileDestPath, final String fileServerPath) {
		Boolean ret = false;
		try {
			long newFilelen = 0;
			long oldFileLen = 0;
			InputStream fis = context.getAssets().open(fileServerPath);
			newFilelen = fis.available();
			if (FileUtil.exists(fileDestPath)) {
				oldFileLen = new File(fileDestPath).length();
			}			
			if (oldFileLen  != newFilelen) {
				ret = FileUtil.writeToFile(fis, fileDestPath);
				Log.d(TAG, "CopyAssetsFiles："+fileServerPath+" oldFileLen="+oldFileLen +" newFileLen"+newFilelen +"ret="+ret);			
			}
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "CopyAssetsFiles ："+fileDestPath+" IOException!");	
			ret = false;
		}
		
		return ret;
	}

	/**
	 * Maps the DetectType to a MovementType ordinal in methodIdx[0] and restarts the frame count
	 * and the timeout clock. For example, going from BLINK to POS_YAW sets a wait of 10, because
	 * the old ordinal is neither KeepStill nor Idle. The new vector is then pushed to the native
	 * detector.
	 */
	@Override
	public void changeDetectType(DetectType nexDetector) {
		m_ProcessedCount = 0;
		m_currentSystemTime = System.currentTimeMillis();
		m_CurrentDetectType = nexDetector;
		int oldIdx = methodIdx[0];
		switch (nexDetector) {
		case NONE:
			methodIdx[0] = MovementType.Idle.ordinal();
			break;
		case AIMLESS:
			methodIdx[0] = MovementType.Idle.ordinal();
			break;
		case BLINK:
			methodIdx[0] = MovementType.BlinkEye.ordinal();
			break;
		case MOUTH:
			methodIdx[0] = MovementType.OpenMouth.ordinal();
			break;
		case POS_YAW:
			methodIdx[0] = MovementType.ShakeHead.ordinal();
			break;
		case POS_PITCH:
		case POS_PITCH_UP:
		case POS_PITCH_DOWN:
			methodIdx[0] = MovementType.NodHead.ordinal();
			break;
		case POS_YAW_LEFT:
			methodIdx[0] = MovementType.LeftShakeHead.ordinal();
			break;
		case POS_YAW_RIGHT:
			methodIdx[0] = MovementType.RightShakeHead.ordinal();
			break;
		case KEEP_STILL:
			methodIdx[0] = MovementType.KeepStill.ordinal();
			break;
		case DONE:
			methodIdx[0] = MovementType.Idle.ordinal();
			break;
		default:
			methodIdx[0] = MovementType.Idle.ordinal();
			break;
		}

		// Switching to a different head movement from another non-still movement inserts 10 idle
		// frames; repeating the same non-idle type inserts 5. doDetect counts these down.
		if (oldIdx != methodIdx[0]
				&& methodIdx[0] != MovementType.OpenMouth.ordinal()
				&& methodIdx[0] != MovementType.BlinkEye.ordinal()
				&& methodIdx[0] != MovementType.Idle.ordinal()) {
			if (oldIdx != MovementType.KeepStill.ordinal() && oldIdx != MovementType.Idle.ordinal() && nexDetector != DetectType.NONE) {
				m_AIMLESSWaitCount = 10;
			}
		} else if (oldIdx == methodIdx[0] && methodIdx[0] != MovementType.Idle.ordinal()) {
			m_AIMLESSWaitCount = 5;
		}
		liveDetProc.setMethod(methodIdx);

	}
	/**
	 * Clears the per-action state and frees the native detector; doDetect calls it before
	 * re-running init when the preview size changes.
	 */
	@Override
	public void release() {
		reset();
		liveDetProc.release();
	}
	
	/**
	 * The Bundle is ignored; the call goes to the four-argument overload.
	 */
	@Override
	public  boolean doDetect(byte[] imageData, int width, int height, int rotation,
			Bundle extarData) {
		return doDetect(imageData, width, height, rotation);
	}

	/**
	 * Runs once per camera frame inside a do/while(false), so any break exits with false. It
	 * adjusts the preview size, rotates or mirrors the frame, applies any Idle wait, and runs the
	 * detector. It then builds a DetectedFrame, updates the no-face, multi-face and 3D state, and
	 * notifies the listener. It returns true when the last native status was 0.
	 */
	@Override
	public  boolean doDetect(byte[] imageData, int width, int height,
			int rotation) {
		LiveDetector.DetectResult detectResult;
		boolean ret = false;
		boolean bChgPrevew = false;
		if (curConfig != null && curConfig.isDebug()) {
			Log.e(TAG, "doDetect Enter...");
		}

		do{
			int nRet = 0;
			// A YUV 4:2:0 frame needs width*height*3/2 bytes. For example, 432x768 needs 497664
			// bytes.
			if (imageData == null || imageData.length < (width * height * 3)/2) {
				ret = false;
				break;
			}
			// At 90 or 270 degrees the stored preview size is the frame size with width and height
			// swapped.
			if (rotation == 270 || rotation == 90){//portraint
				if(width != paramData.height || height != paramData.width){
					bChgPrevew = true;
					paramData.width = height;
					paramData.height = width;
				}
			}else if(width != paramData.width || height != paramData.height) {
				bChgPrevew = true;
				paramData.width = width;
				paramData.height = height;
			}
			// Reinitialises the native detector for the new size, then restores the current action
			// so methodIdx[0] matches it again.
			if (bChgPrevew) {
				release();
				nRet = liveDetProc.init(per_context,paramData,methodIdx);
				if (nRet!=0) {
					ret = false;
					break;
				}
				reset();
				changeDetectType(m_CurrentDetectType);			
				if (curConfig != null && curConfig.isDebug()) {
					Log.e(TAG, "liveDetectInit ChangeV Width=" + paramData.width + " Height="
							+ paramData.height);
				}
			}
			Log.d(TAG, "Befor UVCYuvSPMirror");
			// The frame is rotated for 90 and 270 and mirrored for 90 and 180, in place in
			// imageData.
			if (rotation == 270 || rotation == 90){//portraint
				nRet = UvcInputAPI.rotateYuv(width, height, imageData, 90, 1);
				if (nRet != 0) {
					ret = false;
					break;
				}
			}
			if (rotation == 90 || rotation == 180 ) {
				nRet = UvcInputAPI.mirrorYuv(width, height, imageData);
				if (nRet != 0) {
					ret = false;
					break;
				}
			}
			Log.d(TAG, "After UVCYuvSPMirror");
			// While the count is above 1 it steps down and forces Idle. At 1 the real type is
			// restored through changeDetectType, which also restarts the timeout clock; because
			// the old ordinal is then Idle, no new wait is set.
			if (m_AIMLESSWaitCount > 1) {
				m_AIMLESSWaitCount--;
				methodIdx[0] = MovementType.Idle.ordinal();
				nRet = liveDetProc.setMethod(methodIdx);
			} else if (m_AIMLESSWaitCount == 1) {
				m_AIMLESSWaitCount = 0;
				changeDetectType(m_CurrentDetectType);
				nRet = liveDetProc.setMethod(methodIdx);
			}
			if (nRet != 0) {
				ret = false;
				break;
			}
			detectResult = new LiveDetector.DetectResult();
			// Fills detectResult and the faceDetcRect slots from the processed frame.
			liveDetProc.process(imageData,detectResult,faceDetcRect,null);


			DetectedFrame faceFrame = new DetectedFrame();
			// Must come before updateFaceRegion, because it creates the DetectInfo that the later
			// setters write to.
			faceFrame.setImageData(imageData, paramData.width, paramData.height);
			if (detectResult.faceCount > 0) {
				m_NoFaceWaitCount = 0;
				// A run of multi-face frames that reaches m_MaxNoFaceCount sets statusSign 6; any
				// single-face frame resets the run.
				if((LiveResult.NotSingleFace == detectResult.state3D)){
					nMulitFaceCnt++;
					if (nMulitFaceCnt >= m_MaxNoFaceCount) {
						// too many frames with more than one face
						detectResult.statusSign = 6;
					}					
				}else{
					nMulitFaceCnt = 0;
				}
				if (curConfig != null && curConfig.isDebug()) {
					Log.i(TAG, "faceDetcRect[0].confidence="+faceDetcRect[0].confidence);
				}
				// The face count is recorded on the frame only above 0.1 confidence, but the
				// region is updated either way.
				if (faceDetcRect[0].confidence > 0.1) {
					faceFrame.facesCount = detectResult.faceCount;
				}
				faceFrame.updateFaceRegion(new RectF(faceDetcRect[0].left, faceDetcRect[0].top, faceDetcRect[0].right, faceDetcRect[0].bottom));
			} else {
				if (curConfig != null && curConfig.isDebug()) {
					Log.i(TAG, "m_NoFaceWaitCount="+m_NoFaceWaitCount);
				}
				// The count stops at the maximum and sets statusSign 5 from then on, until a face
				// reappears.
				if (m_NoFaceWaitCount < m_MaxNoFaceCount) {
					m_NoFaceWaitCount++;
				} else {
					// no face for too many frames
					detectResult.statusSign = 5;
				}
				// With no face, a centred square one third of the width is used. For example,
				// 432x768 gives (144,312)-(288,456).
				float w = paramData.width / 3.0f;
				float top =(paramData.height - w)/2;
				faceFrame.updateFaceRegion(new RectF((paramData.width-w)/2,top,(paramData.width+w)/2,(w+paramData.height)/2));
			}

			int leftFrames = m_ProcessMaxFrames - m_ProcessedCount;
			long leftSeconds = (leftFrames/15 + 1);
			long processedMs = System.currentTimeMillis() - m_currentSystemTime;

			if (detectResult.faceCount > 0) {
				float fMouthHWRatio ;
				DetectInfo detectInfo = faceFrame.getDetectInfo();
				// During the open-mouth action a value above 0.01 in moveValues[0] is used;
				// otherwise moveValues[2] is used.
				if (methodIdx[0] == MovementType.OpenMouth.ordinal() && detectResult.moveValues[0] > 0.01f) {
					fMouthHWRatio = detectResult.moveValues[0];
				} else {
					fMouthHWRatio = detectResult.moveValues[2];
				}

				float fQualityVal = detectInfo.getFaceQuality();
				fQualityVal = fQualityVal - fQualityVal * fMouthHWRatio * 0f;
				if (fQualityVal < 0f) {
					fQualityVal = 0f;
				}
				// Replaces the motion blur set by computeQuality with the movement magnitude. For
				// example, moveX 3 and moveY 4 give 5.
				float fMoveTmp = (float) Math.sqrt(detectResult.moveX * detectResult.moveX + detectResult.moveY * detectResult.moveY);

				detectInfo.setMotionBlur(fMoveTmp);
				detectInfo.setMouthHWRatio(fMouthHWRatio);
				detectInfo.setFaceQuality(fQualityVal);
				if (curConfig != null && curConfig.isDebug()) {
					Log.i(TAG, "fMouthHWRatio="+fMouthHWRatio+"fMoveTmp="+fMoveTmp);
				}
			}

			// A definite 3D code sets is3D directly. Otherwise, a live shake or nod triggers a
			// second process pass on the same frame in Movement3D mode.
			if (LiveResult.IsLive.ordinal() == detectResult.status3DCode) {
				statusSign3D = LiveResult.IsLive;
				is3D = true;
			} else if (LiveResult.Bad3DStructure.ordinal() == detectResult.status3DCode) {
				statusSign3D = LiveResult.Bad3DStructure;
				is3D = false;
			} else if (LiveResult.IsLive == detectResult.state3D 
				&& (methodIdx[0] == MovementType.ShakeHead.ordinal() || methodIdx[0] == MovementType.NodHead.ordinal())) {
				// methodIdx[0] stays at Movement3D until the next changeDetectType or reset.
				methodIdx[0] = MovementType.Movement3D.ordinal();
				liveDetProc.setMethod(methodIdx);
				liveDetProc.process(imageData,detectResult,faceDetcRect,null);
				if (LiveResult.IsLive.ordinal() == detectResult.status3DCode) {
					statusSign3D = LiveResult.IsLive;
					is3D = true;
					detectResult.state3D= LiveResult.IsLive;
				} else {
					statusSign3D = LiveResult.Bad3DStructure;
					is3D = false;
					detectResult.state3D= LiveResult.IsLive;
					// 3D check after the action failed
					detectResult.statusSign = 7;
				}
				if (curConfig != null && curConfig.isDebug()) {
					Log.i(TAG, "动作完成之后取的3D结果："+is3D);
				}
			}
			faceFrame.setPitch3d(is3D);
			LiveResult alg_state = LiveResult.BadContinuity;
			alg_state = detectResult.state3D;
			if (m_detectListener != null) {
				// When the list is full, the lower-quality entry is replaced by a better frame.
				// For example, qualities 50 and 70 with a new 60 replace the 50.
				if (m_FrameList.size() < 2) {
					m_FrameList.add(faceFrame);
				} else {
					int index = 0;
					float value = m_FrameList.get(0).getFaceQuality();
					if (value > m_FrameList.get(1).getFaceQuality()) {
						value = m_FrameList.get(1).getFaceQuality();
						index = 1;
					}
					if (value < faceFrame.getFaceQuality()) {
						m_FrameList.set(index, faceFrame);
					}
				}
				// Outcomes are reported only while an action is active, not in NONE or DONE.
				if (m_CurrentDetectType != DetectType.NONE && m_CurrentDetectType != DetectType.DONE) {
					// detection failed, state3D tells the reason
					if (4 == detectResult.statusSign) {

						if (LiveResult.BadContinuity == detectResult.state3D) {
							m_detectListener.onDetectFailed(DetectFailedType.NOTVIDEO);	
						} else if (LiveResult.Bad3DStructure == detectResult.state3D) {
							m_detectListener.onDetectFailed(DetectFailedType.BAD3D);
						} else if (LiveResult.BadColor == detectResult.state3D) {
							m_detectListener.onDetectFailed(DetectFailedType.BADCOLOR);
						} else {
							m_detectListener.onDetectFailed(DetectFailedType.ACTIONBLEND);						
						}
					} else if(5 == detectResult.statusSign) {
						if (m_NoFaceWaitCount >= m_MaxNoFaceCount) {
							m_detectListener.onDetectFailed(DetectFailedType.NOTVIDEO);
						}
					} else {
					
					
					// A live result asks the listener for the next type and switches to it at
					// once.
					if (LiveResult.IsLive == detectResult.state3D) {
						changeDetectType(m_detectListener.nextDetectType(faceFrame, m_CurrentDetectType));
						m_FrameList.clear();
					} else if (LiveResult.NotLive == detectResult.state3D) {
						m_detectListener.onDetectFailed(DetectFailedType.TIMEOUT);	
					} else if(m_ProcessMaxTime < (System.currentTimeMillis()-m_currentSystemTime)) {
						m_detectListener.onDetectFailed(DetectFailedType.TIMEOUT);					
					}
					}
				}
				// Called for every processed frame when a listener is set, whatever the outcome;
				// processedMs counts from the last reset or type change.
				m_detectListener.onFrame(processedMs, faceFrame);
			}
			if (curConfig != null && curConfig.isDebug()) {
				Log.e(TAG, "doDetect Exit...");
			}
			ret = (nRet == 0);
		}while(false);
		return ret;
	}

	@Override
	public DetectType getCurrentDetectType() {
		return m_CurrentDetectType;
	}

	@Override
	public String getLog() {
		return "CurrentDetectType="+getCurrentDetectType().name();
	}

	@Override
	public ArrayList<FaceFrame> getValidFrame() {
		return m_FrameList;
	}

	/**
	 * Joins the four version numbers from FaceDetect with dots, for example 1.2.3.4.
	 */
	@Override
	public String getVersion() {
		long []version = new long[4];
		FaceDetect.getSdkVersion(version);
		return (new StringBuilder(String.valueOf(version[0]))).append(".")
				.append(version[1]).append(".")
				.append(version[2]).append(".")
				.append(version[3]).toString();
		
	}

	/**
	 * Creates and initialises the native detector with paramData and methodIdx. On success it gets
	 * the FaceDetect instance, fills the result slots, keeps the context for later reinit, copies
	 * the assets and resets. A null FaceDetect returns false even though the native init
	 * succeeded.
	 */
	@Override
	public boolean init(Context per_context, HashMap<String, String> mapConfig) {
		int nRet = -1;
		if (curConfig != null && curConfig.isDebug()) {
			LiveDetector.debug = true;
		}
		liveDetProc = new LiveDetector();
		nRet = liveDetProc.init(per_context,paramData,methodIdx);
		if (nRet!=0) {
			if (curConfig != null && curConfig.isDebug()) {
				Log.e(TAG, "liveDetectInit Error nRet = " + nRet);
			}
		}else{
			faceDetectProc = FaceDetect.getInstance(per_context);
			if (faceDetectProc == null) {
				if (curConfig != null && curConfig.isDebug()) {
					Log.e(TAG, "faceDetectProc = null");
				}
				return false;
			}			
			
			// The native calls write into these objects, so each slot must exist before the first
			// process call.
			for (int i=0;i<MAX_FACE;i++) {
				faceDetcRect[i]= new FaceRect();
			}
			for (int i=0;i<eyePointF.length;i++) {
				eyePointF[i] = new FacePoints.Point();
			}
			this.per_context = per_context;
			CheckFaceSDKFiles(per_context, "/sdcard/");
			reset();
			if (curConfig != null && curConfig.isDebug()) {
				Log.e(TAG, "liveDetectInit Width=" + paramData.width + " Height=" + paramData.height);
				Log.i(TAG, "NativeHeapSizeTotal:"+Debug.getNativeHeapSize()+"bytes");
				Log.i(TAG, "NativeAllocatedHeapSize:"+Debug.getNativeHeapAllocatedSize()+"bytes");
				Log.i(TAG, "NativeAllocatedFree:"+Debug.getNativeHeapFreeSize()+"bytes");
			}
		}
		return (nRet==0);
	}

	/**
	 * Clears the frame list and counters, sets Idle, and resets the native method. It needs
	 * liveDetProc, so it must not run before init.
	 */
	@Override
	public void reset() {
		m_FrameList.clear();
		m_ProcessedCount = 0;
		m_currentSystemTime = System.currentTimeMillis();
		m_AIMLESSWaitCount = 0;
		m_NoFaceWaitCount = 0;
		nMulitFaceCnt = 0;
		statusSign3D = LiveResult.NoError;
		methodIdx[0] = MovementType.Idle.ordinal();
		liveDetProc.resetMethod(methodIdx);
	}

	
	/**
	 * Scales both axes by the same factor with filtering on, for example scale 0.5 turns 200x100
	 * into 100x50.
	 */
	public Bitmap resizeImage(Bitmap bitmap,float scaleVal) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix m = new Matrix();
		m.postScale(scaleVal, scaleVal);

		return Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
	}

	@Override
	public void setDetectListener(DetectListener detectListener) {
		m_detectListener = detectListener;
	}

	long m_currentSystemTime;

	/**
	 * One processed frame: the rotated YUV bytes, their size, the detector's face box, and the
	 * quality scores written into DetectInfo.
	 */
	public class DetectedFrame extends FaceFrame {
	    byte[] imageData = null;
	    int imageWidth = 0;
	    int imageHeight = 0;
	    RectF faceRegion = new RectF();
	    Rect faceSizeRect = new Rect();
	    int facesCount = 0;
	    QualityResult detectResult = null;
	    boolean qualityReady = false;
	    boolean pitch3d = false;

	    /**
	     * Scores the inner face region with the native quality check. It returns -1 when there is
	     * no data, the region lies outside the image, or the check returns nonzero; otherwise it
	     * returns qualityScore0*100 and stores brightness and both blur values.
	     */
	    private float computeQuality(boolean recurrent) {
			if (imageData == null) {
				return -1f;
			}

			// Only the right and bottom edges are checked, against a minimum of 0.1 and the image
			// size.
			if ((faceRegion.right > 0.1) && (faceRegion.bottom > 0.1) && (faceRegion.right  <= imageWidth) 
				&& (faceRegion.bottom  <= imageHeight)) {
				int[] faceRect = new int[4];
				faceRect[0] = (int)(faceRegion.left + 0.5);
				faceRect[1] = (int)(faceRegion.top  + 0.5);
				faceRect[2] = (int)(faceRegion.right + 0.5);
				faceRect[3] = (int)(faceRegion.bottom + 0.5);
				
				if (detectResult == null) {
					detectResult = new QualityResult();
				}

				boolean fRetCode = true;
				
				if (recurrent) {
					fRetCode = faceDetectProc.checkQualityRecurrent(imageData, faceRect, detectResult, imageWidth, imageHeight) != 0;
				} else {
					fRetCode = faceDetectProc.checkQuality(imageData, faceRect, detectResult, imageWidth, imageHeight) != 0;
				}
				if (fRetCode) {
					return -1;
				}
				// Gaussian blur is 1 minus qualityScore7, floored at 0. For example, 1.2 gives 0.
				float blur = 1.0f - detectResult.qualityScore7;
				if (blur < 0.0f) {
					blur = 0.0f;
				}
				float s = detectResult.qualityScore0*100;
				detectInfo.setFaceQuality(s);
				detectInfo.setBrightness(detectResult.qualityScore2);
				detectInfo.setGaussianBlur(blur);
				detectInfo.setMotionBlur(1 - detectResult.qualityScore9);
				return s;
			} 
			
			return -1f;
	    }

		/**
		 * Stores the integer box and the box normalised by image size, then shrinks it by 10% on
		 * each side for scoring. For example, a box 100 wide becomes 80 wide. It always returns 0
		 * for a non-null region.
		 */
		public int updateFaceRegion(RectF newRegion) {
			if (newRegion == null){
				return -99;
			}
			faceSizeRect.left = (int) newRegion.left;
			faceSizeRect.top = (int) newRegion.top;
			faceSizeRect.right = (int) newRegion.right;
			faceSizeRect.bottom = (int) newRegion.bottom;
			detectInfo.setFaceSize(faceSizeRect);
			detectInfo.setPitch3d(pitch3d);
			
			RectF rect2 = new RectF();
			if (imageWidth > 0 && imageHeight > 0) {
				rect2.left = newRegion.left / imageWidth;
				rect2.right = newRegion.right / imageWidth;
				rect2.top = newRegion.top / imageHeight;
				rect2.bottom = newRegion.bottom / imageHeight;
				detectInfo.setPosition(rect2);
			}
			
			float w = (newRegion.right - newRegion.left) / 10f;
			float h = (newRegion.bottom - newRegion.top) / 10f;
			faceRegion.left = newRegion.left + w;
			faceRegion.right = newRegion.right - w;
			
			faceRegion.top = newRegion.top + h;
			faceRegion.bottom = newRegion.bottom - h;
			computeQuality(true);

			return 0;
	    }
	    
		/**
		 * Rejects null data or non-positive sizes with -99. Otherwise it keeps the array itself
		 * and starts a new DetectInfo.
		 */
		public int  setImageData(byte[] data, int width, int height) {
			if (data == null || width <= 0 || height <= 0) {
				return -99;
			}

			imageData = data;
			imageWidth = width;
			imageHeight = height;
			detectInfo = new DetectInfo();
			return 0;
		}
		
		public void setPitch3d(boolean b) {
			detectInfo.setPitch3d(b);
		}
		
		public int facesDetected() {
			return facesCount;
	    }
		
	    /**
	     * The default size is the larger image side, so downscaling happens only when the crop
	     * exceeds it.
	     */
	    public byte[] getCroppedFaceImageData() {
	    	int imageSize = imageWidth > imageHeight ? imageWidth : imageHeight;
	    	return getCroppedFaceImageData(imageSize);
	    }
	    
	    public byte[] getCroppedFaceImageData(int imageSize) {
	    	return getCroppedFaceImageData(imageSize, null);
	    }
	    
		/**
		 * Crops around faceSizeRect, the full detector box, not the shrunk region used for
		 * quality.
		 */
		public byte[] getCroppedFaceImageData(int imageSize, Rect faceSizeRectCuted) {
			return getCroppedImageData(imageData,
					faceSizeRect, imageWidth, imageHeight, imageSize,
					faceSizeRectCuted);
		}
		
		public byte[] getCroppedFaceImageData(Rect faceSizeRectCuted) {
			int imageSize = imageWidth > imageHeight ? imageWidth : imageHeight;
			return getCroppedFaceImageData(imageSize, faceSizeRectCuted);
		}
		
		public float getFaceQuality() {
			return detectInfo.getFaceQuality();
	    }
	    
		public byte[] getImageData() {
			return imageData;
		}
		
		public int getImageHeight() {
			return imageHeight;
		}
		
		public int getImageWidth() {
			return imageWidth;
		}
		
		public RectF getFacePos(){
			return detectInfo.getPosition();			
		}
		
		public Rect getFaceSize() {
			return detectInfo.getFaceSize();
		}
	}
}
