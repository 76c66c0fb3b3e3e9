// Stand-in for the DinamicX template-rendering SDK class PelriToEngine (renamed package): the same engine as
// com.taobao.android.dinamicx.PelriToEngine, which it extends (what is registered is kept there).
package com.taobao.android.pelrito;

public class PelriToEngine extends com.taobao.android.dinamicx.PelriToEngine {
    public PelriToEngine(com.taobao.android.dinamicx.DXEngineConfig config) { super(config); }

    public PelriToEngine() { super(); }
}
