package com.alibaba.wireless.newsearch.result.event;

/**
 * 结果页Activity销毁事件
 */
public class FinishActivityEvent {
}
