/*
 * Checks cart SKU changes against the server before selecting, changing quantity, deleting,
 * clearing invalid items or collecting, then applies the server's answer to the cart data. Each
 * public entry point builds a list of CalculateModel entries, serializes it with fastjson and
 * passes it to calculate. calculate opens a diagnostic phase, finishes at once when the list is
 * empty, and otherwise sends the request through PurchaseBO to either the Tao or the regular
 * route. CalculateNetDataListener receives the reply: on failure it posts a toast or a
 * collect-failure callback through Handler_ and marks the path failed; on success it updates the
 * matching PurchaseDataManager, notifies the caller and marks the path successful.
 */
package com.alibaba.wireless.v5.purchase.common.util;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.purchase.common.manager.PurchaseDataManager;
import com.alibaba.wireless.v5.purchase.event.CalculateListener;
import com.alibaba.wireless.v5.purchase.event.CollectListener;
import com.alibaba.wireless.v5.purchase.mtop.PurchaseBO;
import com.alibaba.wireless.v5.purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.v5.purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.v5.purchase.mtop.model.PSKUModel;
import com.alibaba.wireless.v5.purchase.mtop.model.calculate.CalculateModel;
import com.alibaba.wireless.v5.purchase.mtop.response.CalculatePurchaseForNativeResponse;
import com.alibaba.wireless.v5.purchase.mtop.response.CalculatePurchaseForNativeResponseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class CalculateUtil implements DiagnoseKey {
    /**
     * Created eagerly when the class loads. It has no per-request fields, so every request carries
     * its own listener, properties and diagnostic path in a new CalculateNetDataListener.
     */
    private static CalculateUtil instance = new CalculateUtil();
    /**
     * The four error codes are compared with the reply's error code in onDataArrive to choose the
     * failure message or callback.
     */
    public static final String SYSTEM_ERROR = "FAIL_BIZ_SYSTEM_ERROR";
    public static final String SERVICE_FAULT = "FAIL_SYS_SERVICE_FAULT";
    public static final String FULL_FAV_STORAGE = "FAIL_BIZ_STORAGE_HAS_FULL";
    public static final String USER_LIMIT = "FAIL_BIZ_USER_LIMIT";

    public static CalculateUtil getInstance() {
        return instance;
    }

    /**
     * An inner (non-static) class, so it can reach the outer showErrorToast. One instance is made
     * per request and holds that request's clear flag, data manager and diagnostic state until the
     * reply arrives.
     */
    private class CalculateNetDataListener implements NetDataListener {
        private CalculateListener listener;
        private boolean clearNonEffective;
        private PurchaseDataManager dataManager;
        private DPath calculatePath;
        private Properties p;

        CalculateNetDataListener(CalculateListener listener, boolean clearNonEffective, PurchaseDataManager dataManager, Properties p, DPath dPath) {
            this.listener = listener;
            this.clearNonEffective = clearNonEffective;
            this.dataManager = dataManager;
            this.calculatePath = dPath;
            this.p = p;
        }

        @Override
        public void onProgress(String s, int i, int i2) {
        }

        /**
         * The reply counts as a success only when the error code is "SUCCESS" and the data is a
         * CalculatePurchaseForNativeResponse. For example, code "SUCCESS" with null data leaves
         * isSuccess false, so it takes the failure branch with errorCode still set to "SUCCESS".
         */
        @Override
        public void onDataArrive(NetResult netResult) {

            String errorCode = null;
            String errorDesc = null;
            boolean isSuccess = false;
            CalculatePurchaseForNativeResponse response = null;
            if (netResult != null) {
                errorCode = netResult.getErrCode();
                errorDesc = netResult.getErrDescription();
                boolean success = "SUCCESS".equals(errorCode);
                if (success) {
                    Object object = netResult.getData();
                    if (object != null && object instanceof CalculatePurchaseForNativeResponse) {
                        response = (CalculatePurchaseForNativeResponse) object;
                        isSuccess = true;
                    }
                }
            } else {
                // A null result gets the code "FAIL" and a generic description so the toast and
                // the failure diagnostics still have values.
                errorCode = "FAIL";
                errorDesc = "请求失败!";
            }
            if (!isSuccess) {
                // Copied into final locals so the Runnable below can capture them.
                final String finalErrorCode = errorCode;
                final String finalErrorDesc = errorDesc;
                // The failure response is posted through Handler_ instead of running inside this
                // callback.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Checks run in this order. A full-storage code calls onCollectFail only
                        // when the listener is a CollectListener; other listeners get no toast and
                        // no callback. The user-limit code gets its own message. The two system
                        // codes always get the generic message, whatever their description says.
                        if (FULL_FAV_STORAGE.equals(finalErrorCode)) {
                            if (listener != null && listener instanceof CollectListener) {
                                ((CollectListener) listener).onCollectFail();
                            }
                        } else if (USER_LIMIT.equals(finalErrorCode)) {
                            showErrorToast("今日收藏次数已达上限！");
                        } else if (SYSTEM_ERROR.equals(finalErrorCode) || SERVICE_FAULT.equals(finalErrorCode)) {
                            showErrorToast("请求失败！");
                        } else if (!TextUtils.isEmpty(finalErrorDesc) && !finalErrorDesc.equals("null")) {
                            showErrorToast(finalErrorDesc);
                        } else {
                            showErrorToast("请求失败！");
                        }
                    }
                });


                // On failure onCalculateOver is never called. The error is recorded in the
                // properties before the path is marked failed.
                p.put("onUIDataArrive", "errorCode=" + errorCode + ", errorDesc=" + errorDesc);
                DiagnoseMonitor.instance().pathFail(calculatePath,
                        "phase_calculate", p);
            } else {
                // response cannot be null here, because isSuccess is set only together with it.
                CalculatePurchaseForNativeResponseData responseData = response.getData();
                if (responseData != null) {
                    // The flag comes from calculate: only the clear-invalid-items entry points
                    // pass true. Every other operation revalidates the cart data instead.
                    if (clearNonEffective) {
                        p.put("onUIDataArrive response succeed", "clearNoEffectiveSku");
                        dataManager.clearNoEffectiveSku(responseData);
                    } else {
                        p.put("onUIDataArrive response succeed", "validateAfterCalculate");
                        dataManager.validateAfterCalculate(responseData);
                    }
                }
                // Called after the data manager has been updated, so the listener sees the new
                // data. Unlike the failure branch, this call is made directly, not through
                // Handler_.
                if (listener != null) {
                    listener.onCalculateOver();
                }
                DiagnoseMonitor.instance().diagnose(calculatePath,
                        "phase_calculate", p);
                DiagnoseMonitor.instance().pathSuccess(calculatePath);
            }
        }
    }

    /**
     * Builds a one-SKU model for the given seller; the operate string is passed through unchanged.
     */
    public static CalculateModel createCalculateModel(String operate, String sellerUserId, String cardId, long quantity) {
        CalculateModel calculateModel = new CalculateModel(operate, sellerUserId);
        calculateModel.addSkuCalculateModel(cardId, quantity);
        return calculateModel;
    }

    /**
     * Gathers every SKU of every cargo in the company that reports isCalculateAble, each as its
     * own "check" model. A company with no calculable SKUs gives an empty list.
     */
    private List<CalculateModel> getCalculateAbleSkuListOfCompany(PCompanyModel companyModel) {
        List<CalculateModel> calculateList = new ArrayList<CalculateModel>();
        for (PCargoModel pCargoModel : companyModel.cargoList) {
            for (PSKUModel skuModel : pCargoModel.skuModels) {
                if (skuModel.isCalculateAble()) {
                    calculateList.add(createCalculateModel("check", pCargoModel.sellerUserId, skuModel.cartId, skuModel.quantity));
                }
            }
        }
        return calculateList;
    }

    /**
     * 单个公司全选前调用
     */
    public void validateSkuInfoBeforeCheckJudge(PCompanyModel companyModel, CalculateListener calculateListener) {
        List<CalculateModel> calculateList = getCalculateAbleSkuListOfCompany(companyModel);
        // tabSource 1 selects the Tao route and data manager; any other value uses the regular
        // route.
        calculate(companyModel.tabSource == 1 ? true : false, JSON.toJSONString(calculateList), calculateListener);
    }

    /**
     * 总全选前调用
     */
    public void validateSkuInfoBeforeCheckAllJudge(CalculateListener calculateListener) {
        validateSkuInfoBeforeCheckAllJudge(false, calculateListener);


    }

    public void validateSkuInfoBeforeCheckAllJudgeForTao(CalculateListener calculateListener) {
        validateSkuInfoBeforeCheckAllJudge(true, calculateListener);
    }

    /**
     * Only companies whose isTypeNormal is true contribute SKUs. The Tao variant reads
     * PurchaseDataManager.getInstance(1), matching the instance calculate later updates for that
     * route.
     */
    private void validateSkuInfoBeforeCheckAllJudge(boolean isTao, CalculateListener calculateListener) {
        List<CalculateModel> calculateList = new ArrayList<CalculateModel>();
        List<PCompanyModel> companyModels = null;
        if (isTao) {
            companyModels = PurchaseDataManager.getInstance(1).getData();
        } else {
            companyModels = PurchaseDataManager.getInstance().getData();
        }
        for (PCompanyModel companyModel : companyModels) {
            if (companyModel.isTypeNormal()) {
                List<CalculateModel> calculateModels = getCalculateAbleSkuListOfCompany(companyModel);
                calculateList.addAll(calculateModels);
            }
        }
        calculate(isTao, JSON.toJSONString(calculateList), calculateListener);
    }

    /**
     * 更新数量前调用
     */
    public void updateSkuInfo(boolean isTao, String sellerId, String cartId, long quantity, CalculateListener calculateListener) {
        // A single-entry list with operate "update" for one cart item at the new quantity.
        List<CalculateModel> calculateList = new ArrayList<CalculateModel>();
        CalculateModel calculateModel = new CalculateModel("update", sellerId);
        calculateModel.addSkuCalculateModel(cartId, quantity);
        calculateList.add(calculateModel);
        calculate(isTao, JSON.toJSONString(calculateList), calculateListener);
    }

    /**
     * 删除前的校验
     */
    public void deleteSku(List<CalculateModel> calculateList, CalculateListener calculateListener) {
        // Delete and collect share the same calculate call as selection checks. On success they
        // run validateAfterCalculate, not clearNoEffectiveSku.
        calculate(false, JSON.toJSONString(calculateList), calculateListener);
    }

    public void deleteSkuForTao(List<CalculateModel> calculateList, CalculateListener calculateListener) {
        calculate(true, JSON.toJSONString(calculateList), calculateListener);
    }

    /**
     * 清除无效商品的校验
     */
    public void clearNoEffectiveSku(List<CalculateModel> calculateList, CalculateListener calculateListener) {
        // The only entry points that pass true, so a successful reply runs clearNoEffectiveSku on
        // the data manager.
        calculate(false, JSON.toJSONString(calculateList), true, calculateListener);
    }

    public void clearNoEffectiveSkuForTao(List<CalculateModel> calculateList, CalculateListener calculateListener) {
        calculate(true, JSON.toJSONString(calculateList), true, calculateListener);
    }

    /**
     * 收藏数据校验
     */
    public void collectSku(List<CalculateModel> calculateList, CalculateListener calculateListener) {
        calculate(false, JSON.toJSONString(calculateList), calculateListener);
    }

    public void collectSkuForTao(List<CalculateModel> calculateList, CalculateListener calculateListener) {
        calculate(true, JSON.toJSONString(calculateList), calculateListener);
    }

    private void calculate(boolean isTao, String dataJson, CalculateListener calculateListener) {
        calculate(isTao, dataJson, false, calculateListener);
    }

    /**
     * A new diagnostic path and properties are made on every call and passed to the listener, so
     * each request is tracked on its own.
     */
    private void calculate(boolean isTao, String dataJson, boolean isClearNoEffective, CalculateListener calculateListener) {
        Properties p = new DiagnoseProperties();
        p.put("dataJson", dataJson);
        DPath calculatePath =
                DiagnoseMonitor.instance().getDPath("path_calculate", "page_fragment", "module_jhd");
        DiagnoseMonitor.instance().startPhase(calculatePath,
                "phase_calculate", p);
        // An empty list serializes to "[]". For example, a company with no calculable SKUs skips
        // the network and calls onCalculateOver right away, synchronously. Here calculateListener
        // is used without a null check, unlike in the reply handler.
        if (TextUtils.isEmpty(dataJson) || dataJson.equals("[]")) {
            calculateListener.onCalculateOver();
            p.put("dataJson is empty", "true");
            DiagnoseMonitor.instance().diagnose(calculatePath,
                    "phase_calculate", p);
            DiagnoseMonitor.instance().pathSuccess(calculatePath);
            return;
        }

        // isTao picks both the PurchaseBO method and the data manager instance, so a reply always
        // updates the cart that sent the request.
        if (isTao) {
            PurchaseBO.instance().calculateForTao(dataJson, new CalculateNetDataListener(calculateListener, isClearNoEffective, PurchaseDataManager.getInstance(1), p, calculatePath));
        } else {
            PurchaseBO.instance().calculate(dataJson, new CalculateNetDataListener(calculateListener, isClearNoEffective, PurchaseDataManager.getInstance(), p, calculatePath));
        }
    }

    /**
     * Uses the application context, so it does not need an Activity; the toast is centred on
     * screen.
     */
    private void showErrorToast(String message) {
        Toast toast = Toast.makeText(AppUtil.getApplication(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
