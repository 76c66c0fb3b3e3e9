/*
 * Carries one set of face-detection values from the code that fills it to the code that reads it,
 * as plain fields with accessors and no logic of its own. Some fields have setters; others, namely
 * staticQuality and every field from pitchScore through reflectEyeValidFrames, have only getters,
 * so they are filled by direct field writes. Protected access allows those writes from subclasses
 * and from classes in this package. No call order is required: reading a field before it is
 * written returns its default.
 */
package com.alibaba.security.biometrics.liveness.face;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Holds one detection result. Numbers default to 0 and flags to false, and every setter stores its
 * value without checks.
 */
public class DetectInfo
{
	protected float yaw = 0;

	protected float pitch = 0;

	protected float gaussianBlur = 0;

	protected float motionBlur = 0;

	protected float brightness = 0;
	protected float wearGlass = 0;
	protected float faceQuality = 0;
	/**
	 * staticQuality has a getter but no setter here, so it stays 0 unless a subclass or
	 * same-package code writes the field directly.
	 */
	protected float staticQuality = 0;
	/**
	 * The score fields from here on have no initializer, but Java still starts them at 0, the same
	 * as the fields explicitly set to 0 above.
	 */
	protected float pitchScore;
	protected float yawScore;
	protected float mouthScore;
	protected float blinkScore;
	protected float landmarkScore;
	protected float brightDiff;
	protected float backHightlight;
	protected float faceSpeed;
	protected int checkResult;
	/**
	 * Starts as null until some code assigns an array, so readers of getLandmarks must handle
	 * null.
	 */
	protected float[] landmarks;
	protected int reflectFrames;
	protected float reflectScore;
	protected int reflectResult;
	protected int reflectBrightnessResult;
	protected float reflectBrightnessScore;
	protected int reflectBrightnessFrames;
	/**
	 * Both log strings start as null and are only ever filled by direct field writes.
	 */
	protected String brightnessScoresLog;
	protected String brightnessHistoryLog;
	protected int reflectEyeResult;
	protected int reflectLeftEyeResult;
	protected int reflectRightEyeResult;
	protected int reflectEyeFrames;
	protected int reflectEyeValidFrames;

	protected float leftEyeHWRatio = 0;
	protected float rightEyeHWRatio = 0;
	protected float mouthHWRatio = 0;

	protected float integrity = 0;

	/**
	 * The four boolean flags are independent of one another and of the numeric scores; setting one
	 * never updates another.
	 */
	protected boolean pitch3d = false;

	protected boolean notVideo = false;

	protected boolean mouthOpen = false;
	
	protected boolean eyeBlink = false;

	/**
	 * Smoothed angles are stored separately from yaw and pitch. Setting one pair never changes the
	 * other.
	 */
	protected float smoothYaw = 0;

	protected float smoothPitch = 0;
	
	// 人脸大小
	protected Rect faceSize;
	
	// 人脸在屏幕中的位置
	protected RectF position;
	
	public float getBrightness()
    {
        return brightness;
    }
	
	public float getFaceQuality()
    {
        return faceQuality;
    }

	public float getStaticQuality()
    {
        return staticQuality;
    }
	
	/**
	 * Returns the stored Rect itself, not a copy, so a caller that changes it also changes what
	 * this holder reports. Returns null until setFaceSize has been called.
	 */
	public Rect getFaceSize()
	{
		return faceSize;
	}
	
	public float getGaussianBlur()
	{
		return gaussianBlur;
	}
	
	public float getIntegrity()
	{
		return integrity;
	}
	
	public float getLeftEyeHWRatio()
	{
		return leftEyeHWRatio;
	}
	
	public float getMotionBlur()
	{
		return motionBlur;
	}
	
	public float getMouthHWRatio()
	{
		return mouthHWRatio;
	}
	
	public float getPitch()
	{
		return pitch;
	}
	
	/**
	 * Like getFaceSize, this hands out the stored RectF, which is null until setPosition runs.
	 */
	public RectF getPosition()
	{
		return position;
	}
	
	public float getRightEyeHWRatio()
	{
		return rightEyeHWRatio;
	}
	
	public float getSmoothPitch()
	{
		return smoothPitch;
	}
	
	public float getSmoothYaw()
	{
		return smoothYaw;
	}
	
	public float getWearGlass()
    {
        return wearGlass;
    }
	
	public float getYaw()
	{
		return yaw;
	}
	
	public boolean isEyeBlink()
	{
		return eyeBlink;
	}
	
	public boolean isMouthOpen()
	{
		return mouthOpen;
	}
	
	public boolean isNotVideo()
	{
		return notVideo;
	}
	
