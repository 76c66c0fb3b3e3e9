/*
 * Process-wide holder, reached through instance(), of the three binding factories that
 * AttributeBinder, EventBinder and AnimateBinder use to create their bindings, so every binder
 * shares one set of factories. It also carries the application context, a script renderer and a
 * cached image service.
 */
package com.alibaba.wireless.library.ioc.mvc;

import android.content.Context;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.library.ioc.mvc.binding.ROCAnimateBindingFactory;
import com.alibaba.wireless.library.ioc.mvc.binding.ROCBindingFactory;
import com.alibaba.wireless.library.ioc.mvc.binding.ROCEventBindingFactory;
import com.alibaba.wireless.library.ioc.mvc.core.IROCScriptRender;

public class ROCBuilder {

    public static final String TAG = "roc";
    private final ROCBindingFactory bindingFactory = new ROCBindingFactory();
    private final ROCEventBindingFactory eventBindingFactory = new ROCEventBindingFactory();
    private final ROCAnimateBindingFactory animateBindingFactory = new ROCAnimateBindingFactory();

    private IROCScriptRender scriptRender;

    private Context applicationContext;

    private static ROCBuilder builder;

    public static ROCBuilder instance() {
        // Created on the first call; every later call returns that same object.
        if (builder == null){ builder = new ROCBuilder();}
        return builder;
    }

    public ROCBindingFactory getBindingFactory() {
        return bindingFactory;
    }

    public ROCEventBindingFactory getEventBindingFactory() {
        return eventBindingFactory;
    }

    public ROCAnimateBindingFactory getAnimateBindingFactory() {
        return animateBindingFactory;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public IROCScriptRender getScriptRender() {
        // Before the renderer is read, InitScheduler is asked to run any initialization registered
        // under the "roc" tag if it has not run yet. The field stays null until setScriptRender is
        // called.
        InitScheduler.getInstance().initJobIfNeeded(TAG);
        return scriptRender;
    }

    public void setScriptRender(IROCScriptRender scriptRender) {
        this.scriptRender = scriptRender;
    }

    private ImageService imageService;

    public ImageService getImageService() {
        // Looked up from ServiceManager once and cached; if the lookup returns null, the next call
        // tries again.
        if (imageService == null) {
            imageService = ServiceManager.get(ImageService.class);
        }
        return imageService;
    }
}
