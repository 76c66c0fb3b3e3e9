package com.alibaba.wireless.divine_imagesearch.result.event;

/**
 * 刷新事件
 */

public class RefreshEvent {

}
