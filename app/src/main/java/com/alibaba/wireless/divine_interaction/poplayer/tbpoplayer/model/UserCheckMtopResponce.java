/*
 * MTOP response envelope whose getData override returns the typed UserCheckMtopData payload, and
 * that payload's isPop gives the pop decision.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.model;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

public class UserCheckMtopResponce extends BaseOutDo implements Serializable {

	private UserCheckMtopData data;

	@Override
	public UserCheckMtopData getData() {
		return data;
	}

    public void setData(UserCheckMtopData data) {
        this.data = data;
    }
}
