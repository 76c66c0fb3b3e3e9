/*
 * Observes an RTC input stream and, once the stream has created its video input surface, hands
 * that surface to a BitmapOutputExtension as its output target. Start and stop events are only
 * logged, and release frees the extension.
 */
package com.taobao.taopai.business.cloudrender;

import android.view.Surface;

import com.taobao.taopai.logging.Log;
import com.taobao.taopai.stage.BitmapOutputExtension;
import com.taobao.trtc.api.ITrtcInputStream;

class ArtcInputHandler implements ITrtcInputStream.Observer{

    private static final String TAG = "CloudRender-ArtcInput";

    private BitmapOutputExtension mOutputExtension;

    public ArtcInputHandler(BitmapOutputExtension extension){
        mOutputExtension = extension;
    }

    @Override
    public void onVideoInputInitialized(Surface surface) {
        mOutputExtension.setOutputSurface(surface);
        Log.i(TAG,"onVideoInputInitialized");
    }

    @Override
    public void onVideoInputStarted() {
        Log.i(TAG,"onVideoInputStarted");
    }

    @Override
    public void onVideoInputStoped() {
        Log.i(TAG,"onVideoInputStoped");
    }

    public void release(){
        mOutputExtension.release();
    }
}
