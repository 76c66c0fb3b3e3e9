/*
 * Resolves component names to classes. For each name it binds a service in this app's own package
 * whose intent action is that name, and asks the IDynamicService binder for the target class. Each
 * name gets its own Observable, which emits the class and completes, or errors if binding fails,
 * the binder has another type, or no class comes back. A resolved class is also stored in
 * ClassPool under its name, and the service is unbound once the answer is known. Because flatMap
 * merges these inner Observables, results may arrive in a different order from the names.
 */
package com.taobao.message.container.dynamic.transform;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.taobao.message.container.common.custom.appfrm.ThreadSafeEmitter;
import com.taobao.message.container.common.custom.protocol.IDynamicService;
import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * 将Component Name mapping成对应的Class
 */

public class ServiceHubTransformer<T> implements ObservableTransformer<String, Class<? extends T>> {

    private Context mContext;

    private static final String TAG = "ServiceHubTransformer";

    public ServiceHubTransformer(Context context) {
        // Keeping only the application context means a binding never holds on to an Activity or
        // other short-lived context.
        this.mContext = context.getApplicationContext();
    }

    @Override
    public ObservableSource<Class<? extends T>> apply(Observable<String> upstream) {
        return upstream.flatMap(componentName -> Observable.create(emitter -> bindDynamicService(componentName, emitter)));
    }

    /**
     * The per-name step of apply, as the tree's ServiceHubMappingFunction calls it.
     */
    public static ObservableSource mapServiceName(ServiceHubTransformer transformer, String componentName) {
        // Builds the same per-name Observable as apply, but raw-typed, so the emitted class is
        // unchecked at the caller.
        return Observable.create(emitter -> transformer.bindDynamicService(componentName, emitter));
    }

    // binds the service registered for the component name and emits the class it provides
    private void bindDynamicService(String componentName, ObservableEmitter emitter) throws Exception {
        // The component name becomes the intent action, and setPackage limits resolution to this
        // application's package.
        Intent intent = new Intent(componentName);
        intent.setPackage(mContext.getApplicationContext().getPackageName());
        if (!mContext.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // onServiceConnected runs on the main thread, so the class is emitted and
                // completed there.
                if (service instanceof IDynamicService) {
                    Class target = ((IDynamicService) service).getTarget(componentName);
                    if (target != null) {
                        // The class is cached before downstream receives it.
                        ClassPool.instance().put(componentName, target);
                        MessageLog.e("container_dynamic", "Clazz is ready, component name is: " + componentName);
                        emitter.onNext(target);
                        emitter.onComplete();
                    } else {
                        MessageLog.e("container_dynamic", "Clazz is null, component name is: " + componentName);
                        emitter.onError(new Exception("Clazz is null, component name is: " + componentName));
                    }
                    try {
                        // Unbinding right after the answer ends this one-shot connection, and an
                        // exception from unbinding is swallowed so it cannot disturb the result
                        // already emitted.
                        ServiceHubTransformer.this.mContext.unbindService(this);
                    } catch (Exception e) {
                        // ignore
                    }
                } else {
                    ThreadSafeEmitter.tryOnError(emitter,
                            new Exception("Binder can't cast to IDynamicService, component Name: " + componentName));
                    try {
                        ServiceHubTransformer.this.mContext.unbindService(this);
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }

            // Nothing is emitted on disconnect; the outcome is decided only in onServiceConnected
            // or by a failed bind.
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE)) {
            // A false return from bindService means no callback will come, so the error is emitted
            // at once.
            MessageLog.e(TAG, "Service bind failed, component Name: " + componentName);
            emitter.onError(new Exception("Service bind failed, component Name: " + componentName));
        }
    }

}
