/*
 * Response wrapper for the timemoving gen API; getData overrides the NetBaseOutDo version to
 * return the typed payload held in the data field.
 */
package com.taobao.mira.core.business;

import com.taobao.mira.core.adapter.network.NetBaseOutDo;

public class MtopMediaplatformLiveTimemovingGenResponse extends NetBaseOutDo{
	
	private MtopMediaplatformLiveTimemovingGenResponseData data;

	@Override
	public MtopMediaplatformLiveTimemovingGenResponseData getData() {
		return data;
	}

	
	public void setData(MtopMediaplatformLiveTimemovingGenResponseData data) {
		this.data = data;
	}

}
