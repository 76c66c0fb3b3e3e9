// Stand-in for the DinamicX template-rendering SDK class AbstractDXVideoManager: only what the app calls.
package com.taobao.android.dinamicx.videoc.core;

public class AbstractDXVideoManager<T, U> {
    public AbstractDXVideoManager(com.taobao.android.dinamicx.videoc.core.IDXVideoFinder<com.taobao.android.dinamicx.videoc.adapter.ViewExposeData,com.taobao.android.dinamicx.videoc.core.listener.IDXVideoListener> arg0, java.util.Comparator<com.taobao.android.dinamicx.videoc.adapter.ViewExposeData> arg1, boolean arg2, boolean arg3) { }
    public AbstractDXVideoManager() { }
    protected java.util.List<com.taobao.android.dinamicx.videoc.adapter.ViewExposeData> onAppendVideo(java.util.List<com.taobao.android.dinamicx.videoc.adapter.ViewExposeData> currentList, T appendVideo) { return null; }
    protected java.util.List<com.taobao.android.dinamicx.videoc.adapter.ViewExposeData> onBatchAppendVideo(java.util.List<com.taobao.android.dinamicx.videoc.adapter.ViewExposeData> currentList, java.util.List<com.taobao.android.dinamicx.videoc.adapter.ViewExposeData> batchAppendVideoList) { return null; }
    protected com.taobao.android.dinamicx.videoc.core.IKeyedQueue<com.taobao.android.dinamicx.videoc.core.listener.IDXVideoListener> onCreateVideoQueue() { return null; }
    protected java.util.List<com.taobao.android.dinamicx.videoc.adapter.ViewExposeData> onDeleteVideo(java.util.List<com.taobao.android.dinamicx.videoc.adapter.ViewExposeData> currentList, T deleteVideo) { return null; }
    protected java.util.List<com.taobao.android.dinamicx.videoc.core.listener.IDXVideoListener> onFindOldVideos(T findVideo, java.util.List<com.taobao.android.dinamicx.videoc.adapter.ViewExposeData> currentList, com.taobao.android.dinamicx.videoc.core.IKeyedQueue<com.taobao.android.dinamicx.videoc.core.listener.IDXVideoListener> videoQueue) { return null; }
    protected int onGetVideoIndexInContainer(T viewExposeData) { return 0; }
    protected boolean shouldRefreshItem(java.util.List<com.taobao.android.dinamicx.videoc.adapter.ViewExposeData> oldList, java.util.List<com.taobao.android.dinamicx.videoc.adapter.ViewExposeData> newList) { return false; }
}
