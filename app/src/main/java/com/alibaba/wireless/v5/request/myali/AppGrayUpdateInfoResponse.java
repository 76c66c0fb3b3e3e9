/*
 * Wraps the gray-upgrade reply: getData overrides BaseOutDo and returns the same typed model that
 * getResultData returns, which stays null until setData is called.
 */
package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.BaseOutDo;

public class AppGrayUpdateInfoResponse  extends BaseOutDo
{
    private AppGrayUpdateInfoResponseModel   data;

    @Override
    public Object getData() {
        return getResultData();
    }


    public AppGrayUpdateInfoResponseModel getResultData() {
        return data;
    }

    public void setData(AppGrayUpdateInfoResponseModel data) {
        this.data = data;
    }

}
