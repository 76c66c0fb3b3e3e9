// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.module.MUSModule: the base of the app's
// Weex 2 modules: it keeps its name and instance; calls come to onDispatchMethod. The engine itself is not here.
package com.taobao.android.weex_framework.module;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;

public class MUSModule {
    private final String name;
    private final MUSDKInstance instance;

    public MUSModule() { this(null, null); }

    public MUSModule(String name, MUSDKInstance instance) {
        this.name = name;
        this.instance = instance;
    }

    public String getName() { return name; }

    public MUSDKInstance getInstance() { return instance; }

    /** The argument at the index, or null when there are fewer. */
    protected MUSValue getArgument(MUSValue[] args, int index) {
        return args != null && index >= 0 && index < args.length ? args[index] : null;
    }

    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) { }

    public void onDestroy() { onModuleDestroy(this); }

    protected void onModuleDestroy(MUSModule module) { }

    /** Whether the module's dispatch was generated (calls go through onDispatchMethod). */
    public boolean isGenerated() { return false; }

    /** Runs a method of the module by name; the base has none and answers null. */
    public Object onDispatchMethod(MUSModule module, String method, MUSValue[] args, Object callback) {
        android.util.Log.w("MUSModule", "module " + name + " has no method " + method);
        return null;
    }
}
