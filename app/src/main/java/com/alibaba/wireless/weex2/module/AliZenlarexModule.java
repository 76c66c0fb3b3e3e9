/*
 * Extends the Weex Zenlarex module so each plugin call first makes sure the superclass holds a web
 * view and a WindVane plugin entry manager. Both call entry points run that check before they
 * delegate, and the check reads and writes superclass fields by name through reflection.
 */
package com.alibaba.wireless.weex2.module;

import android.taobao.windvane.jsbridge.WVPluginEntryManager;

import com.alibaba.wireless.AliReflect;
import com.taobao.android.weex_ability.zenlarex.MUSZenlaRexModule;
import com.taobao.android.weex_ability.zenlarex.MUSZenlaRexWebView;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.ui.MUSMethod;


import java.lang.reflect.Field;

public class AliZenlarexModule extends MUSZenlaRexModule {
    // Injects a web view adapter and plugin entry manager into the superclass via reflection when missing
    private void hookWebview(){
        // Both injected objects are built from the instance and its UI context, so nothing is
        // attempted without them.
        if(getInstance() == null || getInstance().getUIContext() == null){
            return;
        }

        try {
            // The lookup uses the runtime class's direct superclass, which is MUSZenlaRexModule
            // only when the runtime class is exactly this one.
            Field mEntryManagerField = AliReflect.getField(getClass().getSuperclass(), "mEntryManager");
            Field mIWVWebViewField = AliReflect.getField(getClass().getSuperclass(), "mIWVWebView");

            // Only the entry manager is tested. When it is null, the web view is replaced too, and
            // the manager is built on the web view read back from its field.
            if (mEntryManagerField.get(this) == null) {
                mIWVWebViewField.set(this, new MUSZenlaRexWebView(getInstance()));
                mEntryManagerField.set(this, new WVPluginEntryManager(getInstance().getUIContext(), (MUSZenlaRexWebView) mIWVWebViewField.get(this)));
            }
        } catch (Exception e) {
            // Reflection failures are printed, and the caller still goes on to the superclass
            // call.
            e.printStackTrace();
        }
    }

    @MUSMethod
    @Override
    public void call(String pluginName, final MUSCallback callback){
        // Runs first so the fields are in place before the superclass handles the plugin call.
        hookWebview();
        super.call(pluginName, callback);
    }

    @MUSMethod
    @Override
    public void call2(String pluginName, String method, final MUSCallback success, final MUSCallback failure) {
        hookWebview();
        super.call2(pluginName,  method, success, failure);
    }

    public AliZenlarexModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }
}
