// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.jsengine.JSEngineManager. The engine itself is not here.
package com.taobao.pha.core.jsengine;

public class JSEngineManager {
    public static <T> T getInstance() { return null; }
}
