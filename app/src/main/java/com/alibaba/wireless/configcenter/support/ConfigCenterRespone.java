/*
 * MTOP response whose data payload is a ConfigCheckResult, with a public setter for the inherited
 * data field.
 */
package com.alibaba.wireless.configcenter.support;

import com.alibaba.wireless.configcenter.model.ConfigCheckResult;
import com.alibaba.wireless.net.support.BaseResponse;

public class ConfigCenterRespone extends BaseResponse<ConfigCheckResult> {

    public void setData(ConfigCheckResult data) {
        this.data = data;
    }
}
