/*
 * Resolves a Weex component class by name through an Android service in this app. The name is used
 * as an intent action, and the first matching service class is loaded, built and asked for the
 * component class. A missing application, an empty name, no match or a load failure gives null.
 */
package com.alibaba.aliweex.adapter.component;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.taobao.atlas.framework.Atlas;
import android.taobao.atlas.runtime.RuntimeVariables;
import android.text.TextUtils;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.IExternalComponentGetter;
import com.taobao.weex.ui.component.WXComponent;

import java.util.List;

public class WXIExternalComponentGetter implements IExternalComponentGetter {
    @Override
    public Class<? extends WXComponent> getExternalComponentClass(String s, WXSDKInstance wxsdkInstance) {
        if(RuntimeVariables.androidApplication == null) return null;
        if(TextUtils.isEmpty(s)){
            return null;
        }
        Intent intent = new Intent(s);
        // Limiting the intent to the app's own package restricts the lookup to services this
        // application declares.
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
            // The service class must implement this same getter interface and have a no-argument
            // constructor; a failed cast or construction lands in the outer catch and gives null.
            IExternalComponentGetter component = (IExternalComponentGetter) clazzService.newInstance();
            Class<? extends WXComponent> componentClass = component.getExternalComponentClass(s, wxsdkInstance);
            try {
                // Asks Atlas for a runtime dependency between the instance context's class loader
                // and the component's loader; if this throws, including when the delegate returned
                // null, it is only logged and the class is still returned.
                Atlas.getInstance().requestRuntimeDependency(wxsdkInstance.getContext().getClass().getClassLoader(), componentClass.getClassLoader(),true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return componentClass;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }
}
