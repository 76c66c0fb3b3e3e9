// Stand-in for the Dinamic (first-generation template) SDK class d: only what the app calls.
package com.taobao.android.dinamic;

public class d {
    // The application context Dinamic was initialised with (Dinamic.init), null before that.
    public static android.content.Context d;

    public static void a(Object arg0, Object arg1, Object arg2) { }
    private static final java.util.Map<String, DinamicModule> sModules = new java.util.concurrent.ConcurrentHashMap<>();
    // The engine of the named module (a null name is the "default" module), made on first use.
    public static DinamicModule c(String arg0) {
        String module = arg0 == null ? "default" : arg0;
        DinamicModule engine = sModules.get(module);
        if (engine == null) {
            engine = new DinamicModule();
            DinamicModule old = ((java.util.concurrent.ConcurrentHashMap<String, DinamicModule>) sModules).putIfAbsent(module, engine);
            if (old != null) {
                engine = old;
            }
        }
        return engine;
    }
    public static void e(Object arg0, boolean arg1) { }
    // Registers an event handler under its name (Dinamic.registerEventHandler).
    public static void g(String arg0, Object arg1) throws com.taobao.android.dinamic.exception.DinamicException { Dinamic.registerEventHandler(arg0, arg1); }
    public static void i(String arg0, Object arg1) throws com.taobao.android.dinamic.exception.DinamicException { }
}
