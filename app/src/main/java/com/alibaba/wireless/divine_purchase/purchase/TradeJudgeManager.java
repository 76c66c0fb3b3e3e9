/*
 * Validates purchase-cart SKUs in two phases and writes the outcome onto the SKU, cargo and
 * company models. judgeStepOne checks the quantity against the cargo's sell unit and the SKU's
 * maximum; doJudgeProcess, to be called afterwards, settles begin quantity, mix sale and promotion
 * mix sale, then hands the SKU to the cross-mix manager for the company's tab. Results travel
 * through setState codes and setErrorInfo texts on the SKU, and through notifyBeginQuantityDone
 * and notifyMixTypeState on the cargo and company. Instances are cached per mode in a static map,
 * and getPurchaseManager only asks for MODE_PURCHASE.
 */
package com.alibaba.wireless.divine_purchase.purchase;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;

/**
 * 采购车控制
 */
public class TradeJudgeManager{
    /**
     * Methods hand off to surgeon$dispatch when InstrumentAPI supports their key.
     */
    private static transient ISurgeon $surgeonFlag;

    public static final int MODE_PURCHASE = 0;

    /**
     * 初始化此类的入口TAG
     */
    private int mJudgeMode = MODE_PURCHASE;
    /**
     * Entries leave only through clear or remove, after which the next instance call for that mode
     * builds a new manager.
     */
    private static HashMap<Integer,TradeJudgeManager> instanceMap = new HashMap<>();
    /**
     * 创建一个单例工厂对象
     * @param mode 所属tabs
     * @return 工厂对象
     */
    private static TradeJudgeManager instance(int mode){
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (TradeJudgeManager) $surgeonFlag.surgeon$dispatch("1", new Object[]{new Integer(mode)});
        }
        TradeJudgeManager manager = instanceMap.get(mode);
        if(manager == null){
            manager = new TradeJudgeManager(mode);
            instanceMap.put(mode,manager);
        }
        return manager;
    }
    /**
     * 采购工厂
     * @return 工厂对象
     */
    public static TradeJudgeManager getPurchaseManager(){
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (TradeJudgeManager) $surgeonFlag.surgeon$dispatch("2", new Object[0]);
        }
        return instance(MODE_PURCHASE);
    }


    /**
     * 采购车控制
     * @param mode 初始化入口
     */
    public TradeJudgeManager(int mode){
        // The constructor is public, so instances built directly are not placed in the cache.
        mJudgeMode = mode;
    }
    /**
     * 简单的清除所有数据的方法
     */
    public static void clear(){
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[0]);
            return;
        }
        instanceMap.clear();
        return ;
    }

    /**
     * 简单的清除单个后台绑定方法
     * @param mode 初始化入口
     */
    public static void remove(int mode){
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{new Integer(mode)});
            return;
        }
        instanceMap.remove(mode);
        return ;
    }

    /**
     * 第一步的采购车控制
     * @param sku 单个SKU
     * @return sku是否合法
     */
    public boolean judgeStepOne(IAliSku sku, IAliCargo cargo){
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return ((Boolean)$surgeonFlag.surgeon$dispatch("5", new Object[]{this, sku, cargo})).booleanValue();
        }
        // The sell unit is checked before the maximum and a failure stops the chain, so the SKU
        // keeps the sell-unit state and text. Example: scale 5, quantity 12: 12 % 5 = 2, so state
        // 3 with the sell-unit message, and judgeMaxQuantity does not run.
        boolean isLegal = true;

        if(isLegal) {
            isLegal = judgeSellUnit(sku,cargo) ? isLegal : false;// 判定批发单位
        }
        if(isLegal) {
            isLegal = judgeMaxQuantity(sku, cargo) ? isLegal : false;// 判断购买最大量
        }

        return isLegal;//返回判断结果
    }

    /**
     * 是否满足最小采购批量
     * @param sku 单个SKU
     * @param cargo sku所属
     * @return 采购车控制结果
     */
    private boolean judgeSellUnit(IAliSku sku,IAliCargo cargo){
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return ((Boolean)$surgeonFlag.surgeon$dispatch("6", new Object[]{this, sku, cargo})).booleanValue();
        }
        // A negative quantity fails as well as one that is not a multiple of the scale; cargos
        // whose needJudgeSellUnit is false skip the test.
        if(cargo.needJudgeSellUnit() && (sku.getQuantity() < 0 || sku.getQuantity() % cargo.getScale() != 0)){
            sku.setState(3);
            String errInfo = String.format("按%s批发,一%s为%d%s", cargo.getSellunit(), cargo.getSellunit(), cargo.getScale(), cargo.getUnit());
            sku.setErrorInfo(errInfo);/**支持按单位批发的在界面上显示“按托批发，一托为5件”*/
            return false;
        }else{
            return true;
        }
    }

    /**
     * 是否满足最大采购数量
     * @param sku 单个SKU
     * @param cargo sku所属
     * @return 采购车控制结果
     */
    private boolean judgeMaxQuantity(IAliSku sku,IAliCargo cargo){
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return ((Boolean)$surgeonFlag.surgeon$dispatch("7", new Object[]{this, sku, cargo})).booleanValue();
        }
        // Only strictly greater fails, so a quantity equal to the maximum passes; passing sets
        // state 4 and leaves any earlier error text in place.
        if(sku.getQuantity() > sku.getMaxQuantity()){
            sku.setState(3);
            String errInfo = String.format("最多可买%d%s",sku.getMaxQuantity(),cargo.getUnit());
            sku.setErrorInfo(errInfo);/**超过最大可买数量时显示“最多可买320件”*/
            return false;
        }else{
            sku.setState(4);
            return true;
        }
    }

    /**
     * 与数量无关的判定,需要在数量判定完成后进入
     * @param sku 单个SKU
     * @param cargo sku所属
     */
    public void doJudgeProcess(IAliSku sku, IAliCargo cargo, IAliCompany company){
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, sku, cargo, company});
            return;
        }
        // Passing begin quantity sets state 1, failing sets state 4 with the begin-quantity text.
        // A mix-sale cargo with a non-empty mix type is then judged at company level; otherwise
        // the cargo is told the begin-quantity result, and on the passing branch the promotion mix
        // is checked when the company supports it.
        if(judgeBeginQuantity(cargo)){
            sku.setState(1);
            // 起批通过
                if (cargo.isMixSale() && !TextUtils.isEmpty(cargo.getMixType())) {
                    judgeMixSaleOnCompany(sku, cargo, company);
                } else {
                    cargo.notifyBeginQuantityDone(true, "");
                    if (company.isSupportPromotionMixSale(cargo.getMixType())) {
                        judgePromotionSaleOnCompany(cargo, company);
                    }
                }
        }else{
            // 起批失败
            String errInfo = String.format("%d%s起批", cargo.getBeginQuantity(), cargo.getUnit());

                sku.setState(4);
                sku.setErrorInfo(errInfo);
                if (cargo.isMixSale() && !TextUtils.isEmpty(cargo.getMixType())) {
                    judgeMixSaleOnCompany(sku, cargo, company);
                } else {
                    cargo.notifyBeginQuantityDone(false, errInfo);
                }

            // On the failing branch this runs after the block above and may overwrite the SKU's
            // state and text; when it returns true the company-level mix check runs, a second time
            // for mix-sale cargos with a mix type.
            if (judgeMixSaleOnCargo(sku, cargo, company)){
                judgeMixSaleOnCompany(sku, cargo, company);
            };

        }

        // Runs on both branches; the boolean is not used here, but a pass makes the cross-mix
        // manager set its registered SKUs to state 5.
        CrossMixJudgeManagerImp.getPurchaseManager(company.getTabSource() ).judgeCrossMixSaleOnCompany(sku,cargo,company);
    }

    /**
     * 是否满足起批数量，根据货品起批数量判断
     * @param cargo sku所属
     * @return 采购车控制结果
     */
    private boolean judgeBeginQuantity(IAliCargo cargo){
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return ((Boolean)$surgeonFlag.surgeon$dispatch("9", new Object[]{this, cargo})).booleanValue();
        }
        // Begin quantity is decided by the cargo's own isBeginQuantityDone.
        return cargo.isBeginQuantityDone();
    }

    /**
     * 混批达标判定，根据货品混批判断
     * @param cargo sku所属
     * @return 采购车控制结果
     */
    private boolean judgeMixSaleOnCargo(IAliSku sku, IAliCargo cargo, IAliCompany company){
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return ((Boolean)$surgeonFlag.surgeon$dispatch("10", new Object[]{this, sku, cargo, company})).booleanValue();
        }
        // Non-mix cargos fail here with the plain begin-quantity text. Mix cargos pass when either
        // the mix begin quantity or the plain begin quantity is done, else they get a text naming
        // both, e.g. begin 10, mix begin 5, unit 件 gives "10件起批,混批5件起批". Each failure path also
        // tries the promotion mix check.
        if(!cargo.isMixSale()){
            String errInfo = String.format("%d%s起批", cargo.getBeginQuantity(), cargo.getUnit());
            sku.setState(4);
            sku.setErrorInfo(errInfo);
            if(company.isSupportPromotionMixSale(cargo.getMixType())) {
                judgePromotionSaleOnCompany(cargo, company);
            }
            return false;
        }else{
            if(cargo.isMixBeginQuantityDone() || cargo.isBeginQuantityDone()){
                return true;
            }else {
                String errInfo = String.format("%d%s起批,混批%d%s起批", cargo.getBeginQuantity(), cargo.getUnit(),
                        cargo.getMixBegin(), cargo.getUnit());
                sku.setState(4);
                sku.setErrorInfo(errInfo);
                if(company.isSupportPromotionMixSale(cargo.getMixType())) {
                    judgePromotionSaleOnCompany(cargo, company);
                }
                return false;
            }
        }
    }

    /**
     * 判定公司混批队列，进入根据公司判定
     * @param cargo sku所属
     */
    private void judgeMixSaleOnCompany(IAliSku sku, IAliCargo cargo, IAliCompany company){
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, sku, cargo, company});
            return;
        }
        // When the company's mix type is done, the SKU gets state 5 with no error and the company
        // is notified, with the promotion flag true only if promotion mix sale is both supported
        // and done. Otherwise the SKU gets state 4 and the fixed mix-rule text; with promotion
        // support the company is notified only if the promotion is done, and without it the
        // failure is notified with that text.
        if(company.isMixTypeDone(cargo.getMixType())){
            sku.setState(5);
            sku.setErrorInfo("");

            if(company.isSupportPromotionMixSale(cargo.getMixType())
                    && company.isPromotionMixTypeDone(cargo.getMixType())) {
                company.notifyMixTypeState(cargo.getMixType(), true, true, "");
            }else{
                company.notifyMixTypeState(cargo.getMixType(), true, false, "");
            }
        }else{
            sku.setState(4);
            sku.setErrorInfo("数量或金额不满足混批规则");
            if(company.isSupportPromotionMixSale(cargo.getMixType())) {
                judgePromotionSaleOnCompany(cargo, company);
            }else{
                company.notifyMixTypeState(cargo.getMixType(), false, false, "数量或金额不满足混批规则");
            }
        }

    }

    /**
     * 判定公司促销混批是否达标，达标时通知公司
     * @param cargo sku所属
     */
    private boolean judgePromotionSaleOnCompany(IAliCargo cargo, IAliCompany company){
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return ((Boolean)$surgeonFlag.surgeon$dispatch("12", new Object[]{this, cargo, company})).booleanValue();
        }
        // Notifies the company only on success; callers in this class ignore the returned value.
        boolean isDone = company.isPromotionMixTypeDone(cargo.getMixType());
        if(isDone)
        company.notifyMixTypeState(cargo.getMixType(), true, true, "");
        return isDone;
    }

    /**
     * 是否满足限购判定
     * @param cargo sku所属
     * @return 限购判定结果
     */
    private JudgeResult judgeLimit(IAliCargo cargo){
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (JudgeResult) $surgeonFlag.surgeon$dispatch("13", new Object[]{this, cargo});
        }
        // "canExc" over the limit only adds a notice, while "noExc" over the limit also calls
        // setSuccess(false); other limit types, quantities within the limit, or cargos whose
        // needJudgeLimit is false return the new result unchanged.
        JudgeResult result = new JudgeResult();
        if(cargo.needJudgeLimit()){
            if("canExc".equals(cargo.getLimitType())){
                if(cargo.getSkuQuantity() > cargo.getLimitNum()){
                    result.setNotice(String.format("限购%d%s,超出部分不能享受优惠价格", cargo.getLimitNum(), cargo.getUnit()));
                }
            }else if("noExc".equals(cargo.getLimitType())){
                if(cargo.getSkuQuantity() > cargo.getLimitNum()){
                    result.setSuccess(false);
                    result.setNotice(String.format("限购%d%s", cargo.getLimitNum(), cargo.getUnit()));
                }
            }
        }
        return result;
    }

}
