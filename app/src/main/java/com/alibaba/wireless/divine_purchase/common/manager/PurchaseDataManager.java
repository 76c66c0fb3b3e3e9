/*
 * Keeps the purchase-list data for a tab in one of three lazily created instances: tab 0 and tab 2
 * each have their own, and every other index shares a third. storeData turns a PModel into
 * tempList, which holds the effective companies followed by a divider and one merged block of
 * non-effective cargos. It also updates the cargo cap and compares any pending RepidCompany list
 * with dataList, filling newSkuMap and changedSkuMap; updateData then hands tempList to the
 * adapter. The other methods walk the company → cargo → SKU tree in dataList while holding a lock
 * on that list, to count, check, edit-delete, apply calculation results and build submit data.
 * Each method other than the constructor first asks the static ISurgeon dispatcher whether it
 * handles that method's key, and if so returns the dispatcher's result instead of running its own
 * body.
 */
package com.alibaba.wireless.divine_purchase.common.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.divine_purchase.adapter.PurchaseAdapter;
import com.alibaba.wireless.divine_purchase.event.CalculateListener;
import com.alibaba.wireless.divine_purchase.event.PCheckedStateEvent;
import com.alibaba.wireless.divine_purchase.fragment.PurchaseMainFragment;
import com.alibaba.wireless.divine_purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PMixConfig;
import com.alibaba.wireless.divine_purchase.mtop.model.PModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PSKUModel;
import com.alibaba.wireless.divine_purchase.mtop.model.calculate.CalculateModel;
import com.alibaba.wireless.divine_purchase.mtop.model.calculate.PCalculateResult;
import com.alibaba.wireless.divine_purchase.mtop.model.calculate.PCalculateSKUResult;
import com.alibaba.wireless.divine_purchase.mtop.model.calculate.SubmitModel;
import com.alibaba.wireless.divine_purchase.mtop.response.CalculatePurchaseForNativeResponseData;
import com.alibaba.wireless.divine_purchase.repid.request.RepidCompany;
import com.alibaba.wireless.divine_purchase.repid.request.RepidOffer;
import com.alibaba.wireless.divine_purchase.repid.request.RepidSpec;
import com.alibaba.wireless.util.ListUtil;
import com.taobao.tao.log.TLog;

import de.greenrobot.event.EventBus;

import purchase.crossmix.CrossMixJudgeImpl;
import com.alibaba.wireless.divine_purchase.common.util.SubmitUtil;
import elbera.PurchaseCalculator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Instances are made only through getInstance(int), because the constructor is private.
 */
public class PurchaseDataManager implements IMTOPDataObject, DiagnoseKey {
    /**
     * Static dispatcher read at the top of each method; when InstrumentAPI.support accepts the
     * method's string key, the call is forwarded to it and the local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Slot for tab index 0; dingInstance serves index 2, and taoInstance serves every other index.
     */
    private static PurchaseDataManager instance;
    private static PurchaseDataManager dingInstance;
    private static PurchaseDataManager taoInstance;

    /**
     * Set once at creation; it picks the static slot destory clears and the calculator call
     * doCheckAll makes, and storeData stamps it into each company's tabSource.
     */
    private int targetTab;
    /**
     * Tree of companies the per-tab methods read, mark and trim, exposed live by getData; methods
     * still synchronize on it so that a full walk plus its removeAll acts as one step against
     * other synchronized callers.
     */
    private List<PCompanyModel> dataList;
    private long formalMaxCargoCount = 100;
    /**
     * Staging list that storeData fills and updateData drains into the adapter.
     */
    private List<PCompanyModel> tempList = new CopyOnWriteArrayList<>();

    /**
     * Mix configuration from the last stored model, read by getCrossMixSaleMixNumber and
     * isSkipCrossMixSale.
     */
    public PMixConfig memberMix;
    /**
     * Pending external SKU list set by setRepidCompany, compared against the cart in storeData,
     * and emptied and dropped by resetRepidData.
     */
    public List<RepidCompany> mRepidCompany;
    /**
     * Seller user id → cargo identity → normalized spec id → quantity, rebuilt by buildIdArrayMap
     * before each comparison.
     */
    private HashMap<String, HashMap<String, HashMap<String, Long>>> mIdArrayMap = new HashMap<>();
    /**
     * Offer id → normalized spec ids that compareRepidAndPurchaseData records as new.
     */
    public HashMap<String, List<String>> newSkuMap = new HashMap<>();
    /**
     * Offer id → normalized spec ids whose repid amount differs from the cart quantity.
     */
    public HashMap<String, List<String>> changedSkuMap = new HashMap<>();

