/*
 * Wraps the publish reply. getData is overridden to return the typed publish result, which stays
 * null until setData is called.
 */
package com.taobao.message.groupchat.interactive.impl.sendcomment;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoWirelessAmp2ImCommentPublishResponse extends BaseOutDo{

	private MtopTaobaoWirelessAmp2ImCommentPublishData data;

	static {
		Dog.watch(430, "com.taobao.android:message_groupchat");
	}

	@Override
	public MtopTaobaoWirelessAmp2ImCommentPublishData getData() {
		return data;
	}
	public void setData(MtopTaobaoWirelessAmp2ImCommentPublishData data) {
		this.data = data;
	}
	
}
