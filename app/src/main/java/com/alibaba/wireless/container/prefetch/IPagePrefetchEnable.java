/*
 * Lets an implementer decide, per page URI, whether prefetching is on.
 */
package com.alibaba.wireless.container.prefetch;

import android.net.Uri;

public interface IPagePrefetchEnable {
    /**
     * 预取开关
     */
    public boolean pagePrefetchEnable(Uri uri);
}
