/*
 * Holds one product in the purchase list with its SKUs, and derives the product's check state and
 * totals from them. Selection changes go down to each SKU, then checkAllSkuChecked recomputes this
 * product and PCompanyModel.checkAllCargoChecked recomputes the supplier, in that order. The
 * IAliCargo methods let batch rules read this product's quantity and price sums and write back SKU
 * states 1, 4 or 5 with error text. Quantity and price sums count only SKUs whose isCalculateAble
 * is true.
 */
package com.alibaba.wireless.v5.purchase.mtop.model;

import android.text.TextUtils;

import com.alibaba.wireless.purchase.IAliCargo;
import com.alibaba.wireless.v5.purchase.fragment.PurchaseMainFragment;

import java.util.List;

/**
 * 商品信息，包括主商品和sku信息
 */
public class PCargoModel implements IAliCargo{

    public String offerUrl;
    public String name;
    public String image;
    /**
     * 商品是否不可操作
     */
    public boolean isNoEffective;
    /**
     * 如果不可操作，原因
     */
    public String invalidReason;
    /**
     * 0, 未选中
     * 1, 全选中
     * 3, disable 状态
     */
    public int checkedState = 0;
    /**
     * 编辑状态
     */
    public boolean checkedStateEdit;
    /**
     * 图片判权
     */
    public boolean picAuth;
    public boolean isNoEffectivePicAuth;
    /**
     * 所属的供应商：无效宝贝合并成一组后，各宝贝由此找回其供应商（不随数据序列化）
     */
    public transient PCompanyModel company;
    /**
     * 价格判权
     */
    public boolean priceAuth;
    /**
     * 是否显示不可操作原因
     */
    public boolean showInValidReason() {
        // True only when the product is inoperable and a reason text exists.
        return isNoEffective && !TextUtils.isEmpty(invalidReason);
    }

    /**
     * 全部选中
     * @return true:  全部选中
     */
    public boolean isChecked() {
        return checkedState == 1;
    }

    public boolean isDisable() {
        // State 3 is the disabled state listed on checkedState.
        return checkedState == 3;
    }

    /**
     * Needs a non-null skuModels; in edit mode only checkedStateEdit changes, otherwise only
     * checkedState.
     */
    public void checkAllSkuChecked(boolean edit) {
        if (edit) {
            boolean isAllSkuEditChecked = true;
            for (PSKUModel skuModel : skuModels) {
                if (!skuModel.checkedStateEdit) {
                    isAllSkuEditChecked = false;
                    break;
                }
            }
            checkedStateEdit = isAllSkuEditChecked;
        } else {
            boolean isAllSkuChecked = true;
            for (PSKUModel skuModel : skuModels) {
                if (!skuModel.isCheckedState()) {
                    isAllSkuChecked = false;
                    break;
                }
            }
            boolean isAllSkuDisable = true;
            for (PSKUModel skuModel : skuModels) {
                if (!skuModel.isDisable()) {
                    isAllSkuDisable = false;
                    break;
                }
            }
            // All checked wins over all disabled, so an empty list gives 1; one checked and one
            // disabled SKU gives 0.
            checkedState = isAllSkuChecked ? 1 : isAllSkuDisable ? 3 : 0;
        }
    }

    /**
     * Already checked SKUs are skipped; each other SKU judges itself against the supplier and this
     * product.
     */
    public void doJudgeCargoOnCheck(PCompanyModel pCompanyModel) {
        for (PSKUModel pSKUModel : skuModels) {
            if (pSKUModel.isCheckedState()) {
                continue;
            }
            pSKUModel.doJudgeSkuOnCheck(pCompanyModel, this);
        }
        // Edit mode is looked up per tab through the supplier's tabSource.
        checkAllSkuChecked(PurchaseMainFragment.editStateArray[pCompanyModel.tabSource]);
        pCompanyModel.checkAllCargoChecked();
    }

    public void doJudgeCargoUnCheck(PCompanyModel pCompanyModel) {
        for (PSKUModel pSKUModel : skuModels) {
        	// Each SKU is cleared to state 0 before it runs its own uncheck logic.
        	pSKUModel.setState(0);
            pSKUModel.doJudgeSkuUnCheck(pCompanyModel, this);
        }
        checkAllSkuChecked(PurchaseMainFragment.editStateArray[pCompanyModel.tabSource]);
        pCompanyModel.checkAllCargoChecked();
    }

    public void updateEditState(PCompanyModel pCompanyModel) {
        // Toggles the product's edit flag and copies the new value onto every SKU before the
        // states are recomputed.
        checkedStateEdit = !checkedStateEdit;
        for (PSKUModel pSKUModel : skuModels) {
            pSKUModel.checkedStateEdit = checkedStateEdit;
        }
        checkAllSkuChecked(PurchaseMainFragment.editStateArray[pCompanyModel.tabSource]);
        pCompanyModel.checkAllCargoChecked();
    }

    public long beginQuantity;

    public String mixType;
    public long mixBegin;
    public boolean mixSale;

