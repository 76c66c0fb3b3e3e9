/*
 * Common contract for the audio encoders: start and stop capture and receive encoded frames
 * through a callback.
 */
package com.taobao.video.encoder;

public interface AudioEncoder {
	
	void start();
	void stop();
	void setEncodeCallback(EncodeCallback callback);

    public interface EncodeCallback {
    	void handle(MediaFrame bf);
    	String getAudioFilePath();
    }
}
