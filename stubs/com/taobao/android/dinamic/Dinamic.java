// Stand-in for the Dinamic (first-generation template) SDK class Dinamic: only what the app calls; the
// registrations are kept (a blank name or a null entry is refused with DinamicException) and the event
// handlers can be looked up again.
package com.taobao.android.dinamic;

public class Dinamic {
    public static void bindData(android.view.View arg0, Object arg1, Object arg2) { }
    public static Object downloadTemplates(java.util.List<com.taobao.android.dinamic.tempate.DinamicTemplate> arg0, com.taobao.android.dinamic.tempate.DinamicTemplateDownloaderCallback arg1) { return null; }
    private static final java.util.Map<String, Object> sEventHandlers = new java.util.concurrent.ConcurrentHashMap<>();
    private static final java.util.Map<String, Object> sViews = new java.util.concurrent.ConcurrentHashMap<>();
    private static final java.util.Map<String, Object> sParsers = new java.util.concurrent.ConcurrentHashMap<>();

    public static com.taobao.android.dinamic.dinamic.DinamicEventHandler getEventHandler(String arg0) {
        Object handler = arg0 == null ? null : sEventHandlers.get(arg0);
        return handler instanceof com.taobao.android.dinamic.dinamic.DinamicEventHandler ? (com.taobao.android.dinamic.dinamic.DinamicEventHandler) handler : null;
    }
    private static final java.util.Map<String, ModuleContainer> sModules = new java.util.concurrent.ConcurrentHashMap<>();

    /** The container of the module (null or blank: the default module), made on first use. */
    public static ModuleContainer getModuleContainer(String module) {
        String key = module == null || module.trim().isEmpty() ? "default" : module;
        ModuleContainer container = sModules.get(key);
        if (container == null) {
            sModules.putIfAbsent(key, new ModuleContainer());
            container = sModules.get(key);
        }
        return container;
    }
    public static com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor getViewConstructor(Object arg0) {
        Object view = arg0 == null ? null : sViews.get(arg0);
        return view instanceof com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor ? (com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor) view : null;
    }
    public static void init(Object arg0, boolean arg1) {
        if (arg0 instanceof android.content.Context) {
            d.d = ((android.content.Context) arg0).getApplicationContext();
        }
    }
    public static boolean isDebugable() { return false; }
    public static void processWindowChanged(boolean arg0) { }
    public static void registerEventHandler(String arg0, Object arg1) throws com.taobao.android.dinamic.exception.DinamicException { register(sEventHandlers, arg0, arg1); }
    public static void registerParser(String arg0, Object arg1) throws com.taobao.android.dinamic.exception.DinamicException { register(sParsers, arg0, arg1); }
    public static void registerView(String arg0, Object arg1) throws com.taobao.android.dinamic.exception.DinamicException { register(sViews, arg0, arg1); }

    private static void register(java.util.Map<String, Object> registry, String name, Object entry) throws com.taobao.android.dinamic.exception.DinamicException {
        if (name == null || name.trim().isEmpty() || entry == null) {
            throw new com.taobao.android.dinamic.exception.DinamicException("registration needs a name and an entry: " + name);
        }
        registry.put(name, entry);
    }
}
