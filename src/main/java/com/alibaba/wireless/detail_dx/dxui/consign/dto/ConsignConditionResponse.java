package com.alibaba.wireless.detail_dx.dxui.consign.dto;

import com.alibaba.wireless.detail_dx.dxui.consign.GetJsonComponentResponse;

/**
 * Response wrapper whose data is a ConsignConditionEntity, cast in judgeConsignCondition.
 */
public class ConsignConditionResponse extends GetJsonComponentResponse<ConsignConditionEntity> {
}
