// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.module.prefetch.WXPrefetchModule. The engine itself is not here.
package com.alibaba.aliweex.adapter.module.prefetch;

public class WXPrefetchModule extends com.taobao.weex.common.WXModule {
    public Object mWXSDKInstance;
    private final java.util.List<String> mTasks = new java.util.ArrayList<>();

    /** Keeps url to be fetched ahead; nothing is fetched here (no network leaves the machine). */
    public void addTask(String url, java.util.ArrayList<String> added) {
        if (url != null && !mTasks.contains(url)) {
            mTasks.add(url);
            if (added != null) {
                added.add(url);
            }
        }
    }
}
