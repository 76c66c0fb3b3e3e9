/*
 * Response whose setData stores the map of unread-count strings in the base class's data field.
 */
package com.alibaba.wireless.wangwang.sysmsg.pull;

import com.alibaba.wireless.net.support.BaseMapResponse;

import java.util.Map;

public class GetTotalMessageUnreadCountResponse extends BaseMapResponse<String> {

    public void setData(Map<String, String> result) {
        this.data=result;
    }
}
