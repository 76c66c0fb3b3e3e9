/*
 * Model for the home "guess you prefer" data that passes its MtopApi to ROCMtopModel.
 */
package com.alibaba.wireless.v5.home;

import com.alibaba.wireless.library.ioc.mvc.model.ROCMtopModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

public class GuessYouPreferModel extends ROCMtopModel {

	public GuessYouPreferModel(MtopApi api) {
		super(api);
	}

}
