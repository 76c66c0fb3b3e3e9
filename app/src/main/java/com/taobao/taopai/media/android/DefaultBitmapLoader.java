// Stand-in for the Taopai short-video SDK class com.taobao.taopai.media.android.DefaultBitmapLoader, beside the app's
// BitmapLoader it implements: loads an image file with BitmapFactory on a worker thread; the resource is the Bitmap,
// recycled when released.
package com.taobao.taopai.media.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taobao.tixel.api.media.android.BitmapLoader;

import java.io.FileNotFoundException;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class DefaultBitmapLoader implements BitmapLoader {

    private static final DefaultBitmapLoader INSTANCE = new DefaultBitmapLoader();

    public static DefaultBitmapLoader getInstance() {
        return INSTANCE;
    }

    @Override
    public Single<Object> loadBitmap(String filename) {
        return Single.fromCallable(() -> {
            Bitmap bitmap = BitmapFactory.decodeFile(filename);
            if (bitmap == null) {
                throw new FileNotFoundException(filename);
            }
            return (Object) bitmap;
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void releaseBitmap(Object resource) {
        if (resource instanceof Bitmap) {
            ((Bitmap) resource).recycle();
        }
    }

    @Override
    public Bitmap getBitmap(Object resource) {
        return (Bitmap) resource;
    }
}
