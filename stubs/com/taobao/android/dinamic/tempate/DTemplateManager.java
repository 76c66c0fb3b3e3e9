// Stand-in for the Dinamic (first-generation template) SDK class DTemplateManager: only what the app calls.
package com.taobao.android.dinamic.tempate;

public class DTemplateManager {
    public static Object defaultTemplateManager() { return null; }
    public enum CacheStrategy { STRATEGY_DEFAULT, STRATEGY_ALLOW_VERSION_DEGRADE }
}
