/*
 * Represents one cargo in the purchase list: its SKU list, batch and mixed-batch rules, and UI
 * selection state, exposed through IAliCargo. Quantity and price totals come from summing the
 * SKUs, and the begin-quantity checks count only SKUs that report isCalculateAble. Selection
 * changes run from SKU to cargo to company: the check, uncheck and edit methods first change SKU
 * states, then checkAllSkuChecked derives this cargo's state, then the company recomputes its own.
 * The two notify methods push the outcome of mixed-batch and begin-quantity checks back into SKU
 * states and error texts.
 */
package com.alibaba.wireless.divine_purchase.mtop.model;

import android.text.TextUtils;

import com.alibaba.wireless.divine_purchase.fragment.PurchaseMainFragment;
import com.alibaba.wireless.divine_purchase.purchase.IAliCargo;

import java.util.List;

public class PCargoModel implements IAliCargo {

    public List<PSKUModel> skuModels;      //商品的sku列表
    public String cargoIdentity;           //商品id
    public String image;                   //商品图片
    public String name;                    //商品标题
    public long beginQuantity;             //商品起批量
    public String unit;                    //起批量单位
    public List<PTag> tagList;             //cargo下发的标签
    public List<PTag> cargoImgTagList;
    public String mixType;                 //商品混批类型
    public long mixBegin;                  //混批起批量
    public boolean mixSale;                //商品是否支持混批采购
    public long quantity;                  //cargo批量
    public String sellunit;                //混批单位
    public long scale;                     //混批模数
    public boolean isNoEffective;          //cargo宝贝是否失效
    public String invalidReason;           //失效原因
    public boolean isNoEffectivePicAuth;   //cargo宝贝状态下无效图
    public String liveStatus;              //直播状态
    public boolean priceAuth ;             //是否对价
    public boolean picAuth;                //是否无图
    public String offerUrl;
    public String flow;
    public String sellerMemberId;
    public String sellerUserId;

    //////// ui行为数据 //////////
    public int checkedState = 0;                   //选中状态
    public boolean checkedStateEdit;               //选中状态, 编辑状态
    //////////////////////////

    @Override
    public long getBeginQuantity() {
        return beginQuantity;
    }

    @Override
    public String getMixType() {
        return this.mixType;
    }

    @Override
    public long getMixNumber() {
        // Always 0 for a cargo; getMixAmount, getLimitNum and getLimitType also return constants.
        return 0;
    }

    @Override
    public long getMixBegin() {
        return this.mixBegin;
    }

    @Override
    public long getMixAmount() {
        return 0;
    }

    @Override
    public boolean isMixSale() {
        return this.mixSale;
    }

    @Override
    public long getScale() {
        return this.scale;
    }

    @Override
    public boolean needJudgeLimit() {
        // Because getLimitType returns null in this class, this is always false here.
        return !TextUtils.isEmpty(getLimitType());
    }

    @Override
    public boolean needJudgeSellUnit() {
        // Both a sell unit and a positive scale are needed; with scale 0 the sell-unit check is
        // skipped.
        return (!TextUtils.isEmpty(getSellunit()) && getScale() > 0);
    }

    //商品是否在渲染层状态错误
    public boolean showInValidReason() {
        return this.isNoEffective && !TextUtils.isEmpty(invalidReason);
    }

    /**
     * State 1 is set by checkAllSkuChecked when every SKU is checked; 3 means every SKU is
     * disabled; 0 covers the rest.
     */
    public boolean isChecked() {
        return this.checkedState == 1;
    }

    public boolean isDisable() {
        return this.checkedState == 3;
    }

    //商品是否达到起批量
    @Override
    public boolean isBeginQuantityDone() {
        // Counts only calculable SKUs, e.g. beginQuantity 3 with a calculable SKU of 2 and a
        // non-calculable SKU of 5 gives 2 < 3, so false.
        return this.getCalculateAbleQuantity() >= this.getBeginQuantity();
    }

    //是否达到混批起批量
    @Override
    public boolean isMixBeginQuantityDone() {
        // False whenever mixed sale is off, whatever the quantity.
        return this.isMixSale() && this.getCalculateAbleQuantity() >= this.getMixBegin();
    }

    @Override
    public long getSkuQuantity() {
        // Tolerates a null list and sums every SKU regardless of state.
        long quality = 0;
        if (null != skuModels) {
            for (PSKUModel skuModel : skuModels) {
                quality += skuModel.quantity;
            }
        }
        return quality;
    }

    @Override
    public long getCalculateAbleQuantity() {
        long qualityAble = 0;
        // Unlike getSkuQuantity, skuModels must be non-null here or the loop throws.
        for (PSKUModel skuModel : skuModels) {
            if (skuModel.isCalculateAble()) {
                qualityAble += skuModel.quantity;
            }
        }
        return qualityAble;
    }

    @Override
    public long getCalculateAblePrice() {
        long priceAble = 0;
        for (PSKUModel skuModel : skuModels) {
            if (skuModel.isCalculateAble()) {
                priceAble += skuModel.totalPrice;
            }
        }
        return priceAble;
    }

