package com.alibaba.wireless.search.dynamic.event;

/**
 * @ClassName: BackToTopEvent
 * @Description: 回到顶部事件
 */
public class BackToTopEvent {
}
