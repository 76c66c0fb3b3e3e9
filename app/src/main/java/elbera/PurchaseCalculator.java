/*
 * Turns purchase-list data into price-calculation requests and feeds each result back into the
 * matching data manager. The public entry points either build CalculateModel lists from companies,
 * cargo entries and SKUs or take a caller's list. They serialise it to JSON with fastjson and hand
 * it to doCalculate, which picks the Tao or native channel of PurchaseApi. Each request gets its
 * own CalculateResultListener, which on success clears ineffective SKUs or validates the data and
 * then signals the caller, and on failure posts a toast to the main thread. Apart from the
 * listener constructor, every method first offers its call to the ISurgeon hook under a string id
 * and runs its own logic only when the hook does not support that id.
 */
package elbera;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.divine_purchase.common.manager.PurchaseDataManager;
import com.alibaba.wireless.divine_purchase.event.CalculateListener;
import com.alibaba.wireless.divine_purchase.event.CollectListener;
import com.alibaba.wireless.divine_purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PSKUModel;
import com.alibaba.wireless.divine_purchase.mtop.model.calculate.CalculateModel;
import com.alibaba.wireless.divine_purchase.mtop.response.CalculatePurchaseForNativeResponse;
import com.alibaba.wireless.divine_purchase.mtop.response.CalculatePurchaseForNativeResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.MessageDialogUtil;
import com.taobao.tao.log.TLog;

