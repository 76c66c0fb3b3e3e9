/*
 * Response wrapper whose payload type, CreateFeedResponseData, is imported from the publish
 * request package instead of this one.
 */
package com.alibaba.wireless.v5.pick.request;

import com.alibaba.wireless.pick.publish.request.CreateFeedResponseData;
import mtopsdk.mtop.domain.BaseOutDo;

public class CreateFeedsResponse extends BaseOutDo {
	private CreateFeedResponseData data;

	@Override
	public CreateFeedResponseData getData() {
		return data;
	}

	public void setData(CreateFeedResponseData data) {
		this.data = data;
	}

}
