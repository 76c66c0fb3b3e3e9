/*
 * Response whose setData stores the result map of SystemMessage lists in the base class's data
 * field.
 */
package com.alibaba.wireless.wangwang.sysmsg.pull;

import com.alibaba.wireless.net.support.BaseMapResponse;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;

import java.util.List;
import java.util.Map;

public class GetAllMessagesOfChannelResponse extends BaseMapResponse<List<SystemMessage>> {
    public void setData(Map<String, List<SystemMessage>> result) {
        this.data=result;
    }
}
