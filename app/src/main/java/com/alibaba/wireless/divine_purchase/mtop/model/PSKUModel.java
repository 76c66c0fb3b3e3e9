/*
 * Holds one SKU row of a purchase list: prices in hundredths of the shown yuan amount, quantities,
 * specs, promotions and a numeric selection state that the IAliSku methods expose. Selection
 * changes go through doJudgeSkuOnCheck and doJudgeSkuUnCheck, which call the cross-mix and
 * mix-sale checkers and then recompute the cargo's and then the company's aggregate checked flags.
 * Display helpers turn the price fields into spanned "￥x.xx/unit" text and join spec and promotion
 * names. validateAfterCalculate overwrites the cart id, quantity, prices and promotions with a
 * server calculation result, leaving the selection state and error text as they were.
 */
package com.alibaba.wireless.divine_purchase.mtop.model;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;

import com.alibaba.wireless.divine_purchase.fragment.PurchaseMainFragment;
import com.alibaba.wireless.divine_purchase.mtop.model.calculate.PCalculateSKUResult;
import com.alibaba.wireless.divine_purchase.purchase.IAliSku;
import com.alibaba.wireless.util.ListUtil;

import java.text.DecimalFormat;
import java.util.List;

import purchase.crossmix.CrossMixJudgeImpl;
import purchase.crossmix.MixSaleChecker;

public class PSKUModel implements IAliSku {
    private String errorInfo;

    public long totalPrice;
    public boolean checkedStateEdit;

    public boolean CrossMixSale;//sku 是否是跨店铺
    public String cartId;
    public long price;
    public long unitPrice;
    public long maxQuantity;
    public long quantity;
    public List<PSpec> specList;
    public String specId;
    // 0: 无意义     1: 已选择未编辑       2:已选择且编辑        3:不可选择不可编辑        4.不可选择可编辑
    private int checkedState = 0;

    public String priceTagIcon;

    public List<PPromotion> promotions;

    /**
     * 跨店 判断当前被点击的sku 是否可以被选择,并确定其状态
     */
    public static void doJudgeSkuUnCheck(PCompanyModel pCompanyModel, PCargoModel pCargoModel) {
        // Runs before the loop, so the remaining checked SKUs of the same mix group are re-judged
        // after this cargo's cross-mix SKU is removed.
        CrossMixJudgeImpl.getInstance(pCompanyModel.getTabSource()).removeCrossMixSku(pCompanyModel, pCargoModel);
        // 同组混卖商品中已选中的sku 重新判断
        for (PCargoModel model : pCompanyModel.cargoList) {
            // Cargos with an empty mix type on either side are skipped; the clicked cargo matches
            // itself, so its own still-checked SKUs are re-judged too.
            if (!TextUtils.isEmpty(pCargoModel.getMixType()) && !TextUtils.isEmpty(model.getMixType())) {
                if (pCargoModel.getMixType().equals(model.mixType)) {
                    //同组内混卖店
                    for (PSKUModel skuModel : model.skuModels) {
                        if (skuModel.isCheckedState()) {
                            // Re-running the on-check judgement re-registers cross-store SKUs and
                            // repeats the quantity and group checks for each SKU that stays
                            // checked.
                            skuModel.doJudgeSkuOnCheck(pCompanyModel, model);
                        }
                    }
                }
            }
        }
        //同组内比较
        CrossMixJudgeImpl.getInstance(pCompanyModel.getTabSource()).doCrossMixJudgeSkuOnCheckForInnerCompany(pCompanyModel, pCargoModel);

        // The edit flag is looked up per tab through tabSource; cargo flags must be refreshed
        // before the company flag that is derived from them.
        pCargoModel.checkAllSkuChecked(PurchaseMainFragment.editStateArray[pCompanyModel.tabSource]);
        pCompanyModel.checkAllCargoChecked();

        //跨店铺判断
        CrossMixJudgeImpl.getInstance(pCompanyModel.getTabSource()).doCrossMixJudgeSkuOnCheckForOtherCompany(pCompanyModel, pCargoModel);
    }

