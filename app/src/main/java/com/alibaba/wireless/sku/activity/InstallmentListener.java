/*
 * Receives the credit installment query result and reports it back to the SKU select activity
 * through tasks posted on Handler_. A null result, null data or an unsuccessful API call posts
 * InstallmentEmptyTask. Otherwise the installment entries are copied into a list, which
 * InstallmentUpdateTask hands to the adapter. Both tasks read the adapter and page position
 * through this listener's activity field.
 */
package com.alibaba.wireless.sku.activity;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.sku.mtop.QueryCreditInstallmentInfoResponse;
import com.alibaba.wireless.sku.mtop.QueryCreditInstallmentResponseData;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;

public final class InstallmentListener implements NetDataListener {

    final SkuSelectActivity activity;

    public InstallmentListener(SkuSelectActivity activity){
        this.activity = activity;
    }

    public void onDataArrive(NetResult result) {
        ArrayList installments = new ArrayList();
        if(result == null || result.data == null || !result.isApiSuccess()){
            Handler_.getInstance().post(new InstallmentEmptyTask(this));
            return;
        }
        QueryCreditInstallmentInfoResponse response = (QueryCreditInstallmentInfoResponse) result.data;
        if (response.getData() != null) {
            QueryCreditInstallmentResponseData datas = (QueryCreditInstallmentResponseData) response.getData();
            if (datas.getResult() != null) {//有分期信息
                installments.addAll(datas.getResult());
            }
        }
        // This line is also reached when the response has no data or no result, so the adapter
        // then gets an empty list instead of a failure call.
        Handler_.getInstance().post(new InstallmentUpdateTask(this, installments));
    }

    public void onProgress(String message, int progress, int total) {

    }
}
