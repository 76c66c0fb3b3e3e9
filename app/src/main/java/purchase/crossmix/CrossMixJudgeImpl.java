/*
 * Tracks which cross-mix SKUs are selected, grouped by company and then by cargo, and decides when
 * a new selection must reset them. addCrossMixSku fills the nested checkedSkus map, and
 * removeCrossMixSku prunes SKUs that no longer count. judgeCrossMixSaleOnCompany compares
 * quantities against the tab's minimum mix number; once that minimum is reached, it resets every
 * recorded SKU and refreshes cargo and company checked flags. getInstance caches one manager per
 * tab source in the static managers map. Each method first offers its call to the static hook and
 * returns the hook's result when the hook supports that method's key.
 */
package purchase.crossmix;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_purchase.common.manager.PurchaseDataManager;
import com.alibaba.wireless.divine_purchase.event.PCheckedStateEvent;
import com.alibaba.wireless.divine_purchase.fragment.PurchaseMainFragment;
import com.alibaba.wireless.divine_purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PSKUModel;
import com.alibaba.wireless.divine_purchase.purchase.IAliCargo;
import com.alibaba.wireless.divine_purchase.purchase.IAliCompany;
import com.alibaba.wireless.divine_purchase.purchase.IAliSku;
import com.alibaba.wireless.divine_purchase.purchase.ICrossMixJudgeManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CrossMixJudgeImpl implements ICrossMixJudgeManager {
    /**
     * Static hook checked at the top of every method, including the static getInstance.
     */
    private static transient ISurgeon $surgeonFlag;

    // 存储已选中的跨混单品
    public final ConcurrentHashMap<PCompanyModel, Map<PCargoModel, List<PSKUModel>>> checkedSkus = new ConcurrentHashMap<>();

    /**
     * Shared by all instances: one manager per tab source, holding either this class or the
     * disabled variant. No code here removes entries, and clear() leaves them in place.
     */
    public static final ConcurrentHashMap<Integer, ICrossMixJudgeManager> managers = new ConcurrentHashMap<>();

    public static ICrossMixJudgeManager getInstance(int tabSource) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ICrossMixJudgeManager) surgeon.surgeon$dispatch("2", new Object[]{tabSource});
        }
        surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ICrossMixJudgeManager) surgeon.surgeon$dispatch("1", new Object[]{tabSource});
        }
        // When the tab skips cross-mix checks, each call returns a fresh disabled instance and
        // nothing is cached.
        if (PurchaseDataManager.getInstance(tabSource).isSkipCrossMixSale()) {
            return new CrossMixJudgeDisabled();
        }
        // Otherwise the cached manager for the tab is reused. The first call for a tab creates
        // one, choosing the variant from the skip flag again, and stores it.
        ConcurrentHashMap<Integer, ICrossMixJudgeManager> managers = CrossMixJudgeImpl.managers;
        ICrossMixJudgeManager manager = managers.get(tabSource);
        if (manager == null) {
            if (PurchaseDataManager.getInstance(tabSource).isSkipCrossMixSale()) {
                manager = new CrossMixJudgeDisabled();
            } else {
                manager = new CrossMixJudgeImpl();
            }
            managers.put(tabSource, manager);
        }
        return manager;
    }

    @Override
    public void clear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // Only the records are emptied; this instance stays cached in managers for its tab.
        checkedSkus.clear();
    }

    /**
     * 跨混销售sku单品选中时记录到数据源中
     * @param skuModel
     * @param companyModel
     * @param cargoModel
     */
    @Override
    public void addCrossMixSku(PSKUModel skuModel, PCompanyModel companyModel, PCargoModel cargoModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, skuModel, companyModel, cargoModel});
            return;
        }
        // SKUs without the CrossMixSale flag are ignored. Example: adding S1 for company C and
        // cargo G creates C -> {G: [S1]}; adding S2 under G appends it; adding S1 again leaves the
        // list unchanged because contains() finds it. Lookups depend on the models' equals and
        // hashCode.
        if (skuModel.CrossMixSale) {
            // 第一个选中的单品，新建一个 Map<PCargoModel, ArrayList<PSKUModel>> 放到第一级 Map 中，并把第一个单品加入 Map 中；
            if (checkedSkus.get(companyModel) == null) {
                // The inner map and list are a plain HashMap and ArrayList; only the outer map is
                // concurrent.
                Map<PCargoModel, List<PSKUModel>> cargoMap = new HashMap<>();
                ArrayList<PSKUModel> skuModels = new ArrayList<>();
                skuModels.add(skuModel);
                cargoMap.put(cargoModel, skuModels);
                checkedSkus.put(companyModel, cargoMap);
            } else {
                // 该商家不是第一次添加单品，先判断新选中的单品的 cargoModel 之前是否有保存到数据源中
                Map<PCargoModel, List<PSKUModel>> cargoMap = checkedSkus.get(companyModel);
                if (cargoMap.get(cargoModel) == null) {
                    ArrayList<PSKUModel> skuModels = new ArrayList<>();
                    skuModels.add(skuModel);
                    cargoMap.put(cargoModel, skuModels);
                } else {
                    // 该货品已经添加过其他单品，此时需要先判断新选中的单品是否已经加入数据源中
                    List<PSKUModel> skuModels = cargoMap.get(cargoModel);
                    if (!skuModels.contains(skuModel)) {
                        skuModels.add(skuModel);
                    }
                }
            }
        }
        return;
    }

    /**
     * 跨混销售校验：单品数量与其他已记录单品数量合计都不足最小跨混购买量时不拦截；否则重置所有已记录单品的状态
     * @param skuModel
     * @param companyModel
     * @return false-不拦截   true-已重置所有已记录单品的状态
     */
    @Override
    public boolean judgeCrossMixSaleOnCompany(IAliSku skuModel, IAliCargo cargoModel, IAliCompany companyModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, skuModel, cargoModel, companyModel});
        }
        // Only PSKUModel instances flagged CrossMixSale are judged; anything else returns false
        // without touching the records.
        if (isSkuCheckedForCrossMixSale(skuModel)) {
            // Example with a minimum of 3: a quantity of 3 or more resets at once. With quantity
            // 1, if the other recorded calculable quantities sum to 1 the method returns false,
            // since 1 < 3 - 1. If they sum to 2, it resets and returns true. The SKU's own
            // quantity is never added to that sum.
            if (skuModel.getQuantity() < PurchaseDataManager.getInstance(companyModel.getTabSource()).getCrossMixSaleMixNumber()) {
                // 其他已记录单品的数量合计
                long checkedTotalBuyNum = getCheckedTotalNum(skuModel);
                if (checkedTotalBuyNum < PurchaseDataManager.getInstance(companyModel.getTabSource()).getCrossMixSaleMixNumber() - 1) {
                    return false;
                }
            }
            // The reset finishes before true is returned, so the caller sees the updated states.
            judgeAndResetSkuStateForCrossMixSale(companyModel);
            return true;
        }
        return false;
    }

    /**
     * 对商家内已选中的跨混单品逐个做选中校验
     * @param companyModel
     */
    @Override
    public void doCrossMixJudgeSkuOnCheckForInnerCompany(PCompanyModel companyModel, PCargoModel magicCargoModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, companyModel, magicCargoModel});
            return;
        }
        // Walks the company's full cargo list rather than the recorded map, so checked cross-mix
        // SKUs are re-judged even if they were never recorded.
        for (PCargoModel cargoModel : companyModel.cargoList) {
            for (PSKUModel skuModel : cargoModel.skuModels) {
                if (skuModel.isCheckedState() && skuModel.CrossMixSale) {
                    skuModel.doJudgeSkuOnCheck(companyModel, cargoModel);
                }
            }
        }
    }

    @Override
    public void doCrossMixJudgeSkuOnCheckForOtherCompany(PCompanyModel dstCompanyModel, PCargoModel magicCargoModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, dstCompanyModel, magicCargoModel});
            return;
        }
        // Companies are matched by identity, and the destination company is skipped. For every
        // other recorded company, each recorded SKU is re-judged first. Next, each cargo's
        // all-checked flag is recomputed with the edit state of the destination's tab, then the
        // company's flag is recomputed. Finally a PCheckedStateEvent is posted.
        for (PCompanyModel companyModel : checkedSkus.keySet()) {
            if (companyModel == dstCompanyModel) {
                continue;
            }
            Map<PCargoModel, List<PSKUModel>> cargoModelListMap = checkedSkus.get(companyModel);
            for (PCargoModel cargoModel : cargoModelListMap.keySet()) {
                List<PSKUModel> skuModels = cargoModelListMap.get(cargoModel);
                for (PSKUModel skuModel : skuModels) {
                    skuModel.doJudgeSkuOnCheck(companyModel, cargoModel);
                }
                cargoModel.checkAllSkuChecked(PurchaseMainFragment.editStateArray[dstCompanyModel.tabSource]);
            }
            companyModel.checkAllCargoChecked();
            // 下发商家级别选中状态变化事件
            EventBus.getDefault().post(new PCheckedStateEvent(companyModel));
        }
    }

    /**
     * 从数据源中移除该商家下不计入数量的跨混单品
     * @param companyModel
     * @param magicCargoModel
     */
    @Override
    public void removeCrossMixSku(PCompanyModel companyModel, PCargoModel magicCargoModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, companyModel, magicCargoModel});
            return;
        }
        // SKUs to drop are gathered from the company's live cargo list: the cross-mix ones that
        // are not calculable.
        ArrayList<PSKUModel> determinedFilterCheckSkus = new ArrayList<>();
        for (PCargoModel cargoModel : companyModel.cargoList) {
            for (PSKUModel skuModel : cargoModel.skuModels) {
                if (skuModel.CrossMixSale && !skuModel.isCalculateAble()) {
                    determinedFilterCheckSkus.add(skuModel);
                }
            }
        }
        // A company with no records stops here, after the scan.
        if (checkedSkus.get(companyModel) == null) {
            return;
        } else {
            Map<PCargoModel, List<PSKUModel>> cargoMap = checkedSkus.get(companyModel);
            for (PCargoModel cargoModel : cargoMap.keySet()) {
                List<PSKUModel> skuModels = cargoMap.get(cargoModel);
                // Each collected SKU is removed from every recorded cargo list of the company, not
                // only its own cargo. Emptied lists and the company entry stay in the map.
                for (PSKUModel skuModel : determinedFilterCheckSkus) {
                    skuModels.remove(skuModel);
                }
            }
        }
    }

    /**
     * 重置所有已记录单品的状态，并刷新货品与其他商家的选中状态
     *
     * @param companyModel
     */
    private void judgeAndResetSkuStateForCrossMixSale(IAliCompany companyModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, companyModel});
            return;
        }
        // Every recorded SKU across all companies, including the one passed in, gets state 5 and
        // an empty error message; the records themselves are kept. Cargo flags use the edit state
        // of the passed company's tab, which needs that object to be a PCompanyModel.
        for (PCompanyModel companyModel1 : checkedSkus.keySet()) {
            Map<PCargoModel, List<PSKUModel>> cargoModelListMap = checkedSkus.get(companyModel1);
            for (PCargoModel cargoModel : cargoModelListMap.keySet()) {
                List<PSKUModel> skuModels = cargoModelListMap.get(cargoModel);
                for (PSKUModel skuModel : skuModels) {
                    skuModel.setState(5);
                    skuModel.setErrorInfo("");
                }
                cargoModel.checkAllSkuChecked(PurchaseMainFragment.editStateArray[((PCompanyModel) companyModel).tabSource]);
            }
            // The passed company is matched by identity and gets no company-level refresh or event
            // here; every other recorded company does.
            if (companyModel != companyModel1) {
                companyModel1.checkAllCargoChecked();
                // 下发商家级别选中状态变化事件
                EventBus.getDefault().post(new PCheckedStateEvent(companyModel1));
            }
        }
    }

    /**
     * 判断单品是否为跨混销售单品
     * @param skuModel
     * @return
     */
    private boolean isSkuCheckedForCrossMixSale(IAliSku skuModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this, skuModel});
        }
        // instanceof is false for null, so a null SKU yields false.
        return (skuModel instanceof PSKUModel && ((PSKUModel) skuModel).CrossMixSale);
    }

    /**
     * 统计所有已记录单品中除该单品外、可计入数量的单品购买数量之和
     * @param skuModel
     * @return
     */
    private long getCheckedTotalNum(IAliSku skuModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Long) surgeon.surgeon$dispatch("11", new Object[]{this, skuModel});
        }
        // Sums the quantities of recorded, calculable SKUs across all companies, skipping the
        // given SKU by identity. Example: records S1 (quantity 2, calculable), S2 (quantity 4, not
        // calculable) and the queried S3 (quantity 5) give a total of 2.
        long totalBuyNum = 0;
        // 1.遍历所有已选中的所有跨混销售商家
        for (PCompanyModel companyModel : checkedSkus.keySet()) {
            Map<PCargoModel, List<PSKUModel>> cargoModelListMap = checkedSkus.get(companyModel);
            // 2.遍历所有已选中的所有跨混销售商家下所有货品
            for (PCargoModel cargoModel : cargoModelListMap.keySet()) {
                // 3.遍历所有已选中的所有跨混销售商家下所有货品的所有单品
                for (PSKUModel skuModel1 : cargoModelListMap.get(cargoModel)) {
                    if (skuModel1 == skuModel) {
                        continue;
                    }
                    // 4.累加可计入数量的单品的购买数量
                    if (skuModel1.isCalculateAble()) {
                        totalBuyNum += skuModel1.quantity;
                    }
                }
            }
        }
        return totalBuyNum;
    }
}
