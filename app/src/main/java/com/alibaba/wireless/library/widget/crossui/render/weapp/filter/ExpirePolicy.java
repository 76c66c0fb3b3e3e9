/*
 * Decides whether a request that was already sent once must be sent again, given its policy value.
 */
package com.alibaba.wireless.library.widget.crossui.render.weapp.filter;

import com.alibaba.wireless.library.widget.crossui.render.weapp.NetRequestCache;

interface ExpirePolicy {
    /**
     * 是否需要重新发送请求
     */
    boolean isNeedSendRequest(NetRequestCache requestCache, String policy);
}
