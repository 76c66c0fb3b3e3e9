/*
 * Sets up the MVVM binding framework once per process, giving it the application and an image
 * adapter backed by the image service.
 */
package com.taobao.message.zhouyi.mvvm.support.bind;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.MVVM;
import com.taobao.message.zhouyi.mvvm.support.image.ZyImageAdapter;
import com.taobao.message.zhouyi.util.AppUtil;

/**
 * 一次性初始化MVVM绑定框架（设置Application与图片适配器）
 * </br>
 * */
public class BindBridge {

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    private static boolean isInit = false;

    public static synchronized void ensureInit(){
        if(isInit){
            return;
        }
        // The flag is set before setup runs, so a second call never repeats it, even if setup
        // threw.
        isInit = true;
        MVVM.setApplication(AppUtil.getApplication());
        MVVM.instance().setImageAdapter(new ZyImageAdapter());
    }
}
