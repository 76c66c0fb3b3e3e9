/*
 * Response wrapper for the shot resources load call that extends MTOP's BaseOutDo and narrows
 * getData to the typed payload held in its own field.
 */
package com.taobao.message.datasdk.ext.shot.remote;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoShotResourcesLoadResponse extends BaseOutDo {

	private MtopTaobaoShotResourcesLoadResponseData data;

	@Override
	public MtopTaobaoShotResourcesLoadResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoShotResourcesLoadResponseData data) {
		this.data = data;
	}

}
