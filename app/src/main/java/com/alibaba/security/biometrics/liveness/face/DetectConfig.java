/*
 * A mutable holder of face liveness detection settings with built-in defaults and plain getters
 * and setters. No setter checks ranges or ordering, so callers must supply consistent values, for
 * example minBrightness no greater than maxBrightness. A Bundle carries further settings, and
 * toString prints a subset of the fields.
 */
package com.alibaba.security.biometrics.liveness.face;

import android.os.Bundle;

public class DetectConfig
{
	protected boolean debug = false;
	// 无人脸帧数阈值
	protected int notFaceThreshold = 3;
	/**
	 * Stored and returned unchanged; no range is enforced here.
	 */
	protected int photoCompressQuality = 80;
	
	/**
	 * getConfigs returns this same instance, so a caller's changes to it alter the config.
	 * setConfigs keeps the passed Bundle as given, including null.
	 */
	protected Bundle configs = new Bundle();
	
	/**
	 * yawAngle and pitchAngle both default to 0.17 and are independent fields.
	 */
	protected float yawAngle = 0.17f;

	// 抬头低头角度
	protected float pitchAngle = 0.17f;

	/**
	 * The defaults give a brightness window from 80 to 170. The setters do not keep min below max.
	 */
	protected int minBrightness = 80;
	protected int maxBrightness = 170;
	/**
	 * Default limits for the two blur measures, 0.1 for motion blur and 0.08 for Gaussian blur.
	 */
	protected float motionBlur = 0.1f;
	protected float gaussianBlur = 0.08f;

	// 最小检测人脸大小
	protected float minFaceSize = 150.0f;
	// 做活体的时间
	protected long timeout = 10000;
	// 判定睁眼闭眼的阈值
	protected float eyeOpenThreshold = 0.3f;
	// 判定嘴巴张合的阈值
	protected float mouthOpenThreshold = 0.4f;
	
	/**
	 * Neither threshold has an initializer, so each reads 0.0f until its setter is called.
	 */
	protected float activeThreshold;
	protected float notActiveThreshold;
	
	protected float integrity = 0.9f;
	
	public DetectConfig()
	{
		// Assigns the same value as the field initializer, so the default stays 3.
		notFaceThreshold = 3;
	}
	
	public float getActiveThreshold()
	{
		return activeThreshold;
	}
	
	public Bundle getConfigs()
	{
		return configs;
	}
	
	public float getEyeOpenThreshold()
	{
		return eyeOpenThreshold;
	}
	
	public float getGaussianBlur()
	{
		return gaussianBlur;
	}
	
	public float getIntegrity()
	{
		return integrity;
	}
	
	public int getMaxBrightness()
	{
		return maxBrightness;
	}
	
	public int getMinBrightness()
	{
		return minBrightness;
	}
	
	public float getMinFaceSize()
	{
		return minFaceSize;
	}
	
	public float getMotionBlur()
	{
		return motionBlur;
	}
	
	public float getMouthOpenThreshold()
	{
		return mouthOpenThreshold;
	}
	
	public float getNotActiveThreshold()
	{
		return notActiveThreshold;
	}
	
	public int getNotFaceThreshold()
	{
		return notFaceThreshold;
	}
	
	public int getPhotoCompressQuality()
	{
		return photoCompressQuality;
	}
	
	public float getPitchAngle()
	{
		return pitchAngle;
	}
	
	public long getTimeout()
	{
		return timeout;
	}
	
	public float getYawAngle()
	{
		return yawAngle;
	}
	
	public boolean isDebug()
	{
		return debug;
	}
	
	public void setActiveThreshold(float activeThreshold)
	{
		this.activeThreshold = activeThreshold;
	}
	
	public void setConfigs(Bundle configs)
	{
		this.configs = configs;
	}
	
	public void setDebug(boolean debug)
	{
		this.debug = debug;
	}
	
	public void setEyeOpenThreshold(float eyeOpenThreshold)
	{
		this.eyeOpenThreshold = eyeOpenThreshold;
	}
	
	public void setGaussianBlur(float gaussianBlur)
	{
		this.gaussianBlur = gaussianBlur;
	}
	
	public void setIntegrity(float integrity)
	{
		this.integrity = integrity;
	}
	
	public void setMaxBrightness(int maxBrightness)
	{
		this.maxBrightness = maxBrightness;
	}
	
	public void setMinBrightness(int minBrightness)
	{
		this.minBrightness = minBrightness;
	}
	
	public void setMinFaceSize(float minFaceSize)
	{
		this.minFaceSize = minFaceSize;
	}
	
	public void setMotionBlur(float motionBlur)
	{
		this.motionBlur = motionBlur;
	}
	
	public void setMouthOpenThreshold(float mouthOpenThreshold)
	{
		this.mouthOpenThreshold = mouthOpenThreshold;
	}
	
	public void setNotActiveThreshold(float notActiveThreshold)
	{
		this.notActiveThreshold = notActiveThreshold;
	}
	
	public void setNotFaceThreshold(int notFaceThreshold)
	{
		this.notFaceThreshold = notFaceThreshold;
	}
	
	public void setPhotoCompressQuality(int photoCompressQuality)
	{
		this.photoCompressQuality = photoCompressQuality;
	}
	
	public void setPitchAngle(float pitchAngle)
	{
		this.pitchAngle = pitchAngle;
	}
	
	public void setTimeout(long timeout)
	{
		this.timeout = timeout;
	}
	
	public void setYawAngle(float yawAngle)
	{
		this.yawAngle = yawAngle;
	}
	
	/**
	 * Omits debug, notFaceThreshold, photoCompressQuality, configs and both activity thresholds,
	 * so it does not show every setting in effect.
	 */
	@Override
    public String toString() {
        return "DetectConfig [minBrightness=" + minBrightness + ", maxBrightness=" + maxBrightness + ", motionBlur="
                + motionBlur + ", gaussianBlur=" + gaussianBlur + ", timeout=" + timeout + ", yawAngle="
                + yawAngle + ", pitchAngle=" + pitchAngle + ", minFaceSize=" + minFaceSize + ", eyeOpenThreshold="
                + eyeOpenThreshold + ", mouthOpenThreshold=" + mouthOpenThreshold + ", integrity=" + integrity + "]";
    }

	
}
