/*
 * Converts the generic model held by MtopResponseData into a FavoriteOffersResponseData by writing
 * it to JSON text with fastjson and parsing that text back into the target class.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;

public class FavoriteOffersResponse extends MtopResponseData {
	private static transient ISurgeon $surgeonFlag;

	@Override
	public Object getModel() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return surgeon.surgeon$dispatch("1", new Object[]{this});
		}
		Object object = super.getModel();
		// A null model returns null before any JSON work is done.
		if (object == null) {
			return null;
		}
		// Each call parses a new object, so edits to the result do not reach the underlying model.
		return JSON.parseObject(JSON.toJSONString(object), FavoriteOffersResponseData.class);
	}
}
