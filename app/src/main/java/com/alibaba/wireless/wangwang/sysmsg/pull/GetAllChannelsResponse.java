/*
 * Response whose setData stores the result map of ChannelDTO lists in the base class's data field.
 */
package com.alibaba.wireless.wangwang.sysmsg.pull;

import com.alibaba.wireless.net.support.BaseMapResponse;
import com.alibaba.wireless.wangwang.sysmsg.db.ChannelDTO;

import java.util.List;
import java.util.Map;

public class GetAllChannelsResponse extends BaseMapResponse<List<ChannelDTO>> {
    public void setData(Map<String, List<ChannelDTO>> result) {
        this.data=result;
    }


}
