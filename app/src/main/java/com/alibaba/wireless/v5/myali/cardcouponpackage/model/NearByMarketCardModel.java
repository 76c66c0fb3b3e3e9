/*
 * Binds a model to the MtopApi it is given and adds no behavior beyond ROCMtopModel.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage.model;

import com.alibaba.wireless.library.ioc.mvc.model.ROCMtopModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

public class NearByMarketCardModel extends ROCMtopModel {
    public NearByMarketCardModel(MtopApi api) {
        super(api);
    }
}
