/*
 * Loads the neonui_shared and taoaudio native libraries once, when the class is first initialized;
 * each failure is logged separately, so the second load is still tried.
 */
package com.taobao.android.audio;

import android.util.Log;

public class LibLoader {

    static {
        try{
            System.loadLibrary("neonui_shared");
        }catch (Throwable e){
            Log.e("neonui_shared","load .so error:",e);
        }
        try{
            System.loadLibrary("taoaudio");
        }catch (Throwable e){
            Log.e("taoaudio","load .so error:",e);
        }
    }
}
