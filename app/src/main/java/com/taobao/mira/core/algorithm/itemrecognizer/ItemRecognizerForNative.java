/*
 * Static JNI bridge to the native library "recognizerPublic", loaded when the class initialises.
 * Every method is static synchronized, so calls from different threads run one at a time on the
 * class lock. Items are added with their image and IDs, and run matches an image against them.
 */
package com.taobao.mira.core.algorithm.itemrecognizer;

import java.io.Serializable;

public class ItemRecognizerForNative implements Serializable{
	
	static{
        System.loadLibrary("recognizerPublic");
	}


	public synchronized static native int create(String arg);

    public synchronized static native int addItem(byte[] imgData, int x, int y, int orientation,long itemgid, long productId, long price);
    
    public synchronized static native void reset();
	
    public synchronized static native ItemRecognizerResult[] run(byte[] imgData, int x, int y, int orientation);

    /**
     * Writes into the caller's rgb buffer, while yuv2rgba returns a new array.
     */
    public synchronized static native void yuv2rgb(byte[] yuv, byte[]rgb, int width, int height);
    public synchronized static native byte[] yuv2rgba(byte[] yuv,int width, int height);
    
    
}
