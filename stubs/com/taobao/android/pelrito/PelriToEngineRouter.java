// Stand-in for the DinamicX template-rendering SDK class PelriToEngineRouter (renamed package): the same router as
// com.taobao.android.dinamicx.PelriToEngineRouter, which it extends.
package com.taobao.android.pelrito;

public class PelriToEngineRouter extends com.taobao.android.dinamicx.PelriToEngineRouter {
    public PelriToEngineRouter(com.taobao.android.dinamicx.DXEngineConfig config) { super(config); }

    public PelriToEngineRouter() { super(); }
}
