// Stand-in for the DinamicX template-rendering SDK class DXEngineContext: only what the app calls. The engine a
// rendering belongs to, with its config.
package com.taobao.android.pelrito;

public class DXEngineContext {
    private final PelriToEngine engine;

    public DXEngineContext(PelriToEngine engine) { this.engine = engine; }

    public PelriToEngine getEngine() { return engine; }

    public com.taobao.android.dinamicx.DXEngineConfig getConfig() { return engine == null ? null : engine.getConfig(); }
}
