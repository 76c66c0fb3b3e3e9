/*
 * Passes WeApp image requests to the app's ImageService. A background image is downloaded
 * synchronously on a pool thread and decoded to a Bitmap, then applied to the view inside a
 * Runnable posted to Handler_. A foreground image is handed straight to bindImage, with the
 * default image resource when one is set. Pause, resume, destroy and recycle do nothing.
 */
package com.alibaba.wireless.library.widget.crossui.render.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.taobao.weapp.WeAppResourceManager;
import com.taobao.weapp.adapter.WeAppImageDownloadAdapter;
import com.taobao.weapp.adapter.WeAppImageQuality;

public class ImageDownLoadAdapter implements WeAppImageDownloadAdapter {

    /**
     * Fetched from ServiceManager on the first call of either setter and reused afterwards.
     */
    private ImageService imageService;
    @Override
    public boolean setBackgroundDrawable(final String url, final View view, View targetView, WeAppImageQuality quality) {
        if(imageService == null){
            imageService = ServiceManager.get(ImageService.class);
        }

        // The download blocks, so it runs on the pool, and the view is only touched in the
        // Runnable posted to Handler_.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                byte[] data = imageService.syncDownloadImageData(url);
                final Bitmap bitmap = ImageUtil.convertBytesToBitmap(data);

                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // When no bitmap came back, the view's background is left as it was.
                        if(bitmap != null) {
                            view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        }
                    }
                });
            }
        });
        // Returns true at once, before the download has finished.
        return true;
    }

    @Override
    public boolean setImageDrawable(String url, ImageView imageView, View targetView, WeAppImageQuality quality, int width, int height) {
        // A null url is ignored but is still reported as handled by returning true.
        if(url != null){
            if(imageService == null){
                imageService = ServiceManager.get(ImageService.class);
            }
            int imageResource = WeAppResourceManager.getInstance().getDefaultImage();
            // Negative sizes are clamped to 0 before reaching bindImage, so a width of -1 is
            // passed as 0.
            if(width < 0){
                width = 0;
            }
            if(height < 0){
                height = 0;
            }
            // A default image id of 0 selects the bindImage overload without a resource argument;
            // any other id is passed along with the url.
            if(imageResource == 0){
                imageService.bindImage(imageView,url,width,height);
            }else{
                imageService.bindImage(imageView,url,imageResource,width,height);
            }
        }
        return true;
    }

    @Override
    public void pauseImageDownload() {

    }

    @Override
    public void resumeImageDownload() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void recycle() {

    }
}
