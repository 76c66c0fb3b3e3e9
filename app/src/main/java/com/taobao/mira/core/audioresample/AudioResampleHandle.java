/*
 * Mutable holder pairing a native handle, 0 until set, with a resample mode.
 */
package com.taobao.mira.core.audioresample;

public class AudioResampleHandle {
	public long handle = 0;
	public int iResampleMode;
}
