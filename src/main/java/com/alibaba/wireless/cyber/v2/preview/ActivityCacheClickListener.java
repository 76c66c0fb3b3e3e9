/*
 * Click listener that passes each click, along with the preview activity and cache facade fixed at
 * construction, to the activity's static protocol button handler, so no state changes between
 * clicks.
 */
package com.alibaba.wireless.cyber.v2.preview;

public final class ActivityCacheClickListener implements android.view.View.OnClickListener {

    public final com.alibaba.wireless.container.cache.ContainerCacheFacade cacheItem;
    public final CyberInfoPreviewActivity activity;

    public ActivityCacheClickListener(com.alibaba.wireless.container.cache.ContainerCacheFacade cacheItem,
                               CyberInfoPreviewActivity activity) {
        this.cacheItem = cacheItem;
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        CyberInfoPreviewActivity.onProtocolButtonClick(this.activity, this.cacheItem, view);
    }
}
