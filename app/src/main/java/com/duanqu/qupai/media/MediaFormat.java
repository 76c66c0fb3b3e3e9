/*
 * Plain holder for stream properties that the decoder's native prepare fills in.
 */
package com.duanqu.qupai.media;

public class MediaFormat {

	public int videoWidth, videoHeight;

	public long duration;

	public int audioSampleRate;//hz

	public int audioChannels;//number

	public int audioDepth;//bits
	
}
