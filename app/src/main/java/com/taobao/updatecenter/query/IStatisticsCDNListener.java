/*
 * Callback through which the CDN downloader hands statistics events outward.
 */
package com.taobao.updatecenter.query;

import java.util.Map;

public interface IStatisticsCDNListener {

    /**
     * 通知外部发送日志，由外部处理 params 并发送
     */
    boolean sendLog(int pointId, Map<String, String> params);
}