import purchase.PurchaseApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class PurchaseCalculator implements DiagnoseKey {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Eagerly created shared instance returned by getInstance. Inner CalculateResultListener
     * objects refer to it through PurchaseCalculator.this.
     */
    public static final PurchaseCalculator INSTANCE = new PurchaseCalculator();

    /**
     * Static helper that takes the instance explicitly so the anonymous Runnable can call it.
     * getClass() makes a null instance throw NullPointerException before anything is shown.
     */
    public static void showMessage(PurchaseCalculator purchaseCalculator, String str) {
        purchaseCalculator.getClass();
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{purchaseCalculator, str});
            return;
        }
        MessageDialogUtil.showToastSafe(0, str, false);
    }

    /**
     * Handles a price calculation response. The flag clearNoEffective chooses between clearing
     * ineffective SKUs and validating the result, and properties collects diagnostic fields for
     * the log.
     */
    public final class CalculateResultListener implements NetDataListener {
        private static transient ISurgeon $surgeonFlag;
        public final boolean clearNoEffective;
        public final CalculateListener listener;
        public final Properties properties;
        public final PurchaseDataManager purchaseDataManager;

        /**
         * The boolean z becomes clearNoEffective. The Properties object is shared with the caller
         * and already holds the request payload under "dataJson", so the final log shows both
         * request and outcome.
         */
        public CalculateResultListener(CalculateListener calculateListener, boolean z, PurchaseDataManager purchaseDataManager, Properties properties) {
            this.listener = calculateListener;
            this.clearNoEffective = z;
            this.purchaseDataManager = purchaseDataManager;
            this.properties = properties;
        }

        @Override
        public final void onProgress(String str, int i, int i2) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, str, Integer.valueOf(i), Integer.valueOf(i2)});
            }
        }

        @Override
        public final void onDataArrive(NetResult netResult) {
            Object obj;
            boolean z;
            String str;
            String str2;
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                return;
            }
            // A null result is treated as a failure with code "FAIL". Success needs the code
            // "SUCCESS" and a response of the expected type.
            if (netResult != null) {
                String errCode = netResult.getErrCode();
                String errDescription = netResult.getErrDescription();
                // A null or any non-"SUCCESS" error code counts as failure, and the server's code
                // and description are kept for the toast logic below.
                if ("SUCCESS".equals(errCode)) {
                    obj = netResult.getData();
                    z = obj != null && obj instanceof CalculatePurchaseForNativeResponse;
                } else {
                    z = false;
                    obj = null;
                }
                str2 = errDescription;
                str = errCode;
            } else {
                z = false;
                obj = null;
                str = "FAIL";
                // This literal becomes the description when there is no result at all. The
                // Runnable's empty-or-"null" test does not match it, and "FAIL" is neither
                // system-fault code, so it is the text the toast shows.
                str2 = "请求失败!";
            }
            Properties properties = this.properties;
            // On failure onCalculateOver is never called, so listeners must not wait for it after
            // an error.
            if (!z) {
                // Report the failure on the UI thread.
                Handler_.getMainHandler().post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public final void run() {
                        ISurgeon surgeon2 = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon2, "1")) {
                            surgeon2.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        // A full-storage code goes only to a CollectListener, with no toast. The
                        // two system-fault codes always show the generic text. Other codes show
                        // the server description unless it is empty or the literal "null".
                        if ("FAIL_BIZ_STORAGE_HAS_FULL".equals(str)) {
                            CalculateListener calculateListener = CalculateResultListener.this.listener;
                            if (calculateListener != null && (calculateListener instanceof CollectListener)) {
                                ((CollectListener) calculateListener).onCollectFail();
                            }
                        } else if ("FAIL_BIZ_USER_LIMIT".equals(str)) {
                            // The user-limit code always shows a fixed daily-limit message,
                            // whatever kind of listener was passed.
                            PurchaseCalculator.showMessage(PurchaseCalculator.this, "今日收藏次数已达上限！");
                        } else if (!"FAIL_BIZ_SYSTEM_ERROR".equals(str) && !"FAIL_SYS_SERVICE_FAULT".equals(str)) {
                            if (TextUtils.isEmpty(str2) || str2.equals("null")) {
                                PurchaseCalculator.showMessage(PurchaseCalculator.this, "请求失败！");
                            } else {
                                PurchaseCalculator.showMessage(PurchaseCalculator.this, str2);
                            }
                        } else {
                            PurchaseCalculator.showMessage(PurchaseCalculator.this, "请求失败！");
                        }
                    }
                });
                // The failure is recorded under the key "onUIDataArrive" in the shared properties,
                // next to "dataJson", before they are logged.
                properties.put("onUIDataArrive", android.taobao.zenlarex.config.b_2.c(new StringBuilder("errorCode="), str, ", errorDesc=", str2));
                TLog.logd("module_jhd", "phase_calculate", "Properties: " + properties);
                return;
            }
            // The cast cannot fail because z is true only when obj passed the instanceof check
            // above.
            CalculatePurchaseForNativeResponseData data = ((CalculatePurchaseForNativeResponse) obj).getData();
            // A successful response with null data skips the data update but still calls
            // onCalculateOver.
            if (data != null) {
                if (this.clearNoEffective) {
                    properties.put("onUIDataArrive response succeed", "clearNoEffectiveSku");
                    // Used when the request came from calculateCartItems or calculateTaoCartItems,
                    // whose z2 flag is true.
                    this.purchaseDataManager.clearNoEffectiveSku(data);
                } else {
                    properties.put("onUIDataArrive response succeed", "validateAfterCalculate");
                    // Used by every path through calculate, which always passes false for
                    // clearNoEffective.
                    this.purchaseDataManager.validateAfterCalculate(data);
                }
            }
            CalculateListener calculateListener = this.listener;
            if (calculateListener != null) {
                // Runs on the thread that delivered the network result. The data manager has
                // already been updated, so the listener sees the new state.
                calculateListener.onCalculateOver();
            }
            TLog.logd("module_jhd", "phase_calculate", "Properties: " + properties);
        }
    }

    /**
     * Builds one CalculateModel for a single SKU. Note the argument order: quantity j comes first,
     * then action, seller id and cart id.
     */
    public static CalculateModel createCalculateModel(long j, String str, String str2, String str3) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (CalculateModel) surgeon.surgeon$dispatch("2", new Object[]{str, str2, str3, Long.valueOf(j)});
        }
        // The action and seller id go to the constructor, and the cart id and quantity are added
        // as the model's only SKU entry. For example, (3, "check", "s1", "c9") yields a "check"
        // model for seller s1 with SKU c9 at quantity 3.
        CalculateModel calculateModel = new CalculateModel(str, str2);
        calculateModel.addSkuCalculateModel(str3, j);
        return calculateModel;
    }

    /**
     * Returns INSTANCE unless the hook supplies another object.
     */
    public static PurchaseCalculator getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (PurchaseCalculator) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return INSTANCE;
    }

    public final void calculate(boolean z, String str, CalculateListener calculateListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, Boolean.valueOf(z), str, calculateListener});
            return;
        }
        // Plain calculations always validate after a successful result and never clear ineffective
        // SKUs.
        doCalculate(z, str, false, calculateListener);
    }

    /**
     * z selects the channel, true for Tao and false for native, and picks the matching data
     * manager. z2 means a successful result clears ineffective SKUs instead of validating.
     */
    public final void doCalculate(boolean z, String str, boolean z2, CalculateListener calculateListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, Boolean.valueOf(z), str, Boolean.valueOf(z2), calculateListener});
            return;
        }
        // One Properties object per request, carried into the result listener so the request and
        // response diagnostics end up in one log line.
        Properties properties = new Properties();
        properties.put("dataJson", str);
        // An empty payload or the JSON "[]" finishes at once with no request, so an empty cart
        // still ends the listener's wait. calculateListener must not be null here.
        if (TextUtils.isEmpty(str) || str.equals("[]")) {
            calculateListener.onCalculateOver();
            TLog.logd("module_jhd", "phase_calculate", "dataJson is empty.");
            return;
        }
        // The data manager handed to the listener matches the channel, so Tao results update the
        // index-1 manager and native results update the default one.
        if (z) {
            CalculateResultListener calculateResultListener = new CalculateResultListener(calculateListener, z2, PurchaseDataManager.getInstance(1), properties);
            PurchaseApi.getInstance().calculateForTao(str, calculateResultListener);
        } else {
            CalculateResultListener calculateResultListener2 = new CalculateResultListener(calculateListener, z2, PurchaseDataManager.getInstance(), properties);
            PurchaseApi.getInstance().calculateForNative(str, calculateResultListener2);
        }
    }

    /**
     * Cart recalculation that clears ineffective SKUs, on the native channel. The Tao version
     * below differs only in the channel flag.
     */
    public final void calculateCartItems(List list, CalculateListener aVar) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, list, aVar});
            return;
        }
        // The caller's list is serialised as given. An empty list becomes "[]", so the listener is
        // told the calculation is over without any request.
        doCalculate(false, JSON.toJSONString(list), true, aVar);
    }

    public final void calculateTaoCartItems(List list, CalculateListener aVar) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, list, aVar});
            return;
        }
        doCalculate(true, JSON.toJSONString(list), true, aVar);
    }

    public final void calculateCartItemsWithListener(List list, CollectListener cVar) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, list, cVar});
            return;
        }
        // Unlike calculateCartItems, this goes through calculate, so a success validates instead
        // of clearing ineffective SKUs. Passing a CollectListener lets a storage-full error reach
        // onCollectFail.
        calculate(false, JSON.toJSONString(list), cVar);
    }

    public final void calculateTaoCartItemsWithListener(List list, CollectListener cVar) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, list, cVar});
            return;
        }
        calculate(true, JSON.toJSONString(list), cVar);
    }

    public final void calculateSkuItems(List list, CalculateListener bVar) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, list, bVar});
            return;
        }
        // Serialises the caller's SKU list and validates on success, on the native channel.
        calculate(false, JSON.toJSONString(list), bVar);
    }

    public final void calculateTaoSkuItems(List list, CalculateListener bVar) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, list, bVar});
            return;
        }
        // Same as calculateSkuItems but on the Tao channel.
        calculate(true, JSON.toJSONString(list), bVar);
    }

    /**
     * Collects a "check" model for each SKU in the company that can be calculated, across all its
     * cargo entries. Returns an empty list if none qualify.
     */
    public final List<CalculateModel> buildCalculateModels(PCompanyModel pCompanyModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (List) surgeon.surgeon$dispatch("3", new Object[]{this, pCompanyModel});
        }
        ArrayList arrayList = new ArrayList();
        // Produces one model per qualifying SKU, even when several share a seller. For example,
        // two cargo entries with three SKUs between them, two of them calculable, give a list of
        // two models.
        for (PCargoModel pCargoModel : pCompanyModel.cargoList) {
            for (PSKUModel pSKUModel : pCargoModel.skuModels) {
                if (pSKUModel.isCalculateAble()) {
                    // Each model takes the seller id from its cargo entry and the cart id and
                    // current quantity from the SKU.
                    arrayList.add(createCalculateModel(pSKUModel.quantity, "check", pCargoModel.sellerUserId, pSKUModel.cartId));
                }
            }
        }
        return arrayList;
    }

    /**
     * Sends a single "update" model that sets the SKU's quantity to j for seller str.
     */
    public final void updateSku(boolean z, String str, String str2, long j, CalculateListener cVar) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(z), str, str2, Long.valueOf(j), cVar});
            return;
        }
        ArrayList arrayList = new ArrayList();
        // Built directly, with the same shape createCalculateModel would give for the "update"
        // action. The one-element list never serialises to "[]", so a request is always sent.
        CalculateModel calculateModel = new CalculateModel("update", str);
        calculateModel.addSkuCalculateModel(str2, j);
        arrayList.add(calculateModel);
        calculate(z, JSON.toJSONString(arrayList), cVar);
    }

    public final void calculateAll(CalculateListener calculateListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, calculateListener});
            return;
        }
        // Native-channel version of calculateAllCompanies. calculateAllTao is the Tao-channel
        // version.
        calculateAllCompanies(false, calculateListener);
    }

    public final void calculateAllCompanies(boolean z, CalculateListener calculateListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, Boolean.valueOf(z), calculateListener});
            return;
        }
        // Models from all normal companies are merged into one list and sent as one request.
        ArrayList arrayList = new ArrayList();
        // Index 1 selects the Tao data manager. Only companies whose type is normal are included.
        PurchaseDataManager purchaseDataManager = z ? PurchaseDataManager.getInstance(1) : PurchaseDataManager.getInstance();
        for (PCompanyModel pCompanyModel : purchaseDataManager.getData()) {
            if (pCompanyModel.isTypeNormal()) {
                arrayList.addAll(buildCalculateModels(pCompanyModel));
            }
        }
        // If no company is normal or no SKU is calculable, the empty list serialises to "[]" and
        // doCalculate finishes the listener at once.
        calculate(z, JSON.toJSONString(arrayList), calculateListener);
    }

    public final void calculateAllTao(CalculateListener calculateListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, calculateListener});
        } else {
            calculateAllCompanies(true, calculateListener);
        }
    }

    public final void calculateCompany(PCompanyModel pCompanyModel, CalculateListener calculateListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, pCompanyModel, calculateListener});
        } else {
            // A tabSource of 1 sends the request on the Tao channel.
            calculate(pCompanyModel.tabSource == 1, JSON.toJSONString(buildCalculateModels(pCompanyModel)), calculateListener);
        }
    }
}
