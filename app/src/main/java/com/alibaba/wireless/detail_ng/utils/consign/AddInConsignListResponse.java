/*
 * Binds BaseResponse to AddConsignListEntity as its payload type and adds nothing else.
 */
package com.alibaba.wireless.detail_ng.utils.consign;

import com.alibaba.wireless.net.support.BaseResponse;

public class AddInConsignListResponse extends BaseResponse<AddConsignListEntity> {
}
