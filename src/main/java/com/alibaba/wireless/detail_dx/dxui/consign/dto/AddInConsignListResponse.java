package com.alibaba.wireless.detail_dx.dxui.consign.dto;

import com.alibaba.wireless.detail_dx.dxui.consign.GetJsonComponentResponse;

/**
 * Response wrapper whose data is an AddConsignListEntity, cast in addInConsignList.
 */
public class AddInConsignListResponse extends GetJsonComponentResponse<AddConsignListEntity> {
}
