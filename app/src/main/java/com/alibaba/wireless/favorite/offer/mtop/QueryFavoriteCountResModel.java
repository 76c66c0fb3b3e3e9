/*
 * Holds one nullable Integer result, which the existing comments call the favorite count, read and
 * set only through its accessors.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryFavoriteCountResModel implements IMTOPDataObject {

	private Integer result;

	/**
	 * 获取收藏数量
	 * 
	 * @return
	 */
	public Integer getResult() {
		return result;
	}

	/**
	 * 设置收藏数量
	 * 
	 * @param result
	 */
	public void setResult(Integer result) {
		this.result = result;
	}

}
