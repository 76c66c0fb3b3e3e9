package com.alibaba.wireless.orderlist.event;

/**
 * 关闭批量清理生命周期引导事件， 存在该事件表示关闭，不存在表示开启
 */
public class CloseBatchCleanGuideEvent {
}
