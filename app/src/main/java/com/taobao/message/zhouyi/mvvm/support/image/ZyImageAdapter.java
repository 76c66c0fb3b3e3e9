/*
 * Adapts the data-binding image interface to the image service. The constructor fetches one
 * service from the manager, and both bindImage overloads forward their arguments to it unchanged.
 */
package com.taobao.message.zhouyi.mvvm.support.image;

import android.widget.ImageView;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.image.DataBindingImageAdapter;
import com.taobao.message.zhouyi.mvvm.shell.ZyServiceManager;
import com.taobao.message.zhouyi.util.AppUtil;

import java.util.HashMap;

/**
 * 图片库适配器
 * </br>
 * */
public class ZyImageAdapter implements DataBindingImageAdapter{

    private ImageService imageService;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    /**
     * The service is resolved with the application context; if the manager returns null, the
     * adapter can still be used but does nothing.
     */
    public ZyImageAdapter(){
        if(imageService == null){
            imageService = ZyServiceManager.getInstance().getImageService(AppUtil.getApplication());
        }
    }

    @Override
    public void bindImage(ImageView imageView, String url, int placeHolderId, int errorId) {

        // With no service, binding is skipped and the ImageView is left as it is.
        if(imageService != null){
            imageService.bindImage(imageView,url,placeHolderId,errorId);
        }
    }

    @Override
    public void bindImage(ImageView imageView, String url, int placeHolderId, int errorId, int bizType, HashMap<String, String> params) {

        if(imageService != null){
            imageService.bindImage(imageView,url,placeHolderId,errorId,bizType,params);
        }
    }
}
