/*
 * Sends cart items to the purchase calculate service and applies the reply. Callers build a list
 * of CalculateModel entries, each tagged with an action type such as "check" or "update" and a
 * seller id plus a cart id and quantity. The list is serialized with fastjson and passed to
 * PurchaseBO.calculate. The reply is handled in a Runnable posted to Handler_. A success hands the
 * response data to PurchaseDataManager and then calls the listener's onCalculateOver. A failed or
 * empty reply only shows a centered toast, and the listener is not called.
 */
package com.alibaba.wireless.v5.purchase.common;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.purchase.event.CalculateListener;
import com.alibaba.wireless.v5.purchase.mtop.PurchaseBO;
import com.alibaba.wireless.v5.purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.v5.purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.v5.purchase.mtop.model.PSKUModel;
import com.alibaba.wireless.v5.purchase.mtop.model.calculate.CalculateModel;
import com.alibaba.wireless.v5.purchase.mtop.response.CalculatePurchaseForNativeResponse;
import com.alibaba.wireless.v5.purchase.mtop.response.CalculatePurchaseForNativeResponseData;

import java.util.ArrayList;
import java.util.List;

public class CalculateUtil {
    /**
     * Created on the first getInstance call and then reused. It holds no other state.
     */
    private static CalculateUtil instance;

    public static CalculateUtil getInstance() {
        if (instance == null) {
            instance = new CalculateUtil();
        }
        return instance;
    }

    /**
     * 根据参数创建CalculateModel
     */
    public static CalculateModel createCalculateModel(String type, String sellerId, String cartId, long quantity) {
        // Builds a model for one seller holding a single sku line with the given cart id and
        // quantity.
        CalculateModel cModel = new CalculateModel(type, sellerId);
        cModel.addSkuCalculateModel(cartId, quantity);
        return cModel;
    }

    /**
     * 取出指定Company下所有可执行计算的sku信息
     */
    private List<CalculateModel> getCalculateAbleSkuListOfCompany(PCompanyModel companyModel) {
        // Each calculable sku becomes its own single-sku "check" model, so a company with 3
        // calculable skus yields 3 entries.
        List<CalculateModel> cAbleModels = new ArrayList<CalculateModel>();
        for (PCargoModel cargo : companyModel.cargoList) {
            for (PSKUModel sku : cargo.skuModels) {
                // Skus that fail isCalculateAble are left out of the request entirely.
                if (sku.isCalculateAble()) {
                    cAbleModels.add(createCalculateModel("check", cargo.sellerUserId, sku.cartId, sku.quantity));
                }
            }
        }
        return cAbleModels;
    }

    /**
     * 校验某一Company下所有可执行计算的sku信息
     */
    public void validateSkuInfoBeforeCheckJudge(PCompanyModel companyModel, CalculateListener listener) {
        // If no sku in the company is calculable, the JSON is "[]" and calculate returns at once
        // after notifying the listener.
        List<CalculateModel> cAbleModels = getCalculateAbleSkuListOfCompany(companyModel);
        String dataStr = JSON.toJSONString(cAbleModels);
        calculate(dataStr, listener);
    }

    /**
     * 校验所有正常类型companyModel下可执行计算的sku信息
     */
    public void validateSkuInfoBeforeCheckAllJudge(CalculateListener listener) {
        List<CalculateModel> cAbleModels = new ArrayList<CalculateModel>();
        // Gathers skus across every company PurchaseDataManager holds, but only those whose
        // isTypeNormal is true. All of them go into one request.
        for (PCompanyModel companyModel : PurchaseDataManager.getInstance().getData()) {
            if (companyModel.isTypeNormal()) {
                cAbleModels.addAll(getCalculateAbleSkuListOfCompany(companyModel));
            }
        }
        String dataStr = JSON.toJSONString(cAbleModels);
        calculate(dataStr, listener);
    }

    /**
     * 更新某一sku数量
     */
    public void updateSkuInfo(String sellerId, String cartId, long quantity, CalculateListener listener) {
        List<CalculateModel> cAbleModels = new ArrayList<CalculateModel>();
        // Uses the "update" type with the new quantity, one entry for one cart line.
        CalculateModel cModel = new CalculateModel("update", sellerId);
        cModel.addSkuCalculateModel(cartId, quantity);
        cAbleModels.add(cModel);
        String dataStr = JSON.toJSONString(cAbleModels);
        calculate(dataStr, listener);
    }

    /**
     * 删除sku
     */
    public void deleteSku(List<CalculateModel> cAbleModels, CalculateListener listener) {
        String dataStr = JSON.toJSONString(cAbleModels);
        calculate(dataStr, listener);
    }

    /**
     * 清除列表中所有状态为非正常状态的sku
     */
    public void clearNoEffectiveSku(List<CalculateModel> cAbleModels, CalculateListener listener) {
        String dataStr = JSON.toJSONString(cAbleModels);
        // Passing true sends the reply to clearNoEffectiveSku instead of validateAfterCalculate.
        calculate(dataStr, true, listener);
    }

    /**
     * 收藏sku
     */
    public void collectSku(List<CalculateModel> cModels, CalculateListener listener) {
        String dataStr = JSON.toJSONString(cModels);
        calculate(dataStr, listener);
    }

    /**
     * Default path: the reply is validated rather than used to clear invalid skus.
     */
    private void calculate(String dataStr, CalculateListener listener) {
        calculate(dataStr, false, listener);
    }

    private void calculate(String dataStr, final boolean clearNoEffectiveSku, final CalculateListener listener) {
        // fastjson writes an empty list as "[]". Such a request, or an empty string, skips the
        // network and reports completion straight away.
        if (TextUtils.isEmpty(dataStr) || dataStr.equals("[]")) {
            if (listener != null)
                listener.onCalculateOver();
            return;
        }
        PurchaseBO.instance().calculate(dataStr, new NetDataListener() {

            @Override
            public void onDataArrive(final NetResult data) {
                // The reply is handled inside a posted Runnable, so the toast and the data updates
                // run on Handler_ rather than in the network callback.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (data == null) {
                            showErrorToast("请求失败!");
                        } else {
                            // The payload is cast to CalculatePurchaseForNativeResponse. A result
                            // carrying another type would throw here.
                            CalculatePurchaseForNativeResponse response = (CalculatePurchaseForNativeResponse) data.getData();
                            if (response == null) {
                                showErrorToast("请求失败!");
                            } else if (response.isFail()) {
                                showErrorToast(response.getFailRetMsg());
                            } else {
                                CalculatePurchaseForNativeResponseData responseData = response.getData();
                                // When the response has no data body, the stored cart data is left
                                // as it is, yet the listener is still notified.
                                if (responseData != null) {
                                    if (clearNoEffectiveSku)
                                        PurchaseDataManager.getInstance().clearNoEffectiveSku(responseData);
                                    else
                                        PurchaseDataManager.getInstance().validateAfterCalculate(responseData);
                                }
                                if (listener != null)
                                    listener.onCalculateOver();
                            }
                        }
                    }
                });
            }

            // Progress callbacks are ignored.
            @Override
            public void onProgress(String currentData, int code, int max) {

            }
        });
    }

    private void showErrorToast(String msg) {
        // Uses the application context, so a toast can be shown without an Activity. It is
        // centered with no offset.
        Toast toast = Toast.makeText(AppUtil.getApplication(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
