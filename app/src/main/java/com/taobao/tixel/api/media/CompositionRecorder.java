/*
 * Abstract recorder that takes a video output extension and an audio capture as sources. It begins
 * recording from a RecorderCreateInfo and adds start and stop to MediaRecorder2.
 */
package com.taobao.tixel.api.media;

import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.tixel.api.android.media.IAudioCapture;

public abstract class CompositionRecorder extends MediaRecorder2
{

	public abstract void start(RecorderCreateInfo recorderInit) throws Exception;

	public abstract void stop();

	public abstract void setVideoSource(VideoOutputExtension videoOutput);

	public abstract void setAudioSource(IAudioCapture deviceAudioCapture);
}
