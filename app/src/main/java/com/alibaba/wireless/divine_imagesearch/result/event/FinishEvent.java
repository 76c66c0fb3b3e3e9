package com.alibaba.wireless.divine_imagesearch.result.event;

/**
 * 结束事件
 */
public class FinishEvent {
}
