/*
 * Decodes video key frames into bitmaps off the main thread: a request lacking a path first waits
 * on the Single set by setVideoPath and stores that path in the request. Results are delivered on
 * the Android main thread.
 */
package com.taobao.taopai.business.media;

import android.graphics.Bitmap;

import com.taobao.tixel.android.media.MediaMetadataSupport;
import com.taobao.tixel.api.android.ThumbnailRequest;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.reactivex.AsyncTaskSchedulers;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class VideoThumbnailer implements Thumbnailer {

    private Single<String> videoPath;

    @Override
    public Single<Bitmap> requestThumbnail(ThumbnailRequest request) {
        Single<Bitmap> single;
        // A null path requires setVideoPath to have been called first.
        if(null == request.path) {
            single = videoPath
                .cache()
                .flatMap(path -> {
                    // Mutates the caller's request, so later use sees the resolved path.
                    request.path = path;
                    return Single.fromCallable(() -> getThumbnail(request));
                });
        } else {
            single = Single
                .fromCallable(() -> getThumbnail(request));
        }

        return single
            .subscribeOn(AsyncTaskSchedulers.THREAD_POOL)
            .observeOn(AndroidSchedulers.mainThread());
    }

    public void setVideoPath(Single<String> videoPath) {
        this.videoPath = videoPath;
    }

    private static Bitmap getThumbnail(ThumbnailRequest request) throws Exception {
        // Converts the timestamp from microseconds, e.g. 2,500,000 becomes 2500 ms.
        return MediaMetadataSupport.getKeyFrame(request.path, TimeUnit.MICROSECONDS.toMillis(request.timestampUs), request.sizeLimit, request.option);
    }


}
