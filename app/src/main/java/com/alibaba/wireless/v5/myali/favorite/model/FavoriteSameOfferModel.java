/*
 * Model that adds nothing to ROCMtopModel; it only forwards its MtopApi to the parent constructor.
 */
package com.alibaba.wireless.v5.myali.favorite.model;

import com.alibaba.wireless.library.ioc.mvc.model.ROCMtopModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

public class FavoriteSameOfferModel extends ROCMtopModel{

	public FavoriteSameOfferModel(MtopApi api) {
		super(api);
	}

}
