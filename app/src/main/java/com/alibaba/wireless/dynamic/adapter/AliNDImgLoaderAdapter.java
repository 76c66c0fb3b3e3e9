/*
 * Binds an image URL into an ImageView through the ImageService that ServiceManager supplies. When
 * the app is debuggable, it also logs the URL as a warning.
 */
package com.alibaba.wireless.dynamic.adapter;

import android.widget.ImageView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.dynamic.NDEnvironment;
import com.alibaba.wireless.dynamic.NDSDKInstance;
import com.alibaba.wireless.dynamic.utils.NDLogUtils;
import com.alibaba.wireless.image.ImageService;

public class AliNDImgLoaderAdapter implements INDImgLoaderAdapter{

    private NDSDKInstance mInstance;
    private ImageService imageService;

    public AliNDImgLoaderAdapter(){
    }

    public AliNDImgLoaderAdapter(NDSDKInstance instance){
        this.mInstance = instance;
    }

    @Override
    public void setImage(String url, ImageView view) {
        // Must come before bindImage, because imageService stays null until this first call fills
        // it.
        initImageService();
        if(NDEnvironment.isApkDebugable()){
            NDLogUtils.w("TBWAImgLoaderAdapter", url);
        }
        imageService.bindImage(view, url);
    }

    // Looks up the image service lazily on first use
    private void initImageService(){
        if(imageService == null){
            // If the lookup returns null, the field stays null and the next setImage call tries
            // the lookup again.
            imageService = ServiceManager.get(ImageService.class);
        }
    }
}
