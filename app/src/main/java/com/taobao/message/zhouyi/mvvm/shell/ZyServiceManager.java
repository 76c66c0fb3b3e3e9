/*
 * Hands out the bind, image and net services by numeric ID, and each public getter wraps one
 * shared lookup with a type check. getZyService builds a fresh support object on every call under
 * a class-wide lock and runs its lazyInit before returning it, so callers get a service that is
 * already set up. A null context, an unknown ID or a service of the wrong type all give null.
 */
package com.taobao.message.zhouyi.mvvm.shell;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.mvvm.service.ZyBindServiceSupport;
import com.taobao.message.zhouyi.mvvm.service.ZyImageServiceSupport;
import com.taobao.message.zhouyi.mvvm.service.ZyNetServiceSupport;
import com.taobao.message.zhouyi.mvvm.support.bind.BindService;
import com.taobao.message.zhouyi.mvvm.support.image.ImageService;
import com.taobao.message.zhouyi.mvvm.support.net.NetService;

/**
 * Zy服务管理类
 * </br>
 * */
public class ZyServiceManager {

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    private static ZyServiceManager instance = null;
    private static final String TAG = ZyServiceManager.class.getSimpleName();

    /**
     * Creates the single manager on the first call and returns that same object afterwards.
     */
    public static ZyServiceManager getInstance(){
        if(instance == null){
            instance = new ZyServiceManager();
        }
        return instance;
    }

    public
    BindService getBindService(Context context){
        IZyService service = getZyService(context ,1);
        // The instanceof check turns a service of the wrong type into null rather than a
        // ClassCastException.
        if(service != null && service instanceof BindService ){
            return (BindService)service;
        }
        return null;
    }

    public
    ImageService getImageService(Context context){
        IZyService service = getZyService(context ,2);
        if(service != null && service instanceof  ImageService){
            return (ImageService)service;
        }
        return null;
    }

    public
    NetService getNetService(Context context){
        IZyService service = getZyService(context ,3);
        if(service != null && service instanceof NetService){
            return (NetService)service;
        }
        return null;
    }

    /**
     * @param serviceID: 1,Bind; 2,Image; 3,Net
     * */
    private IZyService getZyService(Context context, int serviceID){
        if(context== null){
            return null;
        }
        // Each call constructs a new object, so lazyInit's run-once flag applies to each returned
        // instance separately; the lock serialises construction and setup across threads.
        synchronized (ZyServiceManager.class){
            IZyService service = null;
            switch (serviceID){
                case 1: service = new ZyBindServiceSupport(); break;
                case 2: service = new ZyImageServiceSupport();break;
                case 3: service = new ZyNetServiceSupport(); break;
            }
            // An ID outside 1 to 3 leaves service null; for example, 4 returns null and nothing is
            // set up.
            if(service != null) {
                service.lazyInit();
            }
            return service;
        }
    }
}
