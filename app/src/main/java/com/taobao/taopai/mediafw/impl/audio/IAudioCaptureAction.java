/*
 * Combines capture-device and byte-buffer source contracts so one object serves as both.
 */
package com.taobao.taopai.mediafw.impl.audio;

import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.mediafw.ExternalByteBufferSource;

public interface IAudioCaptureAction extends AudioCaptureDevice, ExternalByteBufferSource {

}
