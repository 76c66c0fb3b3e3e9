package com.taobao.taopai.business;

import android.content.Intent;

public interface ICheckParamsAvailable {
    /**
     * 检查拍摄参数等信息是否正确
     *
     * @return true means available
     */
    boolean isParamsAvailable(Intent intent);
}
