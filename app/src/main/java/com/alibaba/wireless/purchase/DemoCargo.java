/*
 * Cargo-level purchase model that totals quantity and price over its SKU list, reports whether the
 * begin quantity and the mixed-sale begin quantity are met, and rewrites SKU states when
 * TradeJudgeManager reports begin-quantity or mixed-sale outcomes. doJudgeStepTwo drives the whole
 * check with the single-offer manager: each SKU is judged against this cargo, those judgements
 * call back into the notify methods, and so states written while judging one SKU are seen when the
 * next is judged. Only SKUs in a calculable state count toward the totals that decide these
 * outcomes.
 */
package com.alibaba.wireless.purchase;

import android.text.TextUtils;

import java.util.List;

public class DemoCargo implements IAliCargo {

    private long beginQuantity;
    private String unit;
    private String mixType;
    private long mixNumber;
    private long mixAmount;
    private boolean mixSale;
    private long mixBegin;
    private long scale;
    private String sellunit;
    /**
     * The three total methods treat a null list as empty; the notify methods and doJudgeStepTwo
     * iterate it directly.
     */
    private List<DemoSku> skuList;

    /**************** special for test logic **************/

    @Override
    public String getSellunit() {
        return sellunit;
    }

    @Override
    public String getUnit() {
        return unit;
    }

    /***************** base info********************/


    @Override
    public String getMixType() {
        return mixType;
    }

    @Override
    public long getLimitNum() {
        return 0;
    }

    @Override
    public String getLimitType() {
        return null;
    }

    @Override
    public long getMixBegin() {
        return mixBegin;
    }

    @Override
    public long getMixNumber() {
        return mixNumber;
    }

    @Override
    public long getMixAmount() {
        return mixAmount;
    }

    @Override
    public long getBeginQuantity() {
        return beginQuantity;
    }

    @Override
    public long getScale() {
        return scale;
    }

    @Override
    public boolean isMixSale() {
        return mixSale;
    }

    @Override
    public boolean needJudgeSellUnit() {
        // Requiring a positive scale also keeps the modulo in judgeSellUnit from dividing by zero.
        return !TextUtils.isEmpty(getSellunit())
                && getScale() > 0;
    }

    @Override
    public boolean needJudgeLimit() {
        // getLimitType here returns null, so this is false and judgeLimit returns an untouched
        // result for this cargo.
        return !TextUtils.isEmpty(getLimitType());
    }

    @Override
    public boolean isBeginQuantityDone() {
        return getCalculateAbleQuantity() >= getBeginQuantity();
    }


    @Override
    public boolean isMixBeginQuantityDone() {
        // A cargo that is not mixed-sale never counts as meeting its mixed begin quantity,
        // whatever its quantity.
        return isMixSale() && getCalculateAbleQuantity() >= getMixBegin();
    }

    @Override
    public long getSkuQuantity() {
        // Sums every SKU regardless of state; judgeLimit compares this against the limit number.
        long quantity = 0;
        if (skuList != null) {
            for (DemoSku skuModel : skuList) {
                quantity += skuModel.getQuantity();
            }
        }
        return quantity;
    }

    @Override
    public long getCalculateAbleQuantity() {
        // Counts only CHECKED, CHECKED_B1C1 and DISABLE_B1C0 SKUs (see DemoSku.isCalculateAble);
        // UNCHECKED and DISABLE_B0 SKUs add nothing.
        int quantity = 0;
        if (skuList != null) {
            for (DemoSku skuModel : skuList) {
                if (skuModel.isCalculateAble()) {
                    quantity += skuModel.getQuantity();
                }
            }
        }
        return quantity;
    }

    @Override
    public long getCalculateAblePrice() {
        long price = 0;
        if (skuList != null) {
            for (DemoSku skuModel : skuList) {
                if (skuModel.isCalculateAble()) {
                    price += skuModel.getTotalPrice();
                }
            }
        }
        return price;
    }

    @Override
    public void notifyBeginQuantityDone(boolean isDone, String errorInfo) {
        // When met, every SKU parked at DISABLE_B1C0 is promoted to CHECKED; when not met, every
        // calculable SKU, checked ones included, is demoted to DISABLE_B1C0 with the message.
        if (isDone) {
            for (DemoSku skuModel : skuList) {
                if (skuModel.getState() == IPurchaseModel.STATE_DISABLE_B1C0) {
                    skuModel.setState(IPurchaseModel.STATE_CHECKED);
                    skuModel.setErrorInfo(errorInfo);
                }
            }
        } else {
            for (DemoSku skuModel : skuList) {
                if (skuModel.isCalculateAble()) {
                    skuModel.setState(IPurchaseModel.STATE_DISABLE_B1C0);
                    skuModel.setErrorInfo(errorInfo);
                }
            }
        }
    }

    @Override
    public void notifyMixTypeState(boolean mixTypeDone, String errorInfo) {
        // Neither threshold met: checked SKUs fall back to DISABLE_B1C0 with a message built from
        // beginQuantity, mixBegin and unit.
        if (!isMixBeginQuantityDone() && !isBeginQuantityDone()) {
            for (DemoSku skuModel : skuList) {
                if (skuModel.isCheckedState()) {
                    skuModel.setState(IPurchaseModel.STATE_DISABLE_B1C0);
                    skuModel.setErrorInfo(String.format("%d%s起批,混批%d%s起批", beginQuantity, unit, mixBegin, unit));
                }
            }
        } else if (isBeginQuantityDone() && !mixTypeDone) {
            // Begin quantity met but mixed rule not: calculable SKUs that are not checked, i.e.
            // those at DISABLE_B1C0, become CHECKED_B1C1.
            for (DemoSku skuModel : skuList) {
                if (skuModel.isCalculateAble() && !skuModel.isCheckedState()) {
                    skuModel.setState(STATE_CHECKED_B1C1);
                }
            }
        } else {
            for (DemoSku skuModel : skuList) {
                // Each SKU's own quantity is compared with the cargo begin quantity; with
                // beginQuantity 10, a SKU holding 4 gets CHECKED_B1C1 if the mixed rule is met,
                // else DISABLE_B1C0 with errorInfo.
                if (skuModel.isCalculateAble() && skuModel.getQuantity() < getBeginQuantity()) {
                    skuModel.setState(mixTypeDone ? IPurchaseModel.STATE_CHECKED_B1C1 : IPurchaseModel.STATE_DISABLE_B1C0);
                    skuModel.setErrorInfo(mixTypeDone ? "" : errorInfo);
                }
            }
        }
    }

    /**
     * Validates every SKU, then fails with the notice of the first SKU left unchecked; only when
     * all are checked is the result replaced by the limit judgement.
     */
    public JudgeResult doJudgeStepTwo() {
        JudgeResult result = new JudgeResult();
        TradeJudgeManager manager = TradeJudgeManager.getSingleOfferManager();
        // Order matters: each call can rewrite sibling SKU states through the notify methods.
        for (DemoSku sku : skuList) {
            manager.judgeSkuValid(sku, this);
        }
        for (DemoSku sku : skuList) {
            // isCheckedState clears the error text of checked SKUs as a side effect.
            if (!sku.isCheckedState()) {
                result.setSuccess(false);
                result.setNotice(sku.getErrorInfo());
                break;
            }
        }
        if (result.isSuccess()) {
            result = TradeJudgeManager.getSingleOfferManager().judgeLimit(this);

        }
        return result;
    }

}
