/*
 * Native resampler calls: create with input and output channel counts, reset, then process short
 * buffers with explicit sizes.
 */
package com.taobao.mira.core.audioresample;

public class AudioResampleNative {
	
	public static native void create(int ichannel,int optchannel);
    public static native void reset();
	public static native void process(short[] inputdata,short outputdata[],int insize,int outputsize);

}
