/*
 * Reports an item shown in a live room by filling a gen request, converting it with NetUtils and
 * sending it through TMiraAdapter's network adapter, returning that adapter's NetResponse.
 */
package com.taobao.mira.core.business;

import com.taobao.mira.core.adapter.TMiraAdapter;
import com.taobao.mira.core.adapter.network.NetResponse;
import com.taobao.mira.core.utils.NetUtils;

public class TimemovingGenBusiness {
	public NetResponse report(String itemId,String liveId)
	{
		MtopMediaplatformLiveTimemovingGenRequest requestData = new MtopMediaplatformLiveTimemovingGenRequest();
		// Every report uses origin "2" and content type "item"; only the item and live IDs vary.
		requestData.setGenFrom("2");
		requestData.setContentType("item");
		requestData.setItemId(itemId);
		requestData.setLiveId(liveId);
		return TMiraAdapter.getInstance().getNetworkAdapter().request(NetUtils.convertToNetRequest(requestData));

	}
}