    /**
     * 判断sku 被选中后的状态
     */
    public void doJudgeSkuOnCheck(PCompanyModel pCompanyModel, PCargoModel pCargoModel) {
        // Only SKUs flagged as cross-store are registered with the tab's cross-mix judge.
        if (CrossMixSale) {
            //如果是跨店混卖 , 则需要进行跨店的判断
            CrossMixJudgeImpl.getInstance(pCompanyModel.getTabSource()).addCrossMixSku(this, pCompanyModel, pCargoModel);
        }

        //B1,C2M 数量判断
        MixSaleChecker mixSaleChecker = MixSaleChecker.getInstance();
        // The group-sale judgement runs only when the quantity check returns true; the aggregate
        // flags below are refreshed either way.
        if (mixSaleChecker.checkQuantityLimits(this, pCargoModel)) {//最大数量判断
            //判断分组销售结果信息
            mixSaleChecker.judgeSku(this, pCargoModel, pCompanyModel);
        }
        pCargoModel.checkAllSkuChecked(PurchaseMainFragment.editStateArray[pCompanyModel.tabSource]);
        pCompanyModel.checkAllCargoChecked();

    }

    /**
     * B1判断状态
     */
    public void isB1JudgeDone(PCargoModel pCargoModel) {
        //B1,数量判断
        MixSaleChecker mixSaleChecker = MixSaleChecker.getInstance();
        // The result is discarded; only the checker's side effects on this SKU matter here.
        mixSaleChecker.checkQuantityLimits(this, pCargoModel);//最大数量判断

    }


    public String getPromotionFontColor() {
        // Colors come from the first promotion only; with none, grey text and a fully transparent
        // border are used.
        if (this.promotions != null && this.promotions.size() >= 1) {
            return this.promotions.get(0).fontColor;
        }
        return "#999999";
    }

    public String getPromotionBorderColor() {
        if (this.promotions != null && this.promotions.size() >= 1) {
            return this.promotions.get(0).borderColor;
        }
        return "#00000000";
    }

    /**
     * 当前价格文案
     */
    public SpannableStringBuilder getNowPriceInfo(String unit) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        // The pattern always gives two decimals and at least one integer digit, e.g. price 12345
        // gives "￥123.45", so with unit "kg" the text is "￥123.45/kg".
        DecimalFormat format = new DecimalFormat("￥##0.00");

        String _price = format.format((price / 100d));

