/*
 * Declares one callback method that receives three strings: id, groupId and result.
 */
package com.alibaba.wireless.v5.widget.tabpager.listener;

/**
 * 结果返回回调
 */
public interface OnResultReturnCallback {
    void onResultReturn(String id, String groupId, String result);
}
