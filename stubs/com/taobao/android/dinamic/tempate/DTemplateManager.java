// Stand-in for the Dinamic (first-generation template) SDK class DTemplateManager: only what the app calls.
// No template is ever downloaded here, so no exact template is found locally.
package com.taobao.android.dinamic.tempate;

public class DTemplateManager {
    private static final DTemplateManager DEFAULT = new DTemplateManager();

    public static DTemplateManager defaultTemplateManager() { return DEFAULT; }

    /** The locally available template matching name and version exactly, or null. */
    public DinamicTemplate fetchExactTemplate(DinamicTemplate template) { return null; }

    /** The locally available template for the given one (exact or an older version), or null. */
    public DinamicTemplate b(DinamicTemplate template) { return fetchExactTemplate(template); }

    public enum CacheStrategy { STRATEGY_DEFAULT, STRATEGY_ALLOW_VERSION_DEGRADE }
}