        String priceText = String.format("%s/%s", _price, TextUtils.isEmpty(unit) ? "" : unit);
        stringBuilder.append(priceText);
        try {
            // Orange covers the sign and number up to the slash; the next span shrinks just the
            // "￥" sign.
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7300")), 0, priceText.indexOf("/"),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // When the locale's decimal separator isn't a dot, no dot is found and the cents and
            // unit keep full size.
            if (priceText.indexOf(".") != -1){
                // Shrinks everything after the dot, both the cents and the "/unit" suffix, e.g.
                // "45/kg".
                stringBuilder.setSpan(new RelativeSizeSpan(0.8f), priceText.indexOf(".") + 1, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (IndexOutOfBoundsException e) {
            // A span failure is only logged; the text is still returned with any spans already
            // set.
            e.printStackTrace();
        }
        return stringBuilder;

    }


    /**
     * 状态 1 或 5 为已选择
     */
    @Override
    public boolean isCheckedState() {
        // Besides state 1, state 5 also counts as selected here.
        boolean checkedStateSelect = checkedState == 1 || checkedState == 5;
        if (checkedStateSelect) {
            // Querying a selected SKU clears its error text, so getErrorInfo returns "" after this
            // call on a selected SKU.
            errorInfo = "";
        }
        return checkedStateSelect;
    }

    @Override
    public boolean isCalculateAble() {
        // State 4, which the field comment describes as not selectable but editable, still takes
        // part in price calculation.
        return isCheckedState() || checkedState == 4;
    }

    @Override
    public boolean isDisable() {
        return checkedState == 3 || checkedState == 4;
    }


    @Override
    public String getErrorInfo() {
        return errorInfo;
    }

    @Override
    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    @Override
    public int getState() {
        return checkedState;
    }

    @Override
    public void setState(int state) {
        this.checkedState = state;
    }

    @Override
    public long getTotalPrice() {
        return totalPrice;
    }

    @Override
    public long getQuantity() {
        return quantity;
    }

    @Override
    public long getMaxQuantity() {
        return maxQuantity;
    }


    public void updateEditState(PCompanyModel pCompanyModel, PCargoModel pCargoModel) {

        // Flips the edit-mode check of this SKU, then refreshes the cargo and company aggregates
        // for the tab's edit state.
        checkedStateEdit = !checkedStateEdit;
        pCargoModel.checkAllSkuChecked(PurchaseMainFragment.editStateArray[pCompanyModel.tabSource]);
        pCompanyModel.checkAllCargoChecked();

    }


    /**
     * 规格信息
     */
    public String getSpecInfo() {
        StringBuilder s = new StringBuilder();
        // Specs are joined as "name:value;name:value"; a null or empty list yields "无规格".
        if (specList != null && specList.size() > 0) {
            for (PSpec spec : specList) {
                if (s.length() > 0) {
                    s.append(";");
                }
                s.append(spec.specName).append(":").append(spec.specValue);
            }
        } else {
            s.append("无规格");
        }
        return s.toString();
    }

    /**
     * 营销活动信息
     */
    public String getPromotionInfo() {
        StringBuilder s = new StringBuilder();
        if (promotions != null) {
            for (PPromotion promotion : promotions) {
                // Null and unmatched promotions are skipped; the result is "" when no promotion
                // matches.
                if (promotion != null && promotion.isMatch) {
                    if (s.length() > 0) {
                        s.append(";");
                    }
                    s.append(promotion.name);
                }
            }
        }
        return s.toString();
    }

    /**
     * 营销活动标签
     */
    public PPromotionTag getPromotionTag() {
        if (promotions != null) {
            for (PPromotion promotion : promotions) {
                // Returns the first tag with a non-empty iconLink, scanning matched promotions in
                // order; null when none has one.
                if (promotion != null && promotion.isMatch && !ListUtil.isEmpty(promotion.mtopOfferTagModel)) {
                    for (PPromotionTag tag : promotion.mtopOfferTagModel) {
                        //iconlink 为空的话忽略
                        if (!TextUtils.isEmpty(tag.iconLink)) {
                            return tag;
                        }
                    }
                }
            }
        }
        return null;
    }

    public SpannableStringBuilder getMarketPriceInfo(String unit) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        DecimalFormat format = new DecimalFormat("￥##0.00");

        // The market price uses unitPrice with the same format, struck through over its whole
        // length.
        String _price = format.format(unitPrice / 100d);

        // 市场价保留两位小数
        String priceText = String.format("%s/%s", _price, TextUtils.isEmpty(unit) ? "" : unit);
        stringBuilder.append(priceText);
        try {
            stringBuilder.setSpan(new StrikethroughSpan(), 0, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return stringBuilder;
    }

    /**
     * specList, maxQuantity, specId and the selection state are not touched; the promotions list
     * is taken over from the result.
     */
    public void validateAfterCalculate(PCalculateSKUResult pCalculateSKUResult) {
        cartId = pCalculateSKUResult.cartId;
        quantity = pCalculateSKUResult.quantity;
        unitPrice = pCalculateSKUResult.unitPrice;
        price = pCalculateSKUResult.price;
        totalPrice = pCalculateSKUResult.totalPrice;
        promotions = pCalculateSKUResult.promotions;
    }

}
