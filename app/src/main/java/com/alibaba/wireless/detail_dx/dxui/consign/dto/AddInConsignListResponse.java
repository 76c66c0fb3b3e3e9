/*
 * Typed response whose BaseResponse payload is an AddConsignListEntity, for adding offers to the
 * consign list.
 */
package com.alibaba.wireless.detail_dx.dxui.consign.dto;

import com.alibaba.wireless.detail_ng.utils.consign.AddConsignListEntity;
import com.alibaba.wireless.net.support.BaseResponse;

public class AddInConsignListResponse extends BaseResponse<AddConsignListEntity> {
}
