package com.alibaba.wireless.detail_ng.utils.consign;

import com.alibaba.wireless.net.support.BaseResponse;

/**
 * Binds the generic response wrapper to ConsignConditionEntity for parsing.
 */
public class ConsignConditionResponse extends BaseResponse<ConsignConditionEntity> {
}
