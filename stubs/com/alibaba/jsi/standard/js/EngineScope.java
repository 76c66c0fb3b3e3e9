// Stand-in for the JSI script engine SDK class com.alibaba.jsi.standard.js.EngineScope: the scope in which a thread uses
// an engine (enter, then exit); it keeps its engine. The engine itself is not here.
package com.alibaba.jsi.standard.js;

public class EngineScope {
    private final com.alibaba.jsi.standard.JSEngine engine;
    private int depth;

    public EngineScope() { this(null); }

    public EngineScope(com.alibaba.jsi.standard.JSEngine engine) { this.engine = engine; }

    public com.alibaba.jsi.standard.JSEngine getEngine() { return engine; }

    public void enter() { depth++; }

    public void exit() { if (depth > 0) depth--; }
}
