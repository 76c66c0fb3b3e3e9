/*
 * Runs an extension method named in a RemoteCallArgs sent over binder. It loads the named class
 * without initialising it and rejects it unless it is an Extension. It then resolves the method by
 * name and argument types and fetches the instance registered under the class name from
 * ExtensionManager. The call is made through a ScheduleExtensionInvoker. Any Throwable comes back
 * inside the result instead of being thrown across the binder.
 */
package com.taobao.process.interaction.service;

import com.taobao.process.interaction.data.RemoteCallArgs;
import com.taobao.process.interaction.data.RemoteCallResult;
import com.taobao.process.interaction.extension.Extension;
import com.taobao.process.interaction.extension.ExtensionManager;
import com.taobao.process.interaction.extension.invoke.ExtensionInvoker;
import com.taobao.process.interaction.extension.invoke.ScheduleExtensionInvoker;
import com.taobao.process.interaction.ipc.uniform.IRemoteCaller;
import com.taobao.process.interaction.utils.ReflectUtils;
import com.taobao.process.interaction.utils.log.PLogger;

import java.lang.reflect.Method;

public class ServerSideRemoteCaller extends IRemoteCaller.Stub {

    private static final String TAG = "ServerSideRemoteCaller";

    private final ExtensionManager mExtensionManager;

    public ServerSideRemoteCaller(ExtensionManager extensionManager) {
        this.mExtensionManager = extensionManager;
    }

    @Override
    public RemoteCallResult remoteCall(final RemoteCallArgs args) {
        Object returnValue;
        try {
            ExtensionInvoker invocationHandler = new
                    ScheduleExtensionInvoker(null);

            // Passing false loads the class without running its static initialisers, so a rejected
            // class runs none of its code.
            Class<?> loadedClazz = Class.forName(args.getClassName(), false, ServerSideRemoteCaller.class.getClassLoader());
            if (!Extension.class.isAssignableFrom(loadedClazz)) {
                PLogger.e(TAG, "not an extension class: " + args.getClassName());
                // Rejected classes return a result holding null, which looks the same as a method
                // that returned null.
                return new RemoteCallResult(null);
            }
            Class<? extends Extension> extensionClazz = loadedClazz.asSubclass(Extension.class);
            final Method actionMethod = ReflectUtils.findMethod(extensionClazz, args.getMethodName(), args.getArgTypes());
            Extension targetExtension = mExtensionManager.getExtensionByName(args.getClassName());
            // The invoker gets its target before the method check, so it is attached even when the
            // call is then abandoned.
            invocationHandler.attacheTargetExtensions(targetExtension);
            if (actionMethod == null) {
                PLogger.e(TAG, "action method not found");
                return new RemoteCallResult(null);
            }

            PLogger.d(TAG, "remoteCall : " + actionMethod);
            // No proxy object is passed; the invoker works from the attached extension, the
            // resolved Method and the raw argument array.
            returnValue = invocationHandler.invoke(null, actionMethod, args.getArgs());
        } catch (Throwable t) {
            PLogger.e(TAG, "remoteCall exception!", t);
            // Class loading, lookup and invocation errors all end here and are wrapped as the
            // result.
            return new RemoteCallResult(t);
        }
        return new RemoteCallResult(returnValue);
    }

}
