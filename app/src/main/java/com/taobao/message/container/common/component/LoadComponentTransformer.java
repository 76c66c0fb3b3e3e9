/*
 * Maps each incoming ComponentInfo through the OpenContext's asynchronous getComponent and emits
 * the component's own RuntimeContext, stamped with the constructor's Bundle if one was given.
 * Because flatMap is used, several loads can run at once, and their contexts may come out in a
 * different order than the infos went in.
 */
package com.taobao.message.container.common.component;

import android.os.Bundle;

import com.taobao.message.container.common.custom.protocol.OpenContext;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 *
 * Description: 根据ComponentInfo加载组件，然后封装成RuntimeContext
 */

public class LoadComponentTransformer implements ObservableTransformer<ComponentInfo,RuntimeContext> {

    private static final String TAG = "LoadComponentTransformer";

    private OpenContext mOpenContext;
    private Bundle mParam;

    public LoadComponentTransformer(OpenContext openContext) {
        this.mOpenContext = openContext;
    }

    public LoadComponentTransformer(OpenContext openContext,Bundle param) {
        this.mOpenContext = openContext;
        this.mParam = param;
    }


    @Override
    public ObservableSource<RuntimeContext> apply(Observable<ComponentInfo> upstream) {
        return upstream.flatMap(componentInfo ->{
            return loadRuntimeContext(componentInfo);
        });
    }

    private ObservableSource loadRuntimeContext (ComponentInfo info) throws Exception {
        return mOpenContext.getComponent(info)
                .map(component -> {
                    return toRuntimeContext(component);
                });
    }

    private RuntimeContext toRuntimeContext(IComponentized component){
        RuntimeContext runtimeContext = component.getRuntimeContext();
        // 这里是已加载完毕的context 将当前的参数加入
        if(mParam != null){
            // The component's existing context object is changed in place, so every holder of it
            // sees this Bundle.
            runtimeContext.setParam(mParam);
        }
        return runtimeContext;
    }

    /**
     * Static bridge used by ComponentLoadFunction for type 0, letting the private loader's checked
     * exception pass through undeclared.
     */
    public static ObservableSource loadComponent(LoadComponentTransformer transformer, ComponentInfo info) {
        try {
            return transformer.loadRuntimeContext(info);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // rethrows a checked exception without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type variable is unchecked, so the original throwable leaves unchanged.
        throw (T) thrown;
    }
}
