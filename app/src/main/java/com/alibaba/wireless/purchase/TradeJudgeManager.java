/*
 * Judges whether SKU quantities satisfy sell-unit multiples, maximum quantity, begin quantity,
 * mixed-sale rules and purchase limits, writing the outcome into SKU states and error text. One
 * manager exists per mode in a static map; single-offer mode decides mixed-sale rules from the
 * cargo alone, while purchase mode asks the company model. judgeSkuValid chains the steps,
 * stopping at the first step that settles the SKU, and the begin and mixed-sale steps notify the
 * cargo or company so sibling SKUs are updated too. judgeLimit is run separately once every SKU is
 * checked.
 */
package com.alibaba.wireless.purchase;

import java.util.HashMap;

public class TradeJudgeManager {

    public static final int MODE_PURCHASE = 0;
    public static final int MODE_SINGLE_OFFER = 1;

    /**
     * One lazily created manager per mode; clear and remove drop them so the next getter builds a
     * fresh one.
     */
    private static HashMap<Integer, TradeJudgeManager> instanceMap = new HashMap<>();

    public TradeJudgeManager(int judgeMode) {
        mJudgeMode = judgeMode;
    }

    private static TradeJudgeManager instance(int judgeMode) {
        TradeJudgeManager jm = instanceMap.get(judgeMode);
        if (jm == null) {
            jm = new TradeJudgeManager(judgeMode);
            instanceMap.put(judgeMode, jm);
        }
        return jm;
    }

    public static TradeJudgeManager getPurchaseManager() {
        return instance(MODE_PURCHASE);
    }

    public static TradeJudgeManager getSingleOfferManager() {
        return instance(MODE_SINGLE_OFFER);
    }


    public static void clear() {
        instanceMap.clear();
    }

    public static void remove(int judgeMode) {
        instanceMap.remove(judgeMode);
    }

    private int mJudgeMode = MODE_PURCHASE;

    /**
     * Decides whether mixed-sale outcomes come from the cargo alone or from the company model.
     */
    private boolean isSingleOfferMode() {
        return mJudgeMode == MODE_SINGLE_OFFER;
    }

    /**
     * 单独询盘或者计算询盘需要--------------------------------------
     */

    /**
     * 判断单独询盘操作时sku是否合法
     */
    public void judgeSkuValid(IAliSku skuModel, IAliCargo cargoModel) {
        // A failed step one leaves the SKU at DISABLE_B0, so no later step runs.
        if (!judgeStepOne(skuModel, cargoModel)) {
            return;
        }
        // Passing companyModel as null works only in single-offer mode, where the company is never
        // read.
        if (judgeBeginQuantity(skuModel, cargoModel, null, true)) {
            return;
        }
        // Reached only when the begin quantity is unmet; a non-mixed cargo or an unmet mixed begin
        // quantity ends the check here with the SKU at DISABLE_B1C0.
        if (!judgeMixSaleOnCargo(skuModel, cargoModel, true)) {
            return;
        }
        judgeMixSaleOnCompany(skuModel, cargoModel, null, true);
    }

    /**
     * 第一步判断 最大数量和定价采购数量
     */
    public boolean judgeStepOne(IAliSku skuModel, IAliCargo cargoModel) {
        return judgeSellUnit(skuModel, cargoModel) && judgeMaxQuantity(skuModel, cargoModel);
    }

    /**
     * 判断定价采购的数量是否合理
     */
    public boolean judgeSellUnit(IAliSku skuModel, IAliCargo cargoModel) {
        // Quantity must be a non-negative multiple of scale; with scale 10, quantity 25 leaves
        // remainder 5 and is rejected, while 30 passes.
        if (cargoModel.needJudgeSellUnit() && (skuModel.getQuantity() < 0 || skuModel.getQuantity() % cargoModel.getScale() != 0)) {
            skuModel.setState(IPurchaseModel.STATE_DISABLE_B0);
            skuModel.setErrorInfo(
                    String.format("按%s批发,一%s为%d%s", cargoModel.getSellunit(), cargoModel.getSellunit(),
                            cargoModel.getScale(), cargoModel.getUnit()));
            return false;
        }
        return true;
    }

    /**
     * 判断数量是否超过最大可买数量
     */
    public boolean judgeMaxQuantity(IAliSku skuModel, IAliCargo cargoModel) {
        if (skuModel.getQuantity() > skuModel.getMaxQuantity()) {
            skuModel.setState(IPurchaseModel.STATE_DISABLE_B0);//B1-可以当混批 B0-不可以当混批
            skuModel.setErrorInfo(String.format("最多可买%d%s", skuModel.getMaxQuantity(), cargoModel.getUnit()));
            return false;
        }
        // A SKU within its maximum is parked at DISABLE_B1C0, calculable but not yet checked,
        // until the begin and mixed-sale steps promote it.
        skuModel.setState(IPurchaseModel.STATE_DISABLE_B1C0);
        return true;
    }


