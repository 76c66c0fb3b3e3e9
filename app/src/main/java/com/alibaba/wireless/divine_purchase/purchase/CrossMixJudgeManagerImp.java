/*
 * Tracks, for each purchase tab, the SKUs flagged CrossMixSale in a registry nested as company,
 * then cargo, then SKU list, and decides whether a SKU meets the tab's cross-mix quantity across
 * all companies. addCrossMixSku fills the registry, removeCrossMixSku drops SKUs that have become
 * non-calculable, and clear empties it. judgeCrossMixSaleOnCompany passes when the SKU's own
 * quantity, or the summed quantity of the other calculable registered SKUs, reaches the threshold
 * from PurchaseDataManager. On a pass it rewrites every registered SKU's state and posts a
 * PCheckedStateEvent per affected company. The two doCrossMixJudge methods rerun each SKU's own
 * doJudgeSkuOnCheck, within one company or across the rest.
 */
package com.alibaba.wireless.divine_purchase.purchase;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_purchase.common.manager.PurchaseDataManager;
import com.alibaba.wireless.divine_purchase.event.PCheckedStateEvent;
import com.alibaba.wireless.divine_purchase.fragment.PurchaseMainFragment;
import com.alibaba.wireless.divine_purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PSKUModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CrossMixJudgeManagerImp implements ICrossMixJudgeManager{
    /**
     * Every method first asks InstrumentAPI whether its string key is supported on this flag; if
     * so, its arguments go to surgeon$dispatch and that result is returned instead of running the
     * body below.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Holds one manager per tab mode, shared by every caller of getPurchaseManager for that mode;
     * this class never removes entries, and clear only empties a manager's registry.
     */
    private static ConcurrentHashMap<Integer, ICrossMixJudgeManager> instanceMap = new ConcurrentHashMap();
    private CrossMixJudgeManagerImp(int mode){
        mJudgeMode = mode;
    }
    // 公司->货品->SKU
    private ConcurrentHashMap<PCompanyModel, Map<PCargoModel, List<PSKUModel>>> crossMixCompanyMap = new ConcurrentHashMap<>();
    private int mJudgeMode = 0;


    /**
     * 创建一个单例工厂对象
     *
     * @param mode 所属tabs
     * @return 工厂对象
     */
    private static ICrossMixJudgeManager instance(int mode) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (ICrossMixJudgeManager) $surgeonFlag.surgeon$dispatch("1", new Object[]{new Integer(mode)});
        }
        // While the tab's PurchaseDataManager reports skipping cross-mix sale, a new no-op manager
        // is returned on each call and nothing is cached, so a registry built earlier for this
        // mode is kept but not reached until the flag changes.
        if(PurchaseDataManager.getInstance(mode).isSkipCrossMixSale()){
            return new NoneCrossMixJudgeManagerImp();
        }
        // The first call for a mode with the flag off creates and caches the real manager; later
        // calls return that same object, so its registry lives across calls.
        ICrossMixJudgeManager manager = instanceMap.get(mode);
        if (manager == null) {
            if(PurchaseDataManager.getInstance(mode).isSkipCrossMixSale()){
                manager = new NoneCrossMixJudgeManagerImp();
            }else{
                manager = new CrossMixJudgeManagerImp(mode);
            }

            instanceMap.put(mode, manager);
        }
        return manager;
    }

    /**
     * tabMode selects both the cached manager and the PurchaseDataManager whose skip flag is
     * consulted.
     */
    public static ICrossMixJudgeManager getPurchaseManager(int tabMode) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (ICrossMixJudgeManager) $surgeonFlag.surgeon$dispatch("2", new Object[]{new Integer(tabMode)});
        }
        return instance(tabMode);
    }
    /**
     * Registers a SKU only when its CrossMixSale flag is set, creating the company and cargo
     * levels on first use; a SKU already in the cargo's list (per contains, so equals) is not
     * added again, so its quantity is not summed twice.
     */
    @Override
    public void addCrossMixSku(PSKUModel sku, PCompanyModel companyModel, PCargoModel cargo){
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, sku, companyModel, cargo});
            return;
        }
        if(!sku.CrossMixSale){
            return;
        }
        if(crossMixCompanyMap.get(companyModel) == null){
            Map<PCargoModel, List<PSKUModel>> skuModelMap = new HashMap<>();
            List<PSKUModel> skuModels = new ArrayList<>();
            skuModels.add(sku);
            skuModelMap.put(cargo,skuModels);
            crossMixCompanyMap.put(companyModel,skuModelMap);
        }else{
            Map<PCargoModel, List<PSKUModel>> skuModelMap = crossMixCompanyMap.get(companyModel);
            if(skuModelMap.get(cargo) == null){
                List<PSKUModel> skuModels = new ArrayList<>();
                skuModels.add(sku);
                skuModelMap.put(cargo,skuModels);
            }else{
                List<PSKUModel> skuseles = skuModelMap.get(cargo);
                if(!skuseles.contains(sku)) {
                    skuseles.add(sku);
                }
            }
        }

    }
    /**
     * Walks the company's live cargoList rather than the registry, visiting every cargo and not
     * just the one passed, and reruns doJudgeSkuOnCheck only for SKUs that are both checked and
     * CrossMixSale.
     */
    @Override
    public void doCrossMixJudgeSkuOnCheckForInnerCompany(PCompanyModel companyModel, PCargoModel cargo){
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, companyModel, cargo});
            return;
        }
        Iterator<PCargoModel> cargoIterator = companyModel.cargoList.iterator();
        while(cargoIterator.hasNext()){
            PCargoModel cargoModel = cargoIterator.next();
            Iterator<PSKUModel> skuIterator = cargoModel.skuModels.iterator();
            while(skuIterator.hasNext()){
                PSKUModel sku = skuIterator.next();
                if(sku.isCheckedState() && sku.CrossMixSale){
                    sku.doJudgeSkuOnCheck(companyModel,cargoModel);
                }
            }
        }
    }
    /**
     * For each registered company other than the given one, reruns doJudgeSkuOnCheck on all its
     * registered SKUs whether checked or not, recomputes the cargo and company all-checked flags,
     * and posts a PCheckedStateEvent for that company on the default EventBus.
     */
    @Override
    public void doCrossMixJudgeSkuOnCheckForOtherCompany(PCompanyModel companyModel, PCargoModel cargo){
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, companyModel, cargo});
            return;
        }
        Iterator<PCompanyModel> companyIterator = this.crossMixCompanyMap.keySet().iterator();
        while(companyIterator.hasNext()){
            PCompanyModel compModel = companyIterator.next();
            // Compared by identity, so only the very same model object is skipped.
            if(compModel == companyModel)
                continue;

            Map<PCargoModel, List<PSKUModel>> cargoIterator = crossMixCompanyMap.get(compModel);
            Iterator<PCargoModel> cargoItera = cargoIterator.keySet().iterator();
            while(cargoItera.hasNext()){
                PCargoModel cargoModel = cargoItera.next();
                Iterator<PSKUModel> skuIterator = cargoIterator.get(cargoModel).iterator();
                while(skuIterator.hasNext()){
                    PSKUModel sku = skuIterator.next();
                    sku.doJudgeSkuOnCheck(compModel,cargoModel);
                }
                // The edit state is looked up by the given company's tabSource, not by
                // compModel's.
                cargoModel.checkAllSkuChecked(PurchaseMainFragment.editStateArray[companyModel.tabSource]);
            }
            compModel.checkAllCargoChecked();
            EventBus.getDefault().post(new PCheckedStateEvent(compModel));
        }
    }

    /**
     * Works in two passes: first it collects, from the company's live cargoList, the CrossMixSale
     * SKUs whose isCalculateAble is false, then removes those from every cargo list registered for
     * the company. Example: registered cargo A holds [s1, s2] and only s2 is now non-calculable,
     * leaving A with [s1]. Company and cargo keys stay even when a list becomes empty.
     */
    @Override
    public void removeCrossMixSku(PCompanyModel companyModel, PCargoModel cargo){
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, companyModel, cargo});
            return;
        }

        List<PSKUModel> skuList = new ArrayList();
        Iterator<PCargoModel> cargoModelIterator = companyModel.cargoList.iterator();
        while(cargoModelIterator.hasNext()){
            PCargoModel cargoModel = cargoModelIterator.next();
            Iterator<PSKUModel> skuModelIterator = cargoModel.skuModels.iterator();
            while(skuModelIterator.hasNext()){
                PSKUModel skuModel = skuModelIterator.next();
                if(skuModel.CrossMixSale){
                    if(skuModel.isCalculateAble() == false){
                        skuList.add(skuModel);
                    }
                }
            }
        }

        // An unregistered company leaves nothing to remove, so the collected list is dropped.
        if(this.crossMixCompanyMap.get(companyModel) == null){
            return;
        }
        Map<PCargoModel, List<PSKUModel>>  cargoModelListMap = this.crossMixCompanyMap.get(companyModel);
        Iterator<PCargoModel> cargoIterator = cargoModelListMap.keySet().iterator();
        while(cargoIterator.hasNext()){
            PCargoModel cargo1 = cargoIterator.next();
            List<PSKUModel> skuModels = cargoModelListMap.get(cargo1);
            Iterator<PSKUModel> skuModelIterator = skuList.iterator();
            while(skuModelIterator.hasNext()){
                PSKUModel sku = skuModelIterator.next();
                skuModels.remove(sku);
            }
        }
    }


    /**
     * Passes when the SKU alone reaches the tab's mix number N, or when the other calculable
     * registered SKUs together reach N - 1. Example: N = 10, SKU quantity 3, others summing to 9:
     * flag1 is false, flag2 is 9 >= 9, so it notifies and returns true. Non-PSKUModel SKUs or ones
     * without CrossMixSale return false without touching any state.
     */
    @Override
    public boolean judgeCrossMixSaleOnCompany(IAliSku sku, IAliCargo cargo, IAliCompany company){
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return ((Boolean)$surgeonFlag.surgeon$dispatch("7", new Object[]{this, sku, cargo, company})).booleanValue();
        }
        if(isSupportCrossMixSale(sku) == false){
            return false;
        }
        /**sku本身数量是否满足*/
        boolean flag1 = sku.getQuantity() >= PurchaseDataManager.getInstance(company.getTabSource()).getCrossMixSaleMixNumber();

        /**所有公司的可计算交叉批sku数量(除开自身)*/
        long skuQuantityExcept = getCalculateAbleCrossMixSkuQuantityExcept(sku);
        /**交叉批sku数量是否满足条件(除开自身)*/
        boolean flag2 = skuQuantityExcept >= (PurchaseDataManager.getInstance(company.getTabSource()).getCrossMixSaleMixNumber() - 1);

        if(flag1 || flag2){
            notifyCrossMixTypeState(company);
            return true;
        }else{
            return false;
        }
    }
    /**
     * Empties only this manager's registry; the manager stays cached for its mode.
     */
    @Override
    public void clear(){
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        crossMixCompanyMap.clear();
    }
    /**
     * Sets every registered SKU to state 5 with an empty error text and recomputes each cargo's
     * all-checked flag with the edit state of the passed company's tab, so company must be a
     * PCompanyModel for the cast to succeed. The passed company is left out of
     * checkAllCargoChecked and the event; the other registered companies get both.
     */
    private void notifyCrossMixTypeState(IAliCompany company){
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, company});
            return;
        }
        Iterator<PCompanyModel> companyIterator = crossMixCompanyMap.keySet().iterator();
        while(companyIterator.hasNext()){
            PCompanyModel companyModel = companyIterator.next();
            Map<PCargoModel, List<PSKUModel>> cargoMap = crossMixCompanyMap.get(companyModel);
            Iterator<PCargoModel> cargoIterator = cargoMap.keySet().iterator();
            while(cargoIterator.hasNext()){
                PCargoModel cargo = cargoIterator.next();
                List<PSKUModel> skuModels = cargoMap.get(cargo);
                Iterator<PSKUModel> skuIterator = skuModels.iterator();
                while(skuIterator.hasNext()){
                    PSKUModel sku = skuIterator.next();
                    sku.setState(5);
                    sku.setErrorInfo("");
                }
                cargo.checkAllSkuChecked(PurchaseMainFragment.editStateArray[((PCompanyModel) company).tabSource]);
            }
            if(company != companyModel){
                companyModel.checkAllCargoChecked();
                EventBus.getDefault().post(new PCheckedStateEvent(companyModel));
            }
        }
    }

    /**
     * True only for a PSKUModel whose CrossMixSale flag is set; other IAliSku implementations are
     * rejected.
     */
    private boolean isSupportCrossMixSale(IAliSku sku){
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return ((Boolean)$surgeonFlag.surgeon$dispatch("10", new Object[]{this, sku})).booleanValue();
        }
        if(sku instanceof PSKUModel == false){
            return false;
        }
        if(((PSKUModel)sku).CrossMixSale == false){
            return false;
        }
        return true;
    }
    /**
     * Sums the quantity field of each calculable registered SKU, skipping the given SKU by
     * identity. Example: the registry holds s1 (4, calculable), s2 (6, calculable) and s3 (5, not
     * calculable); for s1 the result is 6.
     */
    private long getCalculateAbleCrossMixSkuQuantityExcept(IAliSku sku){
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return ((Long)$surgeonFlag.surgeon$dispatch("11", new Object[]{this, sku})).longValue();
        }
        long skuNumber = 0l;
        Iterator<PCompanyModel> companyIterator = crossMixCompanyMap.keySet().iterator();
        while(companyIterator.hasNext()){
            PCompanyModel companyModel = companyIterator.next();
            Map<PCargoModel, List<PSKUModel>> cargoMap = crossMixCompanyMap.get(companyModel);
            Iterator<PCargoModel> cargoIterator = cargoMap.keySet().iterator();
            while(cargoIterator.hasNext()){
                PCargoModel cargo = cargoIterator.next();
                List<PSKUModel> skuModels = cargoMap.get(cargo);
                Iterator<PSKUModel> skuIterator = skuModels.iterator();
                while(skuIterator.hasNext()){
                    PSKUModel skuModel = skuIterator.next();
                    if(skuModel == sku){
                        continue;
                    }
                    if(skuModel.isCalculateAble()){
                        skuNumber += skuModel.quantity;
                    }
                }
            }
        }
        return skuNumber;
    }

}
