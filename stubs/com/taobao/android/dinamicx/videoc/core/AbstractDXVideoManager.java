// Stand-in for the DinamicX template-rendering SDK class AbstractDXVideoManager: only what the app calls.
package com.taobao.android.dinamicx.videoc.core;

public class AbstractDXVideoManager<T, U> {
    public AbstractDXVideoManager(com.taobao.android.dinamicx.videoc.core.IDXVideoFinder<com.taobao.android.dinamicx.videoc.adapter.ViewExposeData,com.taobao.android.dinamicx.videoc.core.listener.IDXVideoListener> arg0, java.util.Comparator<com.taobao.android.dinamicx.videoc.adapter.ViewExposeData> arg1, boolean arg2, boolean arg3) { }
    public AbstractDXVideoManager() { }
}
