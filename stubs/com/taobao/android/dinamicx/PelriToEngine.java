// Stand-in for the DinamicX template-rendering SDK class PelriToEngine: the same engine as the renamed package's
// com.taobao.android.pelrito.PelriToEngine, which it extends (and which keeps what is registered), so an engine
// of this package serves where either is expected.
package com.taobao.android.dinamicx;

public class PelriToEngine extends com.taobao.android.pelrito.PelriToEngine {
    public PelriToEngine(DXEngineConfig config) { super(config); }

    public PelriToEngine() { super(); }
}
