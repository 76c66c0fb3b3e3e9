/*
 * Response whose setData stores the whole result map of channel-definition lists in the base
 * class's data field.
 */
package com.alibaba.wireless.wangwang.sysmsg.pull;

import com.alibaba.wireless.net.support.BaseMapResponse;
import com.alibaba.wireless.wangwang.sysmsg.model.ChannelDefine;

import java.util.List;
import java.util.Map;

public class GetAllChannelDefinesResponse extends BaseMapResponse<List<ChannelDefine>> {
    public void setData(Map<String, List<ChannelDefine>> result) {
        this.data=result;
    }
}
