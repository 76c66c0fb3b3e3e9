// Stand-in for the Dinamic (first-generation template) SDK class ModuleContainer: the per-module engine
// parts that Dinamic.getModuleContainer hands out; only the view generator is read.
package com.taobao.android.dinamic;

public class ModuleContainer {
    public final DViewGenerator dViewGenerator = new DViewGenerator();
}
