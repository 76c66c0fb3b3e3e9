/*
 * Resolves a Weex module class by name through an Android service in this app. The name serves as
 * the intent action, and the first matching service class is loaded, built and asked for the
 * module class. A missing application, an empty name, no match or a load failure gives null.
 */
package com.alibaba.aliweex.adapter.component;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.taobao.atlas.framework.Atlas;
import android.taobao.atlas.runtime.RuntimeVariables;
import android.text.TextUtils;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.IExternalModuleGetter;

import java.util.List;

public class WXIExternalModuleGetter implements IExternalModuleGetter {
    @Override
    public Class<? extends WXModule> getExternalModuleClass(String s, Context context) {
        if(RuntimeVariables.androidApplication == null) return null;
        if(TextUtils.isEmpty(s)){
            return null;
        }
        Intent intent = new Intent(s);
        // Keeps the service query inside this application's own package.
        intent.setPackage(RuntimeVariables.androidApplication.getPackageName());
        List<ResolveInfo> serviceList = RuntimeVariables.androidApplication.getPackageManager().queryIntentServices(intent, 4);
        if(serviceList == null || serviceList.isEmpty()){
            return null;
        }
        // When several services match, only the first is used.
        ServiceInfo serviceInfo = serviceList.get(0).serviceInfo;
        if(serviceInfo == null || serviceInfo.name == null){
            return null;
        }
        try {
            Class<?> clazzService = RuntimeVariables.delegateClassLoader.loadClass(serviceInfo.name);
            // The service class must implement this getter interface and have a no-argument
            // constructor; otherwise the outer catch logs the error and null is returned.
            IExternalModuleGetter component = (IExternalModuleGetter) clazzService.newInstance();
            Class<? extends WXModule> externalModuleClass = component.getExternalModuleClass(s, context);
            try {
               // Requests an Atlas runtime dependency from the given context's class loader to the
               // module's loader; a failure, such as a null module class, is only logged.
               Atlas.getInstance().requestRuntimeDependency(context.getClass().getClassLoader(), externalModuleClass.getClassLoader(),true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return externalModuleClass;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }
}
