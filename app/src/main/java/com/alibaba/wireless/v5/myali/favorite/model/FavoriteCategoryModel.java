/*
 * Model that adds nothing to ROCMtopModel; it only passes its MtopApi to the parent constructor.
 */
package com.alibaba.wireless.v5.myali.favorite.model;

import com.alibaba.wireless.library.ioc.mvc.model.ROCMtopModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

public class FavoriteCategoryModel extends ROCMtopModel{

	public FavoriteCategoryModel(MtopApi api) {
		super(api);
	}

}
