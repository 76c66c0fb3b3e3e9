/*
 * Response class for the config check: NetRequest is built with it so the result's data arrives
 * typed as a ConfigCheckResult payload.
 */
package com.alibaba.wireless.config.support;

import com.alibaba.wireless.config.model.ConfigCheckResult;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.net.support.BaseResponse;

public class ConfigCenterRespone extends BaseResponse<ConfigCheckResult> {

    static {
        Dog.watch(41, "com.alibaba.wireless:divine_diamond");
    }

    public void setData(ConfigCheckResult data) {
       this.data = data;
    }
}
