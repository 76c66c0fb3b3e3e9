/*
 * Builds JSON lists of CalculateModel entries for check, update, delete, collect and clear-invalid
 * actions, and sends them to PurchaseBO's calculate or calculateForTao request. The taoPurchase
 * flag picks both the request and the PurchaseDataManager instance: instance 1 for tao, the
 * default otherwise. Every public entry point ends in the four-argument calculate, which skips the
 * request and calls onCalculateOver at once when the list is empty. The reply reaches a
 * per-request CalculateNetDataListener. On success it hands the data to that manager and then
 * notifies the caller's listener. On failure it posts an error toast, or a collect-fail callback,
 * to Handler_.
 */
package com.alibaba.wireless.divine_purchase.common.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.divine_purchase.common.manager.PurchaseDataManager;
import com.alibaba.wireless.divine_purchase.event.CalculateListener;
import com.alibaba.wireless.divine_purchase.event.CollectListener;
import com.alibaba.wireless.divine_purchase.mtop.PurchaseBO;
import com.alibaba.wireless.divine_purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PSKUModel;
import com.alibaba.wireless.divine_purchase.mtop.model.calculate.CalculateModel;
import com.alibaba.wireless.divine_purchase.mtop.response.CalculatePurchaseForNativeResponse;
import com.alibaba.wireless.divine_purchase.mtop.response.CalculatePurchaseForNativeResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class CalculateUtil implements DiagnoseKey {
    private transient static ISurgeon $surgeonFlag;

    /**
     * These error codes are compared against the reply's error code in onDataArrive to choose the
     * user-facing reaction; any other code falls through to the server's description.
     */
    public static final String FULL_FAV_STORAGE = "FAIL_BIZ_STORAGE_HAS_FULL"; // 收藏分组已满
    public static final String USER_LIMIT = "FAIL_BIZ_USER_LIMIT";
    public static final String SYSTEM_ERROR = "FAIL_BIZ_SYSTEM_ERROR"; // 系统错误
    public static final String SERVICE_FAULT = "FAIL_SYS_SERVICE_FAULT"; // 系统请求失败
    
    /**
     * The instance is created eagerly when the class loads and is shared by every caller; it holds
     * no per-request state, since each request gets its own listener object.
     */
    private static CalculateUtil instance = new CalculateUtil();
    
    public static CalculateUtil getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (CalculateUtil) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return instance;
    }
    
    /**
     * Wraps a single SKU in its own model with the given operation, so a batch is a list of
     * one-SKU models rather than one model per seller.
     */
    public static CalculateModel createCalculateModel(String operation, String sellerUserId, String cartId, long quantity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (CalculateModel) surgeon.surgeon$dispatch("2", new Object[]{operation, sellerUserId, cartId, quantity});
        }
        CalculateModel calculateModel = new CalculateModel(operation, sellerUserId);
        calculateModel.addSkuCalculateModel(cartId, quantity);
        return calculateModel;
    }
    
    /**
     * Walks every cargo of the company and every SKU of each cargo, keeping only SKUs whose
     * isCalculateAble is true, each as a separate "check" model. For example, two cargos with
     * three calculable SKUs each yield six models. cargoList and skuModels are iterated without
     * null checks, so either must be non-null.
     */
    private List<CalculateModel> getCalculateAbleSkuListOfCompany(PCompanyModel pCompanyModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (List<CalculateModel>) surgeon.surgeon$dispatch("3", new Object[]{this, pCompanyModel});
        }
        List<CalculateModel> calculateModelList = new ArrayList<>();
        for(PCargoModel pCargoModel: pCompanyModel.cargoList) {
            for(PSKUModel pskuModel: pCargoModel.skuModels) {
                if (pskuModel.isCalculateAble()) {
                    CalculateModel calculateModel = createCalculateModel("check", pCargoModel.sellerUserId, pskuModel.cartId, pskuModel.quantity);
                    calculateModelList.add(calculateModel);
                }
            }
        }
        return calculateModelList;
    }
    
    /**
     * 勾选产品之前 先重新计价
     * @param pCompanyModel
     */
    public void validateSkuInfoBeforeCheckJudge(PCompanyModel pCompanyModel, CalculateListener listener){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, pCompanyModel, listener});
            return;
        }
        // A tabSource of exactly 1 routes to the tao request and manager instance 1; every other
        // value uses the default request and manager.
        boolean taoPurchase = pCompanyModel.tabSource == 1;
        String jsonStr = JSON.toJSONString(getCalculateAbleSkuListOfCompany(pCompanyModel));
        calculate(taoPurchase, jsonStr, listener);
    }
    
    /**
     * 结算之前 先重新计价
     */
    public void validateSkuInfoBeforeCheckAllJudge(CalculateListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, listener});
            return;
        }
        // The plain variant reads and updates the default manager's company list.
        validateSkuInfoBeforeCheckAllJudge(false, listener);
    }
    /**
     * 结算之前 先重新计价
     *
     */
    public void validateSkuInfoBeforeCheckAllJudgeForTao(CalculateListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, listener});
            return;
        }
        // The tao variant reads and updates manager instance 1.
        validateSkuInfoBeforeCheckAllJudge(true, listener);
    }
    
    private void validateSkuInfoBeforeCheckAllJudge(boolean taoPurchase, CalculateListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, taoPurchase, listener});
            return;
        }
        List<CalculateModel> calculateModelList = new ArrayList<>();
        // The tao flag decides which manager's data is gathered here, and calculate later gives
        // the reply to that same manager.
        List<PCompanyModel> companyList = taoPurchase ? PurchaseDataManager.getInstance(1).getData() : PurchaseDataManager.getInstance().getData();
        for(PCompanyModel pCompanyModel: companyList) {
            // Only companies with isTypeNormal contribute SKUs; other company types are left out
            // of the batch.
            if (pCompanyModel.isTypeNormal()) {
                calculateModelList.addAll(getCalculateAbleSkuListOfCompany(pCompanyModel));
            }
        }
        // When no company contributes, this serializes to "[]" and calculate returns without a
        // request.
        String jsonStr = JSON.toJSONString(calculateModelList);
        calculate(taoPurchase, jsonStr, listener);
    }

    public void updateSkuInfo(boolean forTao, String sellerId, String cartId, long quantity, CalculateListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, forTao, sellerId, cartId, quantity, listener});
            return;
        }
        List<CalculateModel> calculateModelList = new ArrayList<>();
        // Same one-SKU shape as createCalculateModel, but with the "update" operation, so the
        // reply is treated as a quantity change for that cart entry.
        CalculateModel calculateModel = new CalculateModel("update", sellerId);
        calculateModel.addSkuCalculateModel(cartId, quantity);
        calculateModelList.add(calculateModel);
        String jsonStr = JSON.toJSONString(calculateModelList);
        calculate(forTao, jsonStr, listener);
    }
    
    /**
     * 删除产品
     * @param calculateModelList
     * @param listener
     */
    public void deleteSku(List<CalculateModel> calculateModelList, CalculateListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, calculateModelList, listener});
            return;
        }
        String jsonStr = JSON.toJSONString(calculateModelList);
        // Deletion goes through the non-clearing path, so a successful reply is applied with
        // validateAfterCalculate and not clearNoEffectiveSku.
        calculate(false, jsonStr, listener);
    }
    
    public void deleteSkuForTao(List<CalculateModel> calculateModelList, CalculateListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, calculateModelList, listener});
            return;
        }
        String jsonStr = JSON.toJSONString(calculateModelList);
        calculate(true, jsonStr, listener);
    }

    public void clearNoEffectiveSku(List<CalculateModel> calculateModelList, CalculateListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, calculateModelList, listener});
            return;
        }
        String jsonStr = JSON.toJSONString(calculateModelList);
        // Passing true for clearNonEffective makes the reply go to dataManager.clearNoEffectiveSku
        // instead of validateAfterCalculate.
        calculate(false, jsonStr, true, listener);
    }
    
    public void clearNoEffectiveSkuForTao(List<CalculateModel> calculateModelList, CalculateListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, calculateModelList, listener});
            return;
        }
        String jsonStr = JSON.toJSONString(calculateModelList);
        calculate(true, jsonStr, true, listener);
    }
    
    public void collectSku(List<CalculateModel> calculateModelList, CalculateListener listener){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, calculateModelList, listener});
            return;
        }
        String jsonStr = JSON.toJSONString(calculateModelList);
        // Collect requests share the calculate path. A full-storage error reaches the listener
        // only when it implements CollectListener.
        calculate(false, jsonStr, listener);
    }
    
    public void collectSkuForTao(List<CalculateModel> calculateModelList, CalculateListener listener){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, calculateModelList, listener});
            return;
        }
        String jsonStr = JSON.toJSONString(calculateModelList);
        calculate(true, jsonStr, listener);
    }
    
    private void calculate(boolean taoPurchase, String dataJson, CalculateListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, taoPurchase, dataJson, listener});
            return;
        }
        // Every caller without an explicit flag gets the validating path, with clearNonEffective
        // set to false.
        calculate(taoPurchase, dataJson, false, listener);
    }

    private void calculate(boolean taoPurchase, String dataJson, boolean clearNonEffective, CalculateListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, taoPurchase, dataJson, clearNonEffective, listener});
            return;
        }
        Properties p = new Properties();
        // The request payload is recorded here first; the listener adds the outcome, and the whole
        // set is logged through TLog once the reply is handled.
        p.put("dataJson", dataJson);
        // An empty list serializes to "[]", so both null or empty strings and empty lists skip the
        // network. onCalculateOver then runs synchronously on the calling thread. The listener is
        // not null-checked on this path, so callers must pass one.
        if (TextUtils.isEmpty(dataJson) || dataJson.equals("[]")) {
            listener.onCalculateOver();
            TLog.logd("module_jhd", "phase_calculate", "dataJson is empty.");
            return;
        }
        if (taoPurchase) {
            // A new listener is built per request, carrying the caller's listener, the clear flag,
            // the manager matching the tao flag, and the diagnostic properties.
            PurchaseBO.instance().calculateForTao(dataJson, new CalculateNetDataListener(listener, clearNonEffective, PurchaseDataManager.getInstance(1), p));
        } else {
            PurchaseBO.instance().calculate(dataJson, new CalculateNetDataListener(listener, clearNonEffective, PurchaseDataManager.getInstance(), p));
        }
    }

    private void showErrorToast(String msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, msg});
            return;
        }
        ToastUtil.showToast(msg);
    }
    
    /**
     * The class is non-static so that its error path can call the enclosing utility's
     * showErrorToast. Each instance serves exactly one request.
     */
    public class CalculateNetDataListener implements NetDataListener {
        private transient static ISurgeon $surgeonFlag;
        private PurchaseDataManager dataManager;
        private Properties p;
        private CalculateListener listener;
        private boolean clearNonEffective;

        CalculateNetDataListener(CalculateListener calculateListener, boolean clearNonEffective, PurchaseDataManager calculateDataManager, Properties pp) {
            listener = calculateListener;
            this.clearNonEffective = clearNonEffective;
            dataManager = calculateDataManager;
            p = pp;
        }

        @Override
        public void onDataArrive(final NetResult result) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, result});
                return;
            }
            // These defaults apply when result is null. Worked through: code "FAIL" matches none
            // of the special codes, and the description is non-empty, so the toast shows "请求失败!".
            boolean success = false;
            String errorCode = "FAIL";
            String errorDesc = "请求失败!";
            CalculatePurchaseForNativeResponse response = null;
            if(result != null) {
                errorCode = result.getErrCode();
                errorDesc = result.getErrDescription();
                // Success requires the exact code "SUCCESS" and data of type
                // CalculatePurchaseForNativeResponse. A "SUCCESS" reply with null or other data is
                // still treated as a failure.
                if("SUCCESS".equals(errorCode)) {
                    Object obj = result.getData();
                    if(obj != null && obj instanceof CalculatePurchaseForNativeResponse) {
                        success = true;
                        response = (CalculatePurchaseForNativeResponse)obj;
                    }
                }
            }
            if(!success) {
                // Final copies are needed because the anonymous Runnable below can only capture
                // effectively final locals, and errorCode and errorDesc are reassigned above.
                final String errorCodeForRunnable = errorCode;
                final String errorDescForRunnable = errorDesc;
                // The user-facing reaction is posted to Handler_, while the logging after this
                // call runs immediately, usually before the runnable executes.
                Handler_.getInstance().post(new Runnable() {
                    private transient static ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        // A full-storage error only calls onCollectFail on listeners that are
                        // CollectListener; any other listener gets no callback at all on this
                        // branch.
                        if(FULL_FAV_STORAGE.equals(errorCodeForRunnable)) {
                            if(listener != null && listener instanceof CollectListener) {
                                ((CollectListener) listener).onCollectFail();
                            }
                        } else if (USER_LIMIT.equals(errorCodeForRunnable)) {
                            showErrorToast("今日收藏次数已达上限！");
                        } else if(SYSTEM_ERROR.equals(errorCodeForRunnable) || SERVICE_FAULT.equals(errorCodeForRunnable)) {
                            showErrorToast("请求失败！");
                        } else if (!TextUtils.isEmpty(errorDescForRunnable) && !errorDescForRunnable.equals("null")) {
                            showErrorToast(errorDescForRunnable);
                        } else {
                            showErrorToast("请求失败！");
                        }
                    }
                });
                p.put("onUIDataArrive", "errorCode=" + errorCode + ", errorDesc=" + errorDesc);
                TLog.logd("module_jhd", "phase_calculate", "Properties: " + p);
                // Failures return here without calling onCalculateOver, so a caller waiting on
                // that callback is never notified when the request fails.
                return;
            }
            // response is non-null here, because success is only set together with it.
            CalculatePurchaseForNativeResponseData data = response.getData();
            // With null data the manager is left unchanged, but onCalculateOver below is still
            // called.
            if (data != null) {
                if (clearNonEffective) {
                    p.put("onUIDataArrive response succeed", "clearNoEffectiveSku");
                    dataManager.clearNoEffectiveSku(data);
                } else {
                    p.put("onUIDataArrive response succeed", "validateAfterCalculate");
                    dataManager.validateAfterCalculate(data);
                }
            }
            if(listener != null) {
                listener.onCalculateOver();
            }
            TLog.logd("module_jhd", "phase_calculate", "Properties: " + p);
        }

        @Override
        public void onProgress(final String progressTarget, final int progress, final int total) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, progressTarget, progress, total});
            }
        }
    }
}