    /**
     * 判断起批逻辑 包括混批逻辑!注意:无法获取整体混批状态
     *
     * @param mixTypeStateControl: true该操作单独参与混批统计状态修改 false该操作不参与混批统计状态修改
     */
    public boolean judgeBeginQuantity(IAliSku skuModel, IAliCargo cargoModel, IAliCompany companyModel,
                                      boolean mixTypeStateControl) {
        // Mixed-sale cargo goes through the mixed-sale rules whether or not its begin quantity is
        // met, because a mixed rule can still unlock or refine its SKUs.
        if (cargoModel.isBeginQuantityDone()) {
            if (mixTypeStateControl) {
                skuModel.setState(IPurchaseModel.STATE_CHECKED);
            }
            //此处需要处理混批逻辑,因为一个货品达到了起批量当然需要走混批逻辑
            if (cargoModel.isMixSale()) {
                judgeMixSaleOnCompany(skuModel, cargoModel, companyModel, mixTypeStateControl);
            } else {
                // Non-mixed cargo that meets its begin quantity promotes all its DISABLE_B1C0 SKUs
                // to CHECKED.
                cargoModel.notifyBeginQuantityDone(true, "");
            }
            return true;
        } else {
            if (mixTypeStateControl) {
                // The SKU stays calculable but blocked until the cargo or mixed rule is met.
                skuModel.setState(IPurchaseModel.STATE_DISABLE_B1C0);
            }
            if (cargoModel.isMixSale()) {
                judgeMixSaleOnCompany(skuModel, cargoModel, companyModel, mixTypeStateControl);
            } else {
                cargoModel
                        .notifyBeginQuantityDone(false, String.format("%d%s起批", cargoModel.getBeginQuantity(), cargoModel.getUnit()));
            }

            return false;
        }
    }

    /**
     * 判断该货品是否是混批
     */
    public boolean judgeMixSaleOnCargo(IAliSku skuModel, IAliCargo cargoModel, boolean mixControl) {
        // For non-mixed cargo the begin quantity alone decides, and it was unmet to reach here.
        if (!cargoModel.isMixSale()) {
            if (mixControl) {
                skuModel.setState(IPurchaseModel.STATE_DISABLE_B1C0);
                skuModel.setErrorInfo(String.format("%d%s起批", cargoModel.getBeginQuantity(), cargoModel.getUnit()));
            }
            return false;
        }else{
            // Mixed-sale cargo passes if either its own begin quantity or its mixed begin quantity
            // is met.
            if(!cargoModel.isMixBeginQuantityDone()&&!cargoModel.isBeginQuantityDone()){
                if(mixControl){
                    skuModel.setState(IPurchaseModel.STATE_DISABLE_B1C0);
                    skuModel.setErrorInfo(String.format("%d%s起批,混批%d%s起批",
                            cargoModel.getBeginQuantity(), cargoModel.getUnit(), cargoModel.getMixBegin(), cargoModel.getUnit()));
                }
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否满足混批逻辑公共方法
     *
     * @param hasClickSku:true:当前操作存在被点的sku false:当前操作不存在被点的sku
     */
    public boolean judgeMixSaleOnCompany(IAliSku skuModel, IAliCargo cargoModel, IAliCompany companyModel,
                                         boolean hasClickSku) {
        // In single-offer mode the cargo decides alone and companyModel is never touched;
        // otherwise the company decides for the cargo's mixed type.
        if (isOfferModeMixTypeDone(cargoModel) || (!isSingleOfferMode() && companyModel.isMixTypeDone(cargoModel.getMixType()))) {
            // Only the clicked SKU has its own state changed here; siblings are updated through
            // the notify call below.
            if (hasClickSku) {
                skuModel.setState(IPurchaseModel.STATE_CHECKED_B1C1);
            }
            if (isSingleOfferMode()) {
                cargoModel.notifyMixTypeState(true, "");
            } else {
                companyModel.notifyMixTypeState(cargoModel.getMixType(), true, "");
            }
            return true;
        } else {
            // The same failure text goes to the clicked SKU and to the cargo or company
            // notification.
            String info = "数量或金额不满足混批规则";
            if (hasClickSku) {
                skuModel.setState(IPurchaseModel.STATE_DISABLE_B1C0);
                skuModel.setErrorInfo(info);
            }

            if (isSingleOfferMode()) {
                cargoModel.notifyMixTypeState(false, info);
            } else {
                companyModel.notifyMixTypeState(cargoModel.getMixType(), false, info);
            }
            return false;
        }
    }

    private boolean isOfferModeMixTypeDone(IAliCargo cargoModel) {
        // Needs a begin threshold met and either mixed target; e.g. calculable quantity 3 below
        // mixNumber 5 still passes when calculable price 600 reaches mixAmount 500.
        return isSingleOfferMode()
                &&(cargoModel.isMixBeginQuantityDone()
                ||cargoModel.isBeginQuantityDone())
                &&(cargoModel.getCalculateAbleQuantity() >= cargoModel.getMixNumber()
                || cargoModel.getCalculateAblePrice() >= cargoModel.getMixAmount());
    }

    /**
     * 单独询盘或者计算询盘时判断限购--------------------------------------
     */

    /**
     * 判断限购
     */
    public JudgeResult judgeLimit(IAliCargo cargoModel) {
        // The returned result is changed only when a limit applies and the total SKU quantity
        // exceeds it.
        JudgeResult judgeResult = new JudgeResult();
        // needJudgeLimit guarantees a non-empty limit type, so the equals calls below have a
        // string to compare.
        if (cargoModel.needJudgeLimit()) {
            // Over the limit under this type only adds a notice; success is left as the result's
            // default.
            if (cargoModel.getLimitType().equals("canExc")) {
                //超出部分不能享受优惠
                if (cargoModel.getSkuQuantity() > cargoModel.getLimitNum()) {
                    judgeResult.setNotice(String.format("限购%d%s,超出部分不能享受优惠价格",
                            cargoModel.getLimitNum(), cargoModel.getUnit()));
                }
            } else if (cargoModel.getLimitType().equals("noExc")) {
                // Over the limit under this type fails the result; with limit 10, a total of 12
                // across all SKUs fails.
                if (cargoModel.getSkuQuantity() > cargoModel.getLimitNum()) {
                    judgeResult.setSuccess(false);
                    judgeResult.setNotice(String.format("限购%d%s", cargoModel.getLimitNum(), cargoModel.getUnit()));
                }
            }
        }
        return judgeResult;
    }
}
