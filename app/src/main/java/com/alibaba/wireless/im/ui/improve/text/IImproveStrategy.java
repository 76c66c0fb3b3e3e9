/*
 * Contract for a strategy that acts on a text check result and decides whether the text is masked.
 */
package com.alibaba.wireless.im.ui.improve.text;

import com.taobao.message.container.common.event.BubbleEvent;

import java.util.Map;

public interface  IImproveStrategy {
    void handlerAbuse(BubbleEvent<?> event, String text, Map<String, Object> result);
    boolean shouldImproveMessage(Map<String, Object> result);
}
