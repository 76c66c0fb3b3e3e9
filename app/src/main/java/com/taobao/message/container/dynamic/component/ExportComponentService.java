/*
 * An Android Service that gives binding clients access to component classes: each onBind returns a
 * ComponentBinder whose getTarget asks the subclass's getClassByName for the class registered
 * under a name. The binder holds the service only through a WeakReference, so once the service
 * object is gone getTarget logs an error and returns null.
 */
package com.taobao.message.container.dynamic.component;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.custom.protocol.IDynamicService;
import com.taobao.message.kit.util.MessageLog;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * description: Exported component Service
 *
 */
@Keep
public abstract class ExportComponentService extends Service implements Serializable {

    /**
     * get component class by name
     * @param faceName
     * @return
     */
    public abstract Class<? extends IComponentized> getClassByName(String faceName);

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, and it does not keep the service alive.
        return new ComponentBinder(new WeakReference<ExportComponentService>(ExportComponentService.this));
    }

    /**
     * description: binder that resolves component classes through the service
     *
     *
     */
    public static class ComponentBinder extends Binder implements IDynamicService<IComponentized> {

        WeakReference<ExportComponentService> ref;

        public ComponentBinder(WeakReference<ExportComponentService> service) {
            this.ref = service;
        }

        @Override
        public Class<? extends IComponentized> getTarget(String faceName) {
            // get returns null once the service has been garbage collected, which is the case
            // logged below; callers must handle a null class.
            ExportComponentService service = ref.get();
            if (service != null) {
                return service.getClassByName(faceName);
            }
            MessageLog.e("container_dynamic", "Self is null");
            return null;
        }
    }
}
