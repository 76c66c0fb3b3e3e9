package com.taobao.message.groupchat.interactive.impl.unlike;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response wrapper for the like call: it adds a typed data field to the base output, and that
 * field stays null until set.
 */
public class MtopTaobaoWirelessAmp2ImMessageLikeResponse extends BaseOutDo  {
	
	private MtopTaobaoWirelessAmp2ImMessageLikeResponseData data;
	
	public void setData(MtopTaobaoWirelessAmp2ImMessageLikeResponseData data) {
		this.data = data;
	}
	public MtopTaobaoWirelessAmp2ImMessageLikeResponseData getData() {
		return data;
	}	
}
