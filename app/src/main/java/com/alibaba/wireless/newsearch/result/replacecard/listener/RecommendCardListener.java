/*
 * Single-method callback that receives a map of extra string arguments; what happens on an offer
 * click is up to the implementer.
 */
package com.alibaba.wireless.newsearch.result.replacecard.listener;

import java.util.Map;

public interface RecommendCardListener {
    public void onMroOfferClick(Map<String, String> extraArgs);
}
