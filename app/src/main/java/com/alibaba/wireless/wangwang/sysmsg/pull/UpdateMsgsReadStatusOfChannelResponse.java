package com.alibaba.wireless.wangwang.sysmsg.pull;

import com.alibaba.wireless.net.support.BaseResponse;

/**
 * The response body is discarded; only call success matters.
 */
public class UpdateMsgsReadStatusOfChannelResponse extends BaseResponse<String> {
    public void setData(String s) {

    }
}
