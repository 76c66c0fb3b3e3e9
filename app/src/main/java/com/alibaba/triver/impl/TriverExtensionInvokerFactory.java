/*
 * Builds extension invokers through the default factory. An ExtensionCallback is first wrapped so
 * that an extension exception is also reported as a failed launch of the current app. Every
 * wrapper method forwards to the wrapped callback when one is set, and only onException adds the
 * report. Other callbacks, including null, are passed through unchanged.
 */
package com.alibaba.triver.impl;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.invoke.DefaultExtensionInvokerFactory;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionCallback;
import com.alibaba.ariver.kernel.api.invoke.ExtensionInvoker;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.extensions.AppLifecycleExtension;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;

import java.util.List;

public class TriverExtensionInvokerFactory extends DefaultExtensionInvokerFactory {

    static {
        com.alibaba.wireless.belrevia.Dog.watch(4, "com.taobao.android:triver");
    }

    @Override
    public ExtensionInvoker createAwareExtensionInvoker(
            Node node, @Nullable ExtensionInvoker.InvokeCallback invokeCallback, Class<? extends Extension> extensionType) {

        // A null callback fails instanceof and takes the plain path.
        if (invokeCallback instanceof ExtensionCallback) {
            WrapperActionCallback actionCallbackTry = new WrapperActionCallback();
            actionCallbackTry.callback = (ExtensionCallback) invokeCallback;
            return super.createAwareExtensionInvoker(node, actionCallbackTry, extensionType);
        } else {
            return super.createAwareExtensionInvoker(node, invokeCallback, extensionType);
        }
    }

    /**
     * Inner (non-static) class, so each instance keeps a reference to its factory.
     */
    class WrapperActionCallback implements ExtensionCallback {
        /**
         * Embedded action callback.
         */
        public ExtensionCallback callback;

        static {
            com.alibaba.wireless.belrevia.Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
            com.alibaba.wireless.belrevia.Dog.watch(4, "com.taobao.android:triver");
        }

        public WrapperActionCallback() {
        }

        @Override
        public void onStart(List remainActions) {
            if (callback != null) {
                callback.onStart(remainActions);
            }
        }

        @Override
        public void onComplete(Object result) {
            if (callback != null) {
                callback.onComplete(result);
            }
        }

        @Override
        public void onException(Extension extension, Throwable throwable) {
            // The wrapped callback runs first; if it throws, the launch report below is skipped.
            if (callback != null) {
                callback.onException(extension, throwable);
            }

            // The app comes from AppLifecycleExtension's static current app, not from the node the
            // invoker was made for. With no current app, nothing is reported.
            App currentApp = AppLifecycleExtension.getCurrentApp();
            if (currentApp != null) {
                // Records stage errorPage with the fixed error code 999888, the throwable's
                // toString as message, status 1.0 and the app's own start params.
                TriverLaunchPointer launchPointer = TriverLaunchPointer.build()
                        .setApp(currentApp)
                        .setStage("errorPage")
                        .setStartParams(currentApp.getStartParams())
                        .setErrorCode("999888")
                        .setErrorMsg(throwable.toString())
                        .setStatus(1.0d)
                        .create();
                //Monitor startup results
                RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(launchPointer);
            }
        }
        @Override
        public void onFail(Throwable throwable) {
            if (callback != null) {
                callback.onFail(throwable);
            }
        }

        @Override
        public void onInterrupt(Extension event) {
            if (callback != null) {
                callback.onInterrupt(event);
            }
        }

        @Override
        public void onProgress(Extension event, Object extra) {
            if (callback != null) {
                callback.onProgress(event, extra);
            }
        }
    }
}
