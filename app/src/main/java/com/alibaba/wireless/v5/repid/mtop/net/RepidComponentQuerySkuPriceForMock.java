/*
 * Listener for the SKU price-check response. A non-null response whose success flag is set goes to
 * the list view model through setPriceCheck. A null or unsuccessful response instead shows the
 * same short toast centered on screen. Progress callbacks do nothing.
 */
package com.alibaba.wireless.v5.repid.mtop.net;

import android.view.Gravity;
import android.widget.Toast;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.v5.repid.mtop.model.RepidListViewModel;
import com.alibaba.wireless.v5.repid.mtop.model.Requests.SkuPriceForMockData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 功能说明：
 * mock接口返回值
 */
public class RepidComponentQuerySkuPriceForMock extends V5RequestListener {
    public RepidListViewModel repidListViewModel;

    public RepidComponentQuerySkuPriceForMock(RepidListViewModel onclick) {
        this.repidListViewModel = onclick;

    }
    @Override
    public void onUIProgress(Object apicontext, String desc, int current, int total) {

    }

    @Override
    public void onUIDataArrive(Object apicontext, IMTOPDataObject res) {
        if (null != res){
            // The cast assumes this listener is attached only to requests that return
            // SkuPriceForMockData; any other response type throws ClassCastException here.
            SkuPriceForMockData mockData = (SkuPriceForMockData) res;
            if (mockData.success){
                repidListViewModel.setPriceCheck(mockData);
            }else{
                showErrorToast("请求失败!");
            }

        }else{
            showErrorToast("请求失败!");
        }
    }
    // 错误提示
    private void showErrorToast(String errorMsg){
        // The application context is used, so no activity reference is needed to show the toast.
        Toast toast = Toast.makeText(AppUtil.getApplication(), errorMsg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
