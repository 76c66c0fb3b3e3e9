/*
 * Wraps an AsyncTask that extracts frames behind RxJava's Cancellable. On API 21 and above, init
 * creates a MediaCodecFrameTask for the given timestamps. start then runs the task and cancel
 * interrupts it. With an empty timestamp array, or on older platforms, no task exists and both
 * calls do nothing.
 */
package com.taobao.taopai.business.record.videopicker;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;

import com.taobao.tixel.android.media.DefaultDataLocator;

import io.reactivex.functions.Cancellable;

public class TPMediaFrame implements Cancellable {

    private AsyncTask<String, Bitmap, Boolean> frameTask;

    public TPMediaFrame(DefaultDataLocator locator, long[] timeUsList, int frameWidth, IListener listener){
        init(locator, timeUsList, frameWidth, listener);
    }

    public void init(DefaultDataLocator locator, long[] timeUsList, int frameWidth, IListener listener){
        if (timeUsList.length <= 0){
            return;
        }

        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            frameTask = new MediaCodecFrameTask(locator, timeUsList, frameWidth, listener);
        }

    }

    public void start(){
        if (frameTask != null){
            // An AsyncTask can be executed only once, so calling start a second time throws
            // IllegalStateException.
            frameTask.execute();
        }
    }


    @Override
    public void cancel() {
        if (frameTask != null){
            frameTask.cancel(true);
        }
    }

    public interface IListener{
        public void onSuccess(int i, Bitmap bitmap);
    }

}