    /**
     * Lazily creates the instance for a tab; getInstance(1) and getInstance(5) both return
     * taoInstance because only 0 and 2 have their own slots.
     */
    public static PurchaseDataManager getInstance(int tabIndex) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (PurchaseDataManager) surgeon.surgeon$dispatch("1", new Object[]{Integer.valueOf(tabIndex)});
        }
        if (tabIndex == 0) {
            if (instance == null) {
                instance = new PurchaseDataManager();
                // The tab is recorded at creation so that destory later clears the same slot this
                // object was stored in.
                instance.setTargetTab(tabIndex);
            }
            return instance;
        } else if (tabIndex == 2) {
            if (dingInstance == null) {
                dingInstance = new PurchaseDataManager();
                dingInstance.setTargetTab(tabIndex);
            }
            return dingInstance;
        } else {
            if (taoInstance == null) {
                taoInstance = new PurchaseDataManager();
                taoInstance.setTargetTab(tabIndex);
            }
            return taoInstance;
        }
    }

    /**
     * Shorthand for the tab 0 instance.
     */
    public static PurchaseDataManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (PurchaseDataManager) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        return getInstance(0);
    }

    private PurchaseDataManager() {
        // The list starts empty and is never replaced, so later methods rarely see a null
        // dataList.
        dataList = new CopyOnWriteArrayList<>();
    }

    /**
     * Clears dataList and nulls this tab's slot so the next getInstance builds a fresh object;
     * when dataList is already empty nothing happens and the slot keeps this instance, and
     * tempList and the repid maps are not touched.
     */
    public void destory() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        } else if (!ListUtil.isEmpty(dataList)) {
            dataList.clear();
            // Uses the same index mapping as getInstance, so tab 0 clears instance, tab 2 clears
            // dingInstance and any other tab clears taoInstance.
            if (targetTab == 0) {
                instance = null;
            } else if (targetTab == 2) {
                dingInstance = null;
            } else {
                taoInstance = null;
            }
        }
    }

    private void setTargetTab(int targetTab) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(targetTab)});
        } else {
            this.targetTab = targetTab;
        }
    }

    public int getTargetTab() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Integer) surgeon.surgeon$dispatch("5", new Object[]{this})).intValue();
        }
        return targetTab;
    }

    public boolean isMainTab() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Boolean) surgeon.surgeon$dispatch("6", new Object[]{this})).booleanValue();
        }
        // Only tab 0 counts as the main tab.
        return targetTab == 0;
    }

    /**
     * A null model is only logged; otherwise the model is staged in tempList, the cap is
     * recomputed, repid data is compared and cross-mix state may be cleared, in that order.
     */
    public void storeData(PModel purchaseModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, purchaseModel});
            return;
        }
        Properties props = new Properties();
        if (purchaseModel == null) {
            TLog.logd("module_jhd", "phase_store_data", "puchaseModel is null");
        } else {
            // Replaced on every non-null store, even when the model's memberMix is null, which
            // makes isSkipCrossMixSale return true.
            memberMix = purchaseModel.memberMix;

            // Cleared first so that a second store before updateData replaces the staged rows
            // instead of appending to them.
            tempList.clear();

            List<PCompanyModel> effectiveList = purchaseModel.effectivePurchaseListViewModel;
            if (effectiveList != null) {
                // Effective companies are tagged type 0 and stamped with this tab before they are
                // staged.
                for (PCompanyModel company : effectiveList) {
                    company.type = 0;
                    company.tabSource = targetTab;
                }
                tempList.addAll(purchaseModel.effectivePurchaseListViewModel);
                props.put("storeData effective purchase list", ""+purchaseModel.effectivePurchaseListViewModel.size());
            }

            List<PCompanyModel> noEffectiveList = purchaseModel.nonEffectivePurchaseListViewModel;
            if (noEffectiveList != null) {
                // A non-empty list adds exactly two rows: a type 2 divider and one synthetic type
                // 1 company holding every cargo of the non-effective companies. For example,
                // companies with 3 and 2 cargos yield the divider plus one company with 5 cargos.
                if (noEffectiveList.size() > 0) {
                    PCompanyModel header = new PCompanyModel();
                    header.type = 2;
                    header.tabSource = targetTab;
                    tempList.add(header);

                    PCompanyModel noEffectiveCompanyList = new PCompanyModel();
                    noEffectiveCompanyList.type = 1;
                    noEffectiveCompanyList.tabSource = targetTab;
                    noEffectiveCompanyList.cargoList = new ArrayList<>();
                    tempList.add(noEffectiveCompanyList);

                    for (PCompanyModel company : purchaseModel.nonEffectivePurchaseListViewModel) {
                        // Companies with no cargos add nothing to the merged block, but they still
                        // count in the size logged below.
                        if (company != null && company.cargoList != null && company.cargoList.size() > 0) {
                            for (PCargoModel cargo: company.cargoList) {
                                // Each merged cargo is flagged non-effective and takes the
                                // picture-auth flag from its original company's member model when
                                // one exists.
                                cargo.isNoEffective = true;
                                if (company.purchaseMemberModel != null) cargo.isNoEffectivePicAuth = company.purchaseMemberModel.isPicAuth;
                            }
                            noEffectiveCompanyList.cargoList.addAll(company.cargoList);
                        }
                    }
                }
                props.put("storeData noEffective purchase list", ""+purchaseModel.nonEffectivePurchaseListViewModel.size());
            }

            // 配置值大于0时取其与当前数量的较大值，否则为100
            long newMaxCargoCount = purchaseModel.formalMaxCargoCount;
             // Counted from dataList as it is now, not from the rows just staged, and with the
             // tab's edit-state counting rules of getSkuQuantity.
             long totalCount = getSkuQuantity(targetTab);
            // A positive config wins unless the current count is larger; for example, config 80
            // with a count of 120 gives 120, config 150 with 120 gives 150, and config 0 or a
            // negative value gives 100.
            if (newMaxCargoCount > 0) {
                this.formalMaxCargoCount = totalCount > newMaxCargoCount ? totalCount : newMaxCargoCount;
            } else {
                this.formalMaxCargoCount = 100;
            }

            // The comparison reads dataList through buildIdArrayMap, so it uses the cart already
            // in that list.
            compareRepidAndPurchaseData();

            TLog.logd("module_jhd", "phase_store_data", "Properties: " + props);
            // The cross-mix judge for this tab is cleared only when the mix scene is crossMixSale.
            if (!isSkipCrossMixSale()) {
                CrossMixJudgeImpl.getInstance(targetTab).clear();
            }
        }
    }

    /**
     * Rebuilds both result maps from scratch: each repid company is matched by sellerId, each of
     * its offers by offerId and each spec by its normalized id, and the spec is sorted into
     * changed or new.
     */
    private void compareRepidAndPurchaseData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33")) {
            surgeon.surgeon$dispatch("33", new Object[]{this});
            return;
        }
        Properties props = new Properties();
        // Emptied first so results from an earlier store never mix with this one.
        clearRepidData();
        if (!ListUtil.isEmpty(mRepidCompany)) {
            buildIdArrayMap();
            for (RepidCompany company : mRepidCompany) {
                // Companies or offers with no match in the cart are skipped entirely and add
                // nothing to either map.
                HashMap<String, HashMap<String, Long>> parentMap = mIdArrayMap.get(company.sellerId);
                if (parentMap != null && !ListUtil.isEmpty(company.offerArray)) {
                    for (RepidOffer offer : company.offerArray) {
                        HashMap<String, Long> childMap = parentMap.get(offer.offerId);
                        if (childMap != null && !ListUtil.isEmpty(offer.specIds)) {
                            ArrayList<String> skuIds = new ArrayList<>();
                            ArrayList<String> skuNum = new ArrayList<>();
                            for (RepidSpec spec : offer.specIds) {
                                if (spec != null) {
                                    String newSpecId = this.getSpecId(spec.specId);
                                    // 已有且数量不同的记为数量变化，其余记为新增
                                    if (childMap.containsKey(newSpecId) && (!childMap.containsKey(newSpecId) || childMap.get(newSpecId) != spec.amount)) {
                                        if (childMap.get(newSpecId) != spec.amount) {
                                            skuNum.add(newSpecId);
                                        }
                                        continue;
                                    }
                                    skuIds.add(newSpecId);
                                }
                            }
                            // Only non-empty lists are stored, so a key's presence means at least
                            // one spec; an offer id seen twice keeps the later list.
                            if (!skuIds.isEmpty()) {
                                newSkuMap.put(offer.offerId, skuIds);
                            }
                            if (!skuNum.isEmpty()) {
                                changedSkuMap.put(offer.offerId, skuNum);
                            }
                        }
                    }
                }
            }
            props.put("repid data newSkuMap", newSkuMap.toString());
            props.put("repid data changedSkuMap", changedSkuMap.toString());
        } else {
            props.put("repid data mRepidCompany is null", String.valueOf(mRepidCompany == null));
            if (mRepidCompany != null) {
                props.put("repid data mRepidCompany is empty", String.valueOf(mRepidCompany.size() > 0));
            }
        }
        TLog.logd("module_jhd", "phase_store_data", "Properties: " + props);
    }

    /**
     * Indexes dataList by seller user id for the comparison, covering only normal companies that
     * have cargos; spec ids go through getSpecId, so SKU-less entries match the same NONSKU key
     * used on the repid side.
     */
    public void buildIdArrayMap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            surgeon.surgeon$dispatch("30", new Object[]{this});
            return;
        }
        mIdArrayMap.clear();
        if (!ListUtil.isEmpty(dataList)) {
            synchronized (dataList) {
                // 卖家Id -> 货品Id -> 规格Id -> 数量
                for (PCompanyModel cpm : dataList) {
                    if (cpm != null && cpm.isTypeNormal() && !ListUtil.isEmpty(cpm.cargoList)) {
                        HashMap<String, HashMap<String, Long>> parentMap = new HashMap<>();
                        for (PCargoModel cpgm : cpm.cargoList) {
                            HashMap<String, Long> childMap = new HashMap<>();
                            if (cpgm != null) {
                                // Every non-null cargo gets an entry, even one with no SKUs, so
                                // its offer is found but none of its specs are.
                                parentMap.put(cpgm.cargoIdentity, childMap);
                                if (!ListUtil.isEmpty(cpgm.skuModels)) {
                                    for (PSKUModel psm : cpgm.skuModels) {
                                        if (psm != null) childMap.put(getSpecId(psm.specId), psm.quantity);
                                    }
                                }
                            }
                        }
                        // Two normal companies with the same member user id leave only the later
                        // company's cargos in the index.
                        mIdArrayMap.put(cpm.purchaseMemberModel.userId, parentMap);
                    }
                }
            }
        }
    }

    /**
     * Marks cart SKUs that the stored comparison flagged and returns a map whose "cartIds" entry
     * is a JSON array of {cartId} objects. New SKUs are run through doJudgeSkuOnCheck, and each
     * posts a PCheckedStateEvent for its company. Changed SKUs get an error text asking the user
     * to verify the quantity. Cargos are matched by cargoIdentity against the offer-id keys.
     */
    public HashMap handleRepidDataChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "36")) {
            return (HashMap) surgeon.surgeon$dispatch("36", new Object[]{this});
        }
        HashMap cartMap = new HashMap();
        // Needs both a non-empty result map and a still-present repid list, so a second call after
        // resetRepidData returns an empty map even though newSkuMap and changedSkuMap still hold
        // entries.
        if ((newSkuMap.size() > 0 || changedSkuMap.size() > 0) && isRepidDataValid()) {
            JSONArray cartIdsArray = new JSONArray();
            if (!ListUtil.isEmpty(dataList)) {
                synchronized (dataList) {
                    for (PCompanyModel company: dataList) {
                        if (company != null && company.isTypeNormal() && !ListUtil.isEmpty(company.cargoList)) {
                            for (PCargoModel cargo: company.cargoList) {
                                if (cargo != null && (newSkuMap.containsKey(cargo.cargoIdentity) || changedSkuMap.containsKey(cargo.cargoIdentity)) && !ListUtil.isEmpty(cargo.skuModels)) {
                                    List<String> newSkuList = newSkuMap.get(cargo.cargoIdentity);
                                    List<String> changedSkuList = changedSkuMap.get(cargo.cargoIdentity);
                                    for (PSKUModel sku : cargo.skuModels) {
                                        // New takes priority: a spec listed in both maps is
                                        // handled only as new.
                                        if (sku != null && newSkuList != null && newSkuList.contains(this.getSpecId(sku.specId))) {
                                            JSONObject skuIdObject = new JSONObject();
                                            skuIdObject.put("cartId", sku.cartId);
                                            cartIdsArray.add(skuIdObject);
                                            sku.doJudgeSkuOnCheck(company, cargo);
                                            // One event per matched SKU, so a company with three
                                            // new SKUs posts three events.
                                            EventBus.getDefault().post(new PCheckedStateEvent(company));
                                        } else if (sku != null && changedSkuList != null && changedSkuList.contains(this.getSpecId(sku.specId))) {
                                            JSONObject skuIdObject = new JSONObject();
                                            skuIdObject.put("cartId", sku.cartId);
                                            cartIdsArray.add(skuIdObject);
                                            sku.setErrorInfo("请核实数量");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The key is left out entirely when nothing matched, so callers receive an empty map
            // rather than an empty array.
            if (!cartIdsArray.isEmpty()) {
                cartMap.put("cartIds", cartIdsArray.toJSONString());
            }
        }
        // Runs on every local call, even with no matches, so the repid input is used at most once.
        resetRepidData();
        return cartMap;
    }

    /**
     * Only after a delete calculation that returned HTTP 200 with a model, drops every non-normal
     * row from dataList, such as the divider and the merged non-effective block.
     */
    public void clearNoEffectiveSku(CalculatePurchaseForNativeResponseData responseData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, responseData});
        } else if (responseData != null && responseData.httpStatusCode == 200 && responseData.model != null && responseData.model.isTypeDelete()) {
            List<PCompanyModel> unCheckSkuList = new ArrayList<>();
            if (!ListUtil.isEmpty(dataList)) {
                synchronized (dataList) {
                    for (PCompanyModel companyModel : dataList) {
                        if (companyModel != null && !companyModel.isTypeNormal()) {
                            unCheckSkuList.add(companyModel);
                        }
                    }
                    // Rows are gathered first and removed after the walk, under the same lock.
                    dataList.removeAll(unCheckSkuList);
                }
            }
        }
    }

    /**
     * Looks up changedSkuMap with the first argument as key and checks for the normalized spec id;
     * returns false when no list is stored under that key.
     */
    public boolean isSkuQuantityChanged(String sellerUserId, String specId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "37")) {
            return ((Boolean) surgeon.surgeon$dispatch("37", new Object[]{this, sellerUserId, specId})).booleanValue();
        }
        List<String> skuIds = changedSkuMap.get(sellerUserId);
        if (skuIds != null && skuIds.contains(getSpecId(specId))) {
            return true;
        }
        return false;
    }

    /**
     * Returns a new list of the companies SubmitUtil.isCompanySubmitAble accepts, in dataList
     * order.
     */
    public List<PCompanyModel> getSubmitAbleCompaniesList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            return (List) surgeon.surgeon$dispatch("28", new Object[]{this});
        }
        List<PCompanyModel> submitCompanies = new ArrayList<>();
        if (!ListUtil.isEmpty(dataList)) {
            synchronized (dataList) {
                for (PCompanyModel cpm : dataList) {
                    if (SubmitUtil.isCompanySubmitAble(cpm)) {
                        submitCompanies.add(cpm);
                    }
                }
            }
        }
        return submitCompanies;
    }

    /**
     * Applies a successful calculation: per-SKU results are pushed into the models, and for delete
     * or collect results the edit-checked items are then removed. validateInfo itself acts only on
     * update or check results, so for delete and collect only the removal step has an effect.
     */
    public void validateAfterCalculate(CalculatePurchaseForNativeResponseData responseData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, responseData});
        } else if (responseData != null && responseData.isSuccess() && responseData.model != null) {
            PCalculateResult model = responseData.model;
            validateInfo(model);
            if (model.isTypeDelete() || model.isTypeCollect()) {
                handleEditTargetObject();
            }
        }
    }

    /**
     * Builds one CalculateModel per SKU checked in edit mode, with that SKU's quantity and cart
     * id, the cargo's seller id and the given flag.
     */
    public List<CalculateModel> getEditCalculateAbleList(String calculateFlag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (List) surgeon.surgeon$dispatch("17", new Object[]{this, calculateFlag});
        }
        List<CalculateModel> calculateAbleList = new ArrayList<>();
        if (!ListUtil.isEmpty(dataList)) {
            synchronized (dataList) {
                for (PCompanyModel cpm : dataList) {
                    if (cpm != null && cpm.isTypeNormal() && !ListUtil.isEmpty(cpm.cargoList)) {
                        for (PCargoModel cpgm : cpm.cargoList) {
                            if (cpgm != null && !ListUtil.isEmpty(cpgm.skuModels)) {
                                for (PSKUModel psm : cpgm.skuModels) {
                                    if (psm != null && psm.checkedStateEdit) {
                                        calculateAbleList.add(PurchaseCalculator.createCalculateModel(psm.quantity, calculateFlag, cpgm.sellerUserId, psm.cartId));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return calculateAbleList;
    }

    /**
     * For rows of type out, builds a delete CalculateModel for every SKU, whatever its check
     * state.
     */
    public List<CalculateModel> getAllNonEffectiveSkuList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (List) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        List<CalculateModel> calculateAbleList = new ArrayList<>();
        if (!ListUtil.isEmpty(dataList)) {
            synchronized (dataList) {
                for (PCompanyModel cpm : dataList) {
                    if (cpm != null && cpm.isTypeOut() && !ListUtil.isEmpty(cpm.cargoList)) {
                        for (PCargoModel cpgm : cpm.cargoList) {
                            if (cpgm != null && !ListUtil.isEmpty(cpgm.skuModels)) {
                                for (PSKUModel psm : cpgm.skuModels) {
                                    if (psm != null) {
                                        calculateAbleList.add(PurchaseCalculator.createCalculateModel(psm.quantity, "delete", cpgm.sellerUserId, psm.cartId));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return calculateAbleList;
    }

    /**
     * Removes edit-checked items from the top down: a checked company is removed whole; otherwise
     * checked cargos are removed whole; otherwise single checked SKUs are removed. For example, an
     * unchecked company with checked cargo X and cargo Y holding SKUs a (checked) and b keeps only
     * Y with b. Cargos or companies left empty stay in the list.
     */
    public void handleEditTargetObject() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this});
            return;
        }
        List<PCompanyModel> unCheckSkuList = new ArrayList<>();
        if (!ListUtil.isEmpty(dataList)) {
            synchronized (dataList) {
                for (PCompanyModel companyModel : dataList) {
                    if (companyModel != null && companyModel.isTypeNormal()) {
                        if (companyModel.checkedStateEdit) { // 全选状态
                            unCheckSkuList.add(companyModel);
                        } else {
                            List<PCargoModel> unCheckCargoList = new ArrayList<>();
                            if (!ListUtil.isEmpty(companyModel.cargoList)) {
                                for (PCargoModel cargoModel : companyModel.cargoList) {
                                    if (cargoModel != null) {
                                        if (cargoModel.checkedStateEdit) {
                                            unCheckCargoList.add(cargoModel);
                                        } else {
                                            List<PSKUModel> unCheckSkuList2 = new ArrayList<>();
                                            if (!ListUtil.isEmpty(cargoModel.skuModels)) {
                                                for (PSKUModel skuModel : cargoModel.skuModels) {
                                                    if (skuModel != null && skuModel.checkedStateEdit) {
                                                        unCheckSkuList2.add(skuModel);
                                                    }
                                                }
                                                // SKUs are removed after the inner walk, so that
                                                // list is not changed while it is being iterated.
                                                cargoModel.skuModels.removeAll(unCheckSkuList2);
                                            }
                                        }
                                    }
                                }
                                companyModel.cargoList.removeAll(unCheckCargoList);
                            }
                        }
                    }
                }
                // Fully checked companies are removed only after the outer walk ends, still under
                // the lock.
                dataList.removeAll(unCheckSkuList);
                // Everything that is left has its normal check state reset to 0.
                doResetCheckAll();
            }
        }
    }

    /**
     * Selects everything: within each normal company, every cargo that is not checked runs
     * isB1JudgeDone on each of its unchecked SKUs, then the cargo and company aggregate states are
     * recomputed. After that the listener is notified and a full calculation starts. With an empty
     * dataList nothing runs and the listener is not called; otherwise l must be non-null.
     */
    public void doCheckAll(CalculateListener l) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, l});
        } else if (!ListUtil.isEmpty(dataList)) {
            synchronized (dataList) {
                for (PCompanyModel company: dataList) {
                    if (company != null && company.isTypeNormal()) {
                        if (!ListUtil.isEmpty(company.cargoList)) {
                            for (PCargoModel cargo: company.cargoList) {
                                if (cargo != null) {
                                    if (!cargo.isChecked() && !ListUtil.isEmpty(cargo.skuModels)) {
                                        for (PSKUModel sku : cargo.skuModels) {
                                            if (sku != null && !sku.isCheckedState()) {
                                                sku.isB1JudgeDone(cargo);
                                            }
                                        }
                                    }
                                    // The edit flag is read from editStateArray at the company's
                                    // tabSource, which storeData set to this tab for the rows it
                                    // built.
                                    cargo.checkAllSkuChecked(PurchaseMainFragment.editStateArray[company.tabSource]);
                                }
                            }
                        }
                        company.checkAllCargoChecked();
                    }
                }
                // The listener is called before the calculation is requested; tab 0 uses
                // calculateAll and every other tab uses calculateAllTao.
                l.onCalculateOver();
                if (targetTab == 0) {
                    PurchaseCalculator.getInstance().calculateAll(l);
                } else {
                    PurchaseCalculator.getInstance().calculateAllTao(l);
                }
            }
        }
    }

    /**
     * Sets SKU state, cargo checkedState and company checkedState to 0 for normal companies; the
     * edit flags set by setAllEditState are left unchanged.
     */
    public void doResetCheckAll() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this});
        } else if (!ListUtil.isEmpty(dataList)) {
            synchronized (dataList) {
                for (PCompanyModel company: dataList) {
                    if (company != null && company.isTypeNormal()) {
                        if (!ListUtil.isEmpty(company.cargoList)) {
                            for (PCargoModel cargo: company.cargoList) {
                                if (cargo != null) {
                                    if (!ListUtil.isEmpty(cargo.skuModels)) {
                                        for (PSKUModel sku : cargo.skuModels) {
                                            if (sku != null) {
                                                sku.setState(0);
                                            }
                                        }
                                    }
                                    cargo.checkedState = 0;
                                }
                            }
                        }
                        company.checkedState = 0;
                    }
                }
            }
        }
    }

    /**
     * Counts SKU rows, not item quantities. Outside edit mode it counts every SKU of every
     * non-divider company, including out rows. In edit mode it skips out companies and counts only
     * edit-checked SKUs. For example, a normal company with SKU counts 3 and 1 plus an out company
     * with 2 gives 6 outside edit mode, and 1 in edit mode if one SKU is edit-checked.
     * fragmentIndex must be a valid index into editStateArray.
     */
    public long getSkuQuantity(int fragmentIndex) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return ((Long) surgeon.surgeon$dispatch("11", new Object[]{this, Integer.valueOf(fragmentIndex)})).longValue();
        }
        if (dataList == null) {
            return 0L;
        }
        long quantity = 0;
        synchronized (dataList) {
            for (PCompanyModel company: dataList) {
                if (company != null  && !company.isTypeDevider() && (!PurchaseMainFragment.editStateArray[fragmentIndex] || !company.isTypeOut()) && !ListUtil.isEmpty(company.cargoList)) {
                    for (PCargoModel cargo: company.cargoList) {
                        if (cargo != null && !ListUtil.isEmpty(cargo.skuModels)) {
                            if (PurchaseMainFragment.editStateArray[fragmentIndex]) {
                                for (PSKUModel sku: cargo.skuModels) {
                                    if (sku != null && sku.checkedStateEdit) {
                                        ++quantity;
                                    }
                                }
                            } else {
                                quantity += cargo.skuModels.size();
                            }
                        }
                    }
                }
            }
        }
        return quantity;
    }

    /**
     * Clamps the count to the range 0 to 200 before formatting; for example, 250 becomes "200".
     */
    public String getSkuTotalQuantity(int fragmentIndex) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (String) surgeon.surgeon$dispatch("10", new Object[]{this, Integer.valueOf(fragmentIndex)});
        }
        long quantity = getSkuQuantity(fragmentIndex);
        if (quantity > 200) {
            quantity = 200;
        } else if (quantity < 0) {
            quantity = 0;
        }
        return String.valueOf(quantity);
    }

    /**
     * Returns the first non-divider company that has any cargo with the given seller user id, or
     * null when none matches.
     */
    public PCompanyModel findCompanyBySellerId(String sellerUserId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (PCompanyModel) surgeon.surgeon$dispatch("12", new Object[]{this, sellerUserId});
        }
        if (!ListUtil.isEmpty(dataList)) {
            synchronized (dataList) {
                for (PCompanyModel cpm : dataList) {
                    if (cpm != null && !cpm.isTypeDevider() && !ListUtil.isEmpty(cpm.cargoList)) {
                        for (PCargoModel cpgm : cpm.cargoList) {
                            if (cpgm != null && cpgm.sellerUserId.equals(sellerUserId)) {
                                return cpm;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Searches only the given company's cargos, without taking the dataList lock, and returns the
     * first SKU whose cartId equals the argument, or null.
     */
    public PSKUModel findSkuByCartId(PCompanyModel company, String cartId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (PSKUModel) surgeon.surgeon$dispatch("13", new Object[]{this, company, cartId});
        }
        if (company == null || ListUtil.isEmpty(company.cargoList)) {
            return null;
        }
        for (PCargoModel cpgm : company.cargoList) {
            if (cpgm != null && !ListUtil.isEmpty(cpgm.skuModels)) {
                for (PSKUModel psm : cpgm.skuModels) {
                    if (psm != null && psm.cartId.equals(cartId)) {
                        return psm;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Acts only on update or check results: cart maps seller user id → cart id → SKU result, and
     * each pair is routed to its SKU model through findCompanyBySellerId and findSkuByCartId.
     * Entries with no matching company or SKU are skipped. calculateResult must be non-null.
     */
    private void validateInfo(PCalculateResult calculateResult) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, calculateResult});
        } else if (calculateResult.isTypeUpdate() || calculateResult.isTypeCheck()) {
            if (calculateResult.cart != null && calculateResult.cart.size() > 0) {
                for (HashMap.Entry<String, HashMap<String, PCalculateSKUResult>> sellerIdHashMap : calculateResult.cart.entrySet()) {
                    String sellerUserId = sellerIdHashMap.getKey();
                    HashMap<String, PCalculateSKUResult> cartIdHashMap = sellerIdHashMap.getValue();
                    PCompanyModel company = findCompanyBySellerId(sellerUserId);
                    if (company != null && cartIdHashMap != null && cartIdHashMap.size() > 0) {
                        for (HashMap.Entry<String, PCalculateSKUResult> cartId : cartIdHashMap.entrySet()) {
                            if (cartId != null) {
                                PSKUModel psm = findSkuByCartId(company, cartId.getKey());
                                PCalculateSKUResult psrm = cartId.getValue();
                                if (psm != null && psrm != null) {
                                    psm.validateAfterCalculate(psrm);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public List<PCompanyModel> getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (List) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        // Returns the live list itself, so changes made by callers are seen by every method here.
        return dataList;
    }

    /**
     * Gives the staged rows to the adapter and then empties tempList, so a second call without
     * another storeData clears the adapter.
     */
    public void updateData(PurchaseAdapter adapter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, adapter});
        } else if (!ListUtil.isEmpty(tempList)) {
            adapter.setData(tempList);
            tempList.clear();
        } else {
            adapter.clear();
        }
    }

    /**
     * Writes the same edit flag to every SKU, cargo and company of normal rows; divider and
     * non-effective rows keep their flags.
     */
    public void setAllEditState(boolean state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, Boolean.valueOf(state)});
        } else if (!ListUtil.isEmpty(dataList)) {
            synchronized (dataList) {
                for (PCompanyModel companyModel : dataList) {
                    if (companyModel != null && companyModel.isTypeNormal()) {
                        if (!ListUtil.isEmpty(companyModel.cargoList)) {
                            for (PCargoModel cargoModel : companyModel.cargoList) {
                                if (cargoModel != null) {
                                    if (!ListUtil.isEmpty(cargoModel.skuModels)) {
                                        for (PSKUModel skuModel : cargoModel.skuModels) {
                                            if (skuModel != null) {
                                                skuModel.checkedStateEdit = state;
                                            }
                                        }
                                    }
                                    cargoModel.checkedStateEdit = state;
                                }
                            }
                        }
                        companyModel.checkedStateEdit = state;
                    }
                }
            }
        }
    }

    /**
     * Keeps the caller's list reference; resetRepidData later calls clear() on that same list, so
     * the caller's list is emptied too.
     */
    public void setRepidCompany(List<RepidCompany> repidCompany) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            surgeon.surgeon$dispatch("31", new Object[]{this, repidCompany});
        } else {
            mRepidCompany = repidCompany;
        }
    }

    /**
     * Returns false when there is no normal company, and otherwise true only when every normal
     * company has its edit flag set.
     */
    public boolean isAllCheckedEdit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            return ((Boolean) surgeon.surgeon$dispatch("24", new Object[]{this})).booleanValue();
        }
        if (isNotValid()) {
            return false;
        }
        synchronized (dataList) {
            for (PCompanyModel companyModel : dataList) {
                if (companyModel != null && companyModel.isTypeNormal()) {
                    if (!companyModel.checkedStateEdit) { // 只要有一个false，就说明不是全选状态
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns 0 when there is no normal company, 1 when every normal company is checked, and 2
     * when not all are checked but hasChildDisable finds a match; in every other case it returns
     * 0.
     */
    public int isAllChecked() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return ((Integer) surgeon.surgeon$dispatch("25", new Object[]{this})).intValue();
        }
        boolean isAllChecked = true;
        if (isNotValid()) {
            return 0;
        }
        synchronized (dataList) {
            for (PCompanyModel companyModel : dataList) {
                if (companyModel != null && companyModel.isTypeNormal()) {
                    if (!companyModel.isChecked()) { // 只要有一个false，就不是全选状态
                        isAllChecked = false;
                        break;
                    }
                }
            }
        }
        // 非全选且有不可用子项时返回2
        if (!isAllChecked && hasChildDisable()) {
            return 2;
        }
        return isAllChecked ? 1 : 0;
    }

    /**
     * Returns true at the first normal company that is disabled or checked; inside an enabled,
     * unchecked company, at the first cargo that is disabled or checked; and inside such a cargo,
     * at the first SKU that is disabled or calculate-able. A tree with none of these returns
     * false.
     */
    public boolean hasChildDisable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            return ((Boolean) surgeon.surgeon$dispatch("26", new Object[]{this})).booleanValue();
        }
        if (ListUtil.isEmpty(dataList)) {
            return false;
        }
        synchronized (dataList) {
            for (PCompanyModel company: dataList) {
                if (company != null && company.isTypeNormal()) {
                    if (!company.isDisable() && !company.isChecked()) {
                        if (!ListUtil.isEmpty(company.cargoList)) {
                            for (PCargoModel cargo: company.cargoList) {
                                if (cargo != null) {
                                    if (!cargo.isDisable() && !cargo.isChecked()) {
                                        if (!ListUtil.isEmpty(cargo.skuModels)) {
                                            for (PSKUModel sku : cargo.skuModels) {
                                                if (sku != null && (sku.isDisable() || sku.isCalculateAble())) {
                                                    return true;
                                                }
                                            }
                                        }
                                    } else {
                                        return true;
                                    }
                                }
                            }
                        }
                    } else {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true when dataList holds no non-null normal company, which lets the all-checked
     * queries return early.
     */
    private boolean isNotValid() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return ((Boolean) surgeon.surgeon$dispatch("23", new Object[]{this})).booleanValue();
        }
        if (ListUtil.isEmpty(dataList)) {
            return true;
        }
        synchronized (dataList) {
            for (PCompanyModel companyModel : dataList) {
                if (companyModel != null && companyModel.isTypeNormal()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Uses only the first mix config item; it returns 0 when there is no config, the list is empty
     * or that item is null.
     */
    public long getCrossMixSaleMixNumber() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "40")) {
            return ((Long) surgeon.surgeon$dispatch("40", new Object[]{this})).longValue();
        }
        if (memberMix != null && !ListUtil.isEmpty(memberMix.mixConfigItemList) && memberMix.mixConfigItemList.get(0) != null) {
            return memberMix.mixConfigItemList.get(0).mixNumber;
        }
        return 0;
    }

    public boolean isSkipCrossMixSale() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "39")) {
            return ((Boolean) surgeon.surgeon$dispatch("39", new Object[]{this})).booleanValue();
        }
        // The scene is compared by calling equals on the constant, so a null mixScene counts as
        // skip.
        if (memberMix == null || !"crossMixSale".equals(memberMix.mixScene)) {
            return true;
        }
        return false;
    }

    /**
     * Gathers the submittable SKUs of every normal company with at least one such SKU into a
     * SubmitModel and serializes it with fastjson; with no matches the JSON holds an empty param
     * list.
     */
    public String getSubmitInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            return (String) surgeon.surgeon$dispatch("29", new Object[]{this});
        }
        SubmitModel submitModel = new SubmitModel();
        if (!ListUtil.isEmpty(dataList)) {
            synchronized (dataList) {
                for (PCompanyModel company2 : dataList) {
                    if (company2 != null && company2.isTypeNormal() && SubmitUtil.getSubmitAbleSkuCountOfCompany(company2) > 0) {
                        submitModel.getParam().addAll(SubmitUtil.getSubmitAbleSkuOfCompany(company2));
                    }
                }
            }
        }
        return JSON.toJSONString(submitModel);
    }

    /**
     * Counts SKUs in state 4 or 3, but only inside unchecked cargos of unchecked normal companies;
     * SKUs under a checked cargo or company are not counted.
     */
    public int getStateB0OrB1C0SkuCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            return ((Integer) surgeon.surgeon$dispatch("27", new Object[]{this})).intValue();
        }
        int count = 0;
        if (!ListUtil.isEmpty(dataList)) {
            synchronized (dataList) {
                for (PCompanyModel company : dataList) {
                    if (company != null && company.isTypeNormal() && !company.isChecked() && !ListUtil.isEmpty(company.cargoList)) {
                        for (PCargoModel cargo : company.cargoList) {
                            if (cargo != null && !cargo.isChecked() && !ListUtil.isEmpty(cargo.skuModels)) {
                                for (PSKUModel skuModel : cargo.skuModels) {
                                    if (skuModel != null && (skuModel.getState() == 4 || skuModel.getState() == 3)) {
                                        count++;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * Maps a null or empty spec id to the NONSKU key, so SKU-less items on the cart side and the
     * repid side land on the same map key.
     */
    public String getSpecId(String specId) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "38") ? (String) surgeon.surgeon$dispatch("38", new Object[]{this, specId}) : TextUtils.isEmpty(specId) ? "NONSKU" : specId;
    }

    /**
     * Empties both result maps in place, so references held elsewhere see the maps empty.
     */
    public void clearRepidData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            surgeon.surgeon$dispatch("32", new Object[]{this});
            return;
        }
        newSkuMap.clear();
        changedSkuMap.clear();
    }

    /**
     * Empties the list before dropping the reference, so the list the caller gave to
     * setRepidCompany is emptied as well.
     */
    private void resetRepidData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "35")) {
            surgeon.surgeon$dispatch("35", new Object[]{this});
            return;
        }
        if (mRepidCompany != null) {
            mRepidCompany.clear();
            mRepidCompany = null;
        }
    }

    /**
     * Returns true only while a non-empty repid list is held.
     */
    private boolean isRepidDataValid() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "34") ? ((Boolean) surgeon.surgeon$dispatch("34", new Object[]{this})).booleanValue() : (mRepidCompany == null || mRepidCompany.isEmpty()) ? false : true;
    }
}
