/*
 * Holds process-wide state for the binding layer: a static Application, a single shared instance
 * carrying an image service, and registration overloads that all forward to SyncManager.REGISTER.
 * Callers set the Application through setApplication before reading it with getApplication.
 * Class-level syncs are registered by class, attribute bindings by class plus attribute name, and
 * event syncs by a string tag.
 */
package com.alibaba.wireless.mvvm;

import android.app.Application;

import com.alibaba.wireless.mvvm.adapter.ImageService;
import com.alibaba.wireless.mvvm.binding.IAnimateSync;
import com.alibaba.wireless.mvvm.binding.IAttributesSync;
import com.alibaba.wireless.mvvm.binding.IEventSync;
import com.alibaba.wireless.mvvm.binding.ISyncToModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.binding.SyncManager;

/**
 * MVVM mvvm的上下问
 * 请确保application调用setApplication
 */
public class MVVM {

    /**
     * Static and shared by every caller; it stays null until setApplication runs.
     */
    private static Application application;
    /**
     * Created eagerly when the class loads, so instance() never returns null.
     */
    private static MVVM instance = new MVVM();

    /**
     * Null until setImageService is called; getImageService returns whatever was last set.
     */
    private ImageService imageService;
    private MVVM(){
    }

    /**
     * MVVM
     *
     * @return MVVM实例
     */
    public static MVVM instance(){
        return instance;
    }

    /**
     * 设置上下文
     * @param application Application
     */
    public static void setApplication(Application application) {
        MVVM.application = application;
    }

    public void setImageService(ImageService imageService) {
        this.imageService = imageService;
    }


    public static Application getApplication() {
        return application;
    }


    public ImageService getImageService() {
        return imageService;
    }

    /**
     * 注册属性同步方法
     * @param cls cls
     * @param attributeSync IAttributesSync
     */
    public void register(Class cls, IAttributesSync attributeSync){
        SyncManager.REGISTER.register(cls, attributeSync);
    }

    /**
     * 注册属性同步方法
     * @param cls cls
     * @param animateSync IAnimateSync
     */
    public void register(Class cls, IAnimateSync animateSync){
        SyncManager.REGISTER.register(cls, animateSync);
    }

    /**
     * 注册属性绑定方法
     * @param cls cls
     * @param attributeName attributeName
     * @param syncToView ISyncToView
     */
    public void register(Class cls, String attributeName, ISyncToView syncToView){
        // Binds by attribute name on the sync object that the registry returns for cls, instead of
        // registering a new entry.
        SyncManager.REGISTER.getAttributeSync(cls).bind(attributeName, syncToView);
    }
    /**
     * 注册属性绑定方法
     * @param cls cls
     * @param attributeName attributeName
     * @param syncToModel ISyncToModel
     */
    public void register(Class cls, String attributeName, ISyncToModel syncToModel){
        SyncManager.REGISTER.getAttributeSync(cls).bind(attributeName, syncToModel);
    }

    /**
     * Event syncs are keyed by a string tag rather than by class.
     */
    public void register(String tag, IEventSync eventSync) {
        SyncManager.REGISTER.register(tag, eventSync);
    }
}
