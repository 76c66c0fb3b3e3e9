package com.alibaba.wireless.update.mtop;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.v5.request.myali.AppGrayUpdateInfoResponseModel;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response wrapper for the gray update query; it keeps the AppGrayUpdateInfoResponseModel payload
 * that setData stores, and getData returns that same object.
 */
public class AppGrayUpdateInfoResponse extends BaseOutDo {
    private AppGrayUpdateInfoResponseModel data;

    static {
        Dog.watch(467, "com.alibaba.wireless:divine_update");
    }

    @Override
    public AppGrayUpdateInfoResponseModel getData() {
        return data;
    }

    public void setData(AppGrayUpdateInfoResponseModel data) {
        this.data = data;
    }
}
