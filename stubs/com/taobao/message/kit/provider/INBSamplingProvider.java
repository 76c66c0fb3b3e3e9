// Stand-in for the message SDK interface that ConfigManager.getNBSamplingProvider hands out (outside code, not in the
// tree): the host's sampling decision, by tag or by business, sub-business, cache origin and page.
package com.taobao.message.kit.provider;

public interface INBSamplingProvider {
    boolean hit(String tag);

    boolean hit(String businessType, String subBusinessType, boolean fromCache, String uiName);
}