    public String unit;
    public String sellunit;
    public long scale;

    public List<PSKUModel> skuModels;
    public String sellerUserId;
    public String sellerMemberId;
    public List<PTag> tagList;
    public List<PTag> cargoImgTagList;
    public String cargoIdentity;
    public String flow;
    public long quantity;

    @Override
    public String getSellunit() {
        return sellunit;
    }

    @Override
    public String getUnit() {
        return unit;
    }

    @Override
    public String getMixType() {
        return mixType;
    }

    /**
     * Limit, mix number and mix amount are fixed at 0 or null here, so needJudgeLimit is always
     * false.
     */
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
        return 0;
    }

    @Override
    public long getMixAmount() {
        return 0;
    }

    @Override
    public long getBeginQuantity() {
        return beginQuantity;
    }

    @Override
    public boolean isMixSale() {
        return mixSale;
    }

    @Override
    public long getScale() {
        return scale;
    }

    @Override
    public boolean needJudgeSellUnit() {
        // Needs both a sell unit and a positive scale; a sell unit with scale 0 gives false.
        return !TextUtils.isEmpty(getSellunit()) && getScale() > 0;
    }

    @Override
    public boolean needJudgeLimit() {
        return !TextUtils.isEmpty(getLimitType());
    }

    @Override
    public boolean isBeginQuantityDone() {
        // Calculable quantities 3 and 4 against beginQuantity 10 give 7, so false.
        return getCalculateAbleQuantity() >= getBeginQuantity();
    }

    @Override
    public boolean isMixBeginQuantityDone() {
        // Always false when mixSale is false, whatever the quantity.
        return isMixSale() && getCalculateAbleQuantity() >= getMixBegin();
    }

    @Override
    public long getSkuQuantity() {
        // Unlike the calculable sums, this total counts every SKU and gives 0 when skuModels is
        // null.
        long skuQuantityTotal = 0;
        if (skuModels != null) {
            for (PSKUModel pSKUModel : skuModels) {
                skuQuantityTotal += pSKUModel.quantity;
            }
        }
        return skuQuantityTotal;
    }

    @Override
    public long getCalculateAbleQuantity() {
        long ableQuantityTotal = 0;
        for (PSKUModel pSKUModel : skuModels) {
            if (pSKUModel.isCalculateAble()) {
                ableQuantityTotal += pSKUModel.quantity;
            }
        }
        return ableQuantityTotal;
    }

    @Override
    public long getCalculateAblePrice() {
        long priceTotal = 0;
        for (PSKUModel pSKUModel : skuModels) {
            if (pSKUModel.isCalculateAble()) {
                // Sums totalPrice as given, with no conversion.
                priceTotal += pSKUModel.totalPrice;
            }
        }
        return priceTotal;
    }

    @Override
    public void notifyBeginQuantityDone(boolean isDone, String errorInfo) {
        // On success only SKUs in state 4 go back to 1, and they still receive errorInfo; on
        // failure every calculable SKU moves to 4.
        if (isDone) {
            for (PSKUModel pSKUModel : skuModels) {
                if (pSKUModel.getState() == 4) {
                    pSKUModel.setState(1);
                    pSKUModel.setErrorInfo(errorInfo);
                }
            }
        } else {
            for (PSKUModel pSKUModel : skuModels) {
                if (pSKUModel.isCalculateAble()) {
                    pSKUModel.setState(4);
                    pSKUModel.setErrorInfo(errorInfo);
                }
            }
        }
    }

    @Override
    public void notifyMixTypeState(boolean isDone, String errorInfo) {
        // Neither the mixed nor the single minimum is met, so checked SKUs go to 4; beginQuantity
        // 10 and mixBegin 5 with unit "件" give "10件起批,混批5件起批".
        if (!isMixBeginQuantityDone() && !isBeginQuantityDone()) {
            for (PSKUModel pSKUModel : skuModels) {
                if (pSKUModel.isCheckedState()) {
                    pSKUModel.setState(4);
                    pSKUModel.setErrorInfo(String.format("%d%s起批,混批%d%s起批", beginQuantity, unit, mixBegin, unit));
                }
            }
        } else if (isBeginQuantityDone() && !isDone) {
            for (PSKUModel pSKUModel : skuModels) {
                if (pSKUModel.isCalculateAble() && !pSKUModel.isCheckedState()) {
                    pSKUModel.setState(5);
                }
            }
        } else {
            for (PSKUModel pSKUModel : skuModels) {
                if (pSKUModel.isCalculateAble()) {
                    // Each calculable SKU is judged by its own quantity; quantity 6 against
                    // beginQuantity 10 gives 5 with "" when isDone, else 4 with errorInfo.
                    if (pSKUModel.quantity < beginQuantity) {
                        pSKUModel.setState(isDone ? 5 : 4);
                        pSKUModel.setErrorInfo(isDone ? "" :errorInfo);
                    }
                }
            }
        }
        // Recomputes the non-edit check state from the SKU states just set.
        checkAllSkuChecked(false);
    }

}
