/*
 * Joins audio capture, external byte-buffer sourcing and PCM control in one interface.
 */
package com.taobao.tixel.api.android.media;

import com.taobao.tixel.api.mediafw.ExternalByteBufferSource;

public interface IAudioCapture extends AudioCaptureDevice, ExternalByteBufferSource, IRacePCMAction {
}
