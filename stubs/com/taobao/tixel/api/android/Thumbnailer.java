// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.android.Thumbnailer: answers a thumbnail request
// with a bitmap, asynchronously (the app's VideoThumbnailer implements it).
package com.taobao.tixel.api.android;

public interface Thumbnailer {
    io.reactivex.Single<android.graphics.Bitmap> requestThumbnail(ThumbnailRequest request);
}