	public boolean isPitch3d()
	{
		return pitch3d;
	}
	
	public void setBrightness(float brightness)
	{
		this.brightness = brightness;
	}
	
	public void setEyeBlink(boolean eyeBlink)
	{
		this.eyeBlink = eyeBlink;
	}
	
	public void setFaceQuality(float faceQuality)
    {
        this.faceQuality = faceQuality;
    }
	
	/**
	 * Keeps the caller's Rect reference, so later edits the caller makes to that Rect show up
	 * here.
	 */
	public void setFaceSize(Rect faceSize)
	{
		this.faceSize = faceSize;
	}
	
	public void setGaussianBlur(float gaussianBlur)
	{
		this.gaussianBlur = gaussianBlur;
	}
	
	public void setIntegrity(float integrity)
	{
		this.integrity = integrity;
	}
	
	public void setLeftEyeHWRatio(float leftEyeHWRatio)
	{
		this.leftEyeHWRatio = leftEyeHWRatio;
	}
	
	public void setMotionBlur(float motionBlur)
	{
		this.motionBlur = motionBlur;
	}
	
	public void setMouthHWRatio(float mouthHWRatio)
	{
		this.mouthHWRatio = mouthHWRatio;
	}
	
	public void setMouthOpen(boolean mouthOpen)
	{
		this.mouthOpen = mouthOpen;
	}
	
	public void setNotVideo(boolean notVideo)
	{
		this.notVideo = notVideo;
	}	
	
	public void setPitch(float pitch)
	{
		this.pitch = pitch;
	}
	
	public void setPitch3d(boolean pitch3d)
	{
		this.pitch3d = pitch3d;
	}
	
	/**
	 * Stores the RectF reference as given; passing null clears the position.
	 */
	public void setPosition(RectF position)
	{
		this.position = position;
	}
	
	public void setRightEyeHWRatio(float rightEyeHWRatio)
	{
		this.rightEyeHWRatio = rightEyeHWRatio;
	}
	
	public void setSmoothPitch(float smoothPitch)
	{
		this.smoothPitch = smoothPitch;
	}
	
	public void setSmoothYaw(float smoothYaw)
	{
		this.smoothYaw = smoothYaw;
	}
	
	public void setWearGlass(float wearGlass)
	{
		this.wearGlass = wearGlass;
	}
	
	public void setYaw(float yaw)
	{
		this.yaw = yaw;
	}

	public float getPitchScore()
    {
        return pitchScore;
    }

	public float getYawScore()
    {
        return yawScore;
    }

	public float getMouthScore()
    {
        return mouthScore;
    }

	public float getBlinkScore()
    {
        return blinkScore;
    }

	public float getLandmarkScore()
    {
        return landmarkScore;
    }

	public float getBrightDiff()
    {
        return brightDiff;
    }

	public float getBackHightlight()
    {
        return backHightlight;
    }

	public float getFaceSpeed()
    {
        return faceSpeed;
    }

	/**
	 * An int that reads 0 until assigned, so a reader cannot tell an unset result from a stored 0.
	 */
	public int getCheckResult()
    {
        return checkResult;
    }

	/**
	 * Returns the stored array reference, so changing its elements alters this holder's landmarks.
	 */
	public float[] getLandmarks()
    {
        return landmarks;
    }

	public int getReflectFrames()
    {
        return reflectFrames;
    }

	public float getReflectScore()
    {
        return reflectScore;
    }

	public int getReflectResult()
    {
        return reflectResult;
    }

	public int getReflectBrightnessResult()
    {
        return reflectBrightnessResult;
    }

	public float getReflectBrightnessScore()
    {
        return reflectBrightnessScore;
    }

	public int getReflectBrightnessFrames()
    {
        return reflectBrightnessFrames;
    }

	/**
	 * Null until a subclass or same-package code assigns the string.
	 */
	public String getBrightnessScoresLog()
    {
        return brightnessScoresLog;
    }

	public String getBrightnessHistoryLog()
    {
        return brightnessHistoryLog;
    }

	public int getReflectEyeResult()
    {
        return reflectEyeResult;
    }

	public int getReflectLeftEyeResult()
    {
        return reflectLeftEyeResult;
    }

	public int getReflectRightEyeResult()
    {
        return reflectRightEyeResult;
    }

	public int getReflectEyeFrames()
    {
        return reflectEyeFrames;
    }

	/**
	 * Like the other reflect counters above, this int has no setter and reads 0 until written
	 * directly.
	 */
	public int getReflectEyeValidFrames()
    {
        return reflectEyeValidFrames;
    }
}
