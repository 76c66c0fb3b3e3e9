/*
 * An Android service whose binder lets a bound client ask for a module class by name; subclasses
 * supply the name-to-class mapping through getClassByName.
 */
package com.taobao.message.container.dynamic.module;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.taobao.message.container.common.custom.protocol.IDynamicService;
import com.taobao.message.container.common.module.IModularized;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * 支持IModule-跨进程调用
 *
 */
@Keep
public abstract class ExportModuleService extends Service implements Serializable {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The binder holds the service only through a weak reference, so a binder kept by a client
        // does not keep the service instance reachable.
        return new ModuleBinder(new WeakReference<>(this));
    }

    /**
     * 根据name返回类
     */
    public abstract Class<? extends IModularized> getClassByName(String name);

    public static class ModuleBinder extends Binder implements IDynamicService<IModularized> {
        WeakReference<ExportModuleService> ref;

        ModuleBinder(WeakReference<ExportModuleService> ref) {
            this.ref = ref;
        }
        @Override
        public Class<? extends IModularized> getTarget(String name) {
            // Once the service instance has been collected, lookups return null instead of a
            // class.
            ExportModuleService exportModuleService = ref.get();
            if (exportModuleService != null) {
                return exportModuleService.getClassByName(name);
            }
            return null;
        }
    }

}