    //检测是否选中全部sku, 更新商品的选中状态
    public void checkAllSkuChecked(boolean isEdit) {
        // Checked wins over disabled: if every SKU is both, the cargo becomes 1. With an empty SKU
        // list both flags stay true, so the cargo counts as checked, or as fully marked in edit
        // mode.
        if (!isEdit) {
            //非编辑状态
            boolean isAllSkuChecked = true;
            for (PSKUModel skuModel : skuModels) {
                if (!skuModel.isCheckedState()) {
                    //任意一个没有选中, 则该商品没有选中
                    isAllSkuChecked = false;
                    break;
                }
            }
            boolean isAllSkuDisable = true;
            for (PSKUModel skuModel : skuModels) {
                if (!skuModel.isDisable()) {
                    //任意一个不是禁用, 则该商品不是禁用状态的
                    isAllSkuDisable = false;
                    break;
                }
            }
            if (isAllSkuChecked) {
                //sku全部选中, 商品选中
                checkedState = 1;
            } else if (isAllSkuDisable) {
                //sku全部禁用, 商品禁用
                checkedState = 3;
            } else {
                //sku非全部选中
                checkedState = 0;
            }
        } else {
            //编辑状态
            boolean isAllSkuDelete = true;
            for (PSKUModel skuModel : skuModels) {
                if (!skuModel.checkedStateEdit) {
                    isAllSkuDelete = false;
                    break;
                }
            }
            // The cargo is marked for deletion only when every SKU is marked.
            checkedStateEdit = isAllSkuDelete;
        }
    }

    /**
     * 普通模式下点击选择，对未选中的sku逐个判断选中，
     * 然后更新cargo和party的选中状态
     *
     * @param companyModel party
     */
    public void doJudgeCargoOnCheck(PCompanyModel companyModel) {
        // Only unchecked SKUs are judged, each given the company and this cargo.
        for (PSKUModel skuModel : skuModels) {
            //非选中状态才需要校验是否选中
            if (!skuModel.isCheckedState()) {
                skuModel.doJudgeSkuOnCheck(companyModel, this);
            }
        }
        // The company's tabSource selects the mode from editStateArray. The cargo must be
        // recomputed before the company aggregates its cargos.
        checkAllSkuChecked(PurchaseMainFragment.editStateArray[companyModel.tabSource]);

        companyModel.checkAllCargoChecked();
    }

    //取消选中时调用, 将所有sku置为未选中
    public void doJudgeCargoUnCheck(PCompanyModel companyModel) {
        for (PSKUModel skuModel : skuModels) {
            // Every SKU is reset to 0 before the static uncheck judgement runs.
            skuModel.setState(0);
        }
        PSKUModel.doJudgeSkuUnCheck(companyModel, this);
        checkAllSkuChecked(PurchaseMainFragment.editStateArray[companyModel.tabSource]);

        companyModel.checkAllCargoChecked();
    }

    public void updateEditState(PCompanyModel companyModel) {
        // Toggles the cargo flag and copies it to every SKU, so all SKUs follow the cargo.
        checkedStateEdit = !checkedStateEdit;
        for (PSKUModel skuModel : skuModels) {
            skuModel.checkedStateEdit = checkedStateEdit;
        }
        checkAllSkuChecked(PurchaseMainFragment.editStateArray[companyModel.tabSource]);

        companyModel.checkAllCargoChecked();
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
    public String getSellunit() {
        return this.sellunit;
    }

    @Override
    public String getUnit() {
        return this.unit;
    }
    
    public boolean isSupportCrossMix() {
        for (PSKUModel skuModel : skuModels) {
            // True if any SKU allows cross mixing; an empty list gives false.
            if (skuModel.CrossMixSale) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void notifyMixTypeState(boolean success, String errorInfo) {
        for (PSKUModel sku : skuModels) {
            // On success or when the begin quantity is met, calculable unchecked SKUs move to
            // state 5 with the error cleared. Otherwise checked SKUs move to 4 with errorInfo.
            if (success || isBeginQuantityDone()) {
                if (sku.isCalculateAble() && !sku.isCheckedState()) {
                    sku.setState(5);
                    sku.setErrorInfo("");
                }
            } else {
                if (sku.isCheckedState()) {
                    sku.setState(4);
                    sku.setErrorInfo(errorInfo);
                }
            }
        }
        // Recomputes in non-edit mode no matter which tab is in edit mode.
        checkAllSkuChecked(false);
    }

    @Override
    public void notifyBeginQuantityDone(boolean success, String errorInfo) {
        // On success only SKUs in state 4 return to 1; on failure every calculable SKU moves to 4.
        // The cargo's checkedState is not recomputed here.
        if (success) {
            for (PSKUModel sku : skuModels) {
                if (sku.getState() == 4) {
                    sku.setState(1);
                    sku.setErrorInfo(errorInfo);
                }
            }
        } else {
            for (PSKUModel sku : skuModels) {
                if (sku.isCalculateAble()) {
                    sku.setState(4);
                    sku.setErrorInfo(errorInfo);
                }
            }
        }
    }

}
