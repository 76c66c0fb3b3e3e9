/*
 * Mtop response wrapper whose getData override returns the typed ReadDataResponseData, so
 * DataUploadMgr can read the result list after a successful upload.
 */
package com.tmall.android.dai.internal.datachannel;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 云端数据返回模型
 */

public class ReadDataResponse extends BaseOutDo implements Serializable {

    private ReadDataResponseData data;

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    @Override
    public ReadDataResponseData getData() {
        return data;
    }

    public void setData(ReadDataResponseData data) {
        this.data = data;
    }

}
