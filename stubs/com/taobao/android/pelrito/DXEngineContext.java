// Stand-in for the DinamicX template-rendering SDK class DXEngineContext: only what the app calls.
package com.taobao.android.pelrito;

public class DXEngineContext {
    public com.taobao.android.pelrito.PelriToEngine getEngine() { return null; }
}
