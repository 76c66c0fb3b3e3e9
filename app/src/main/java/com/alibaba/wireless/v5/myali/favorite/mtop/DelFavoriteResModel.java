/*
 * Result of a delete call, holding a single map that is stored and returned as given, with no
 * copy.
 */
package com.alibaba.wireless.v5.myali.favorite.mtop;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DelFavoriteResModel implements IMTOPDataObject {

	/**
	 * Keyed by a Long id with one Boolean per entry; null until setDeleteResult is called.
	 */
	private Map<Long, Boolean> deleteResult;

	public void setDeleteResult(Map<Long, Boolean> deleteResult) {
		this.deleteResult = deleteResult;
	}

	public Map<Long, Boolean> getDeleteResult() {
		return deleteResult;
	}

}
