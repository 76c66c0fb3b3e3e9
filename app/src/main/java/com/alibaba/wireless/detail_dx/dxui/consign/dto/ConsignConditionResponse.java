/*
 * Typed response whose BaseResponse payload is a ConsignConditionEntity, describing whether
 * consign conditions are met.
 */
package com.alibaba.wireless.detail_dx.dxui.consign.dto;

import com.alibaba.wireless.detail_ng.utils.consign.ConsignConditionEntity;
import com.alibaba.wireless.net.support.BaseResponse;

public class ConsignConditionResponse extends BaseResponse<ConsignConditionEntity> {
}
