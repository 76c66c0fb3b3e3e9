/*
 * Process-wide static settings for uploading: an environment key, a snapshot upload URL template,
 * an app key, and minimum and maximum short-video durations. setEnv changes the environment, URL
 * and app key together, while the other setters change one value each. The starting values match
 * what setEnv assigns for ENV_KEY_ONLINE.
 */
package com.duanqu.qupai.model;

public class QupaiConfig {
	public static final int ENV_KEY_DAILY = 0x1;
	public static final int ENV_KEY_ONLINE = 0x2;
	
	/**
	 * Starts as online, matching the initial URL and app key below.
	 */
	private static int mUploadEnv = ENV_KEY_ONLINE;
	/**
	 * The %s marks where a value is inserted into the URL.
	 */
	private static String mPicAdd = "http://snapshot.video.uploads.example/snapshots/upload/%s?num=5";
	// placeholder app key
	private static long mAppkey = 1000002L;
	private static int mShortVideoDurationMin = 8;
	private static int mShortVideoDurationMax = 30;
	
	/**
	 * The key is stored even when it matches neither constant; in that case the URL and app key
	 * keep their previous values.
	 */
	public static void setEnv(int envKey){
		mUploadEnv = envKey;
		if(ENV_KEY_DAILY == envKey){
			setPicAdd("http://snapshot.video.daily-uploads.example/snapshots/upload/%s?num=5");
			// placeholder app key
			setAppkey(1000001L);
		}else if(ENV_KEY_ONLINE == envKey){
			setPicAdd("http://snapshot.video.uploads.example/snapshots/upload/%s?num=5");
			// placeholder app key
			setAppkey(1000002L);
		}
	}
	public static int getEnv(){
		return mUploadEnv;
	}
	/**
	 * Returns the same field as getEnv.
	 */
	public static int getUploadEnv() {
		return mUploadEnv;
	}

	public static String getPicAdd() {
		return mPicAdd;
	}

	public static void setPicAdd(String picAdd) {
		mPicAdd = picAdd;
	}

	public static long getAppkey() {
		return mAppkey;
	}
	
	public static void setAppkey(long appkey){
		mAppkey = appkey;
	}
	
	public static int getShortVideoDurationMin(){
		return mShortVideoDurationMin;
	}
	
	/**
	 * Neither duration setter checks that min stays at or below max.
	 */
	public static void setShortVideoDurationMin(int shortVideoDurationMin){
		mShortVideoDurationMin = shortVideoDurationMin;
	}
	
	public static int getShortVideoDurationMax(){
		return mShortVideoDurationMax;
	}
	
	public static void setShortVideoDurationMax(int shortVideoDurationMax){
		mShortVideoDurationMax = shortVideoDurationMax;
	}
	
}
