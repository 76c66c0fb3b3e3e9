/*
 * Narrows BaseOutDo's getData to return the MtopResponseData field, which stays null until setData
 * stores a value.
 */
package com.alibaba.wireless.im.ui.chat.title.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopResponse extends BaseOutDo {
	private MtopResponseData data;

	@Override
	public MtopResponseData getData() {
		return data;
	}

	public void setData(MtopResponseData data) {
		this.data = data;
	}
}
