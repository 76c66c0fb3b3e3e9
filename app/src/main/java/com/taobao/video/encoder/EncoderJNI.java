/*
 * Java binding to the native encoder-jni library: native calls for setup, capture control, sample
 * writing, muxing and error codes, plus a check that loads the library.
 */
package com.taobao.video.encoder;

public class EncoderJNI {

	public static EncoderJNI instance = null;
	
	/**
	 * Loading the library happens here, so this must run before any native method; a failed load
	 * is returned as false instead of thrown.
	 */
	public static boolean encHasCpuSupport(){
		boolean bSupport = true;

		try{
			System.loadLibrary("encoder-jni");
		} catch(Throwable ex){
			bSupport = false;
		}
		
		return bSupport;
	}

	private EncoderJNI(){
		
	}
	
	/**
	 * Creates the single instance on first call and returns it afterwards.
	 */
	public static EncoderJNI getInstance(){
		if(instance == null){
			instance = new EncoderJNI();
		}
		return instance;
	}
	
	// 编码api
	public native int encInitialize();
	public native int encRelease();
	public native int encSetVideoParam(TBVideoCapParam videoParams);
	public native int encSetAudioParam(TBAudioCapParam audioParams);
	public native int encStartVideoCapture(String szStreamPath, String szPreviewFile);
	public native int encStartVodCapture(String szStreamPath);
	public native int encStopCapture();
	public native int encPauseCapture(long timestamp);
	public native int encResumeCapture(long timestamp);
	public native int encWriteVideoSample(byte [] bytes, int length, long timestamp, int flags);
	public native int encWriteAudioSample(byte [] bytes, int length, int timestamp);
	public native int encAvMerger(String szVideoFile, String szAudioPath, String szMergeFile);
	public native int encAudioRemove(String szRemoveFile, String szKeepFile);
	public native int encWriteFileVideoSample(byte [] bytes, int length, long timestamp);
	public native int encGetErrorCode();

    static public native int encHasNeonFeature();
    
}
