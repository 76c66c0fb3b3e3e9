/*
 * Holds one supplier's cargos in a purchase list and derives from their SKUs the supplier-level
 * select-all state, the selected SKU count and quantity, the selected total price, and whether
 * mixed-batch rules are met. Check and uncheck cascade down to every SKU and cargo, then
 * checkAllCargoChecked recomputes the supplier state from the cargo states. The per-tab flag
 * PurchaseMainFragment.editStateArray[tabSource] switches between normal mode, using checkedState,
 * and edit mode, using the separate checkedStateEdit flags. Mix status sums the quantities and
 * amounts of cargos sharing a mix type and tests them against a PMixRule taken from
 * purchaseMemberModel.
 */
package com.alibaba.wireless.divine_purchase.mtop.model;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import com.alibaba.wireless.divine_purchase.common.manager.PurchaseDataManager;
import com.alibaba.wireless.divine_purchase.fragment.PurchaseMainFragment;
import com.alibaba.wireless.divine_purchase.purchase.IAliCargo;
import com.alibaba.wireless.divine_purchase.purchase.IAliCompany;
import com.alibaba.wireless.util.ListUtil;
import logging.GlobalFlags;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PCompanyModel implements IAliCompany {

    //item type
    public static final int TYPE_NORMAL = 0;
    /**
     * Row kinds stored in type and read by the isTypeXxx helpers.
     */
    public static final int TYPE_OUT = TYPE_NORMAL + 1;
    public static final int TYPE_DIVIDER = TYPE_NORMAL + 2;
    public static final int TYPE_REC = TYPE_NORMAL + 3;
    public static final int TYPE_REC_HEADER = TYPE_NORMAL + 4;
    /**
     * Index into PurchaseMainFragment.editStateArray and key for PurchaseDataManager.getInstance,
     * so it must be a valid tab index for both.
     */
    public int tabSource = 0;
    /**
     * Takes 0, 1 or 3 as set by checkAllCargoChecked; isChecked tests for 1 and isDisable tests
     * for 3.
     */
    public int checkedState = 0; /*列表页当中的全选状态*/
    public boolean checkedStateEdit; /*列表页编辑中的全选状态*/
    public int type;

    public PCompany purchaseMemberModel;

    public List<PCargoModel> cargoList;

    public boolean isTypeNormal() {
        return type == TYPE_NORMAL;
    }

    public boolean isTypeOut() {
        return type == TYPE_OUT;
    }

    public boolean isTypeDevider() {
        return type == TYPE_DIVIDER;
    }

    /**
     * In normal mode, all cargos checked gives 1, which wins over all cargos disabled giving 3;
     * anything else gives 0. In edit mode only checkedStateEdit changes, and it is true only when
     * every cargo's edit flag is true. An empty cargoList passes both loops, so it yields 1 or
     * true.
     */
    public void checkAllCargoChecked() {
        if (!PurchaseMainFragment.editStateArray[tabSource]) {
            boolean result = true;
            for (PCargoModel cargo : cargoList) {
                if (!cargo.isChecked()) {
                    result = false;
                    break;
                }
            }

            boolean disable = true;

            for (PCargoModel cargo : cargoList) {
                if (!cargo.isDisable()) {
                    disable = false;
                    break;
                }
            }
            if (result) {
                checkedState = 1;
            } else if (disable) {
                checkedState = 3;
            } else {
                checkedState = 0;
            }
        } else {
            for (PCargoModel cargo: cargoList){
                if (!cargo.checkedStateEdit){
                    checkedStateEdit = false;
                    return;
                }
            }
            checkedStateEdit = true;
            return;
        }
    }

    /**
     * Checks each unchecked SKU of each unchecked cargo through doJudgeSkuOnCheck, then refreshes
     * every cargo before the supplier. This order matters because checkAllCargoChecked reads the
     * cargo states that checkAllSkuChecked has just updated.
     */
    public void doJudgeCompanyOnCheck() {
        for (PCargoModel cargo : cargoList) {
            if (!cargo.isChecked()) {
                for (PSKUModel sku : cargo.skuModels) {
                    if (!sku.isCheckedState()) {
                        sku.doJudgeSkuOnCheck(this, cargo);
                    }
                }
            }
            // Runs for every cargo, including ones that were already checked and were skipped
            // above.
            cargo.checkAllSkuChecked(PurchaseMainFragment.editStateArray[tabSource]);
        }
        checkAllCargoChecked();
    }

    /**
     * Clears the supplier, each SKU and each cargo to state 0 before any cross-mix handling or
     * recomputation.
     */
    public void doJudgeCompanyUnCheck() {
        this.checkedState = 0;
        for (PCargoModel cargo : cargoList) {
            for (PSKUModel sku : cargo.skuModels) {
                sku.setState(0);
            }
            cargo.checkedState = 0;
            // The cross-mix follow-up runs only when the tab's manager does not skip cross-mix and
            // this cargo supports it.
            if (PurchaseDataManager.getInstance(tabSource).isSkipCrossMixSale() || !cargo.isSupportCrossMix()) {
                continue;
            }
            cargo.doJudgeCargoUnCheck(this);
        }
        checkAllCargoChecked();
    }

    public boolean isChecked() {
        return checkedState == 1;
    }

    public boolean isDisable() {
        return checkedState == 3;
    }

    /**
     * Returns {number of selected SKUs, sum of their quantities}, skipping null cargos and SKUs.
     * Selection uses checkedStateEdit in edit mode and isCheckedState otherwise. For example,
     * selected SKUs with quantities 3 and 5 give {2, 8}; a null or empty cargoList gives {0, 0}.
     */
    public long[] getCheckedOfferSkuQuantityArray() {
        if (!ListUtil.isEmpty(cargoList)) {
            long num_skus = 0;
            long quantity = 0;
            // Locking cargoList only excludes other code that synchronizes on the same list
            // object.
            synchronized (cargoList) {
                for (PCargoModel cargoModel : cargoList) {
                    if (cargoModel != null && !ListUtil.isEmpty(cargoModel.skuModels)) {
                        for (PSKUModel skuModel : cargoModel.skuModels) {

                            if (skuModel != null && (PurchaseMainFragment.editStateArray[tabSource] ? skuModel.checkedStateEdit : skuModel.isCheckedState())) {
                                num_skus++;
                                quantity += skuModel.quantity;
                            }
                        }
                    }
                }
            }
            return new long[]{num_skus, quantity};
        }
        return new long[]{0, 0};
    }

    /**
     * For example, {2, 8} becomes "共2种8件".
     */
    public String getCheckedOfferSkuQuantity() {
        long[] result = getCheckedOfferSkuQuantityArray();
        StringBuilder sb = new StringBuilder();
        sb.append("共" + result[0] + "种");
        sb.append(result[1] + "件");
        return sb.toString();
    }

    /**
     * Sums totalPrice over SKUs checked in normal mode, even when edit mode is on. The sum is in
     * hundredths, as getCheckedOfferSkuPrice divides it by 100.
     */
    public long getCheckedTotalPrice() {
        long totalPrice = 0;
        if (!ListUtil.isEmpty(cargoList)) {
            synchronized (cargoList) {
                for (PCargoModel cargoModel : cargoList) {
                    for (PSKUModel skuModel : cargoModel.skuModels) {
                        if (skuModel.isCheckedState()) {
                            totalPrice += (skuModel.totalPrice);
                        }
                    }
                }
            }
        }
        return totalPrice;
    }

    /**
     * For example, 12345 formats as "￥123.45", with the leading currency sign and the digits after
     * the point shown at 0.8 relative size. A null cargoList returns an empty builder.
     */
    public SpannableStringBuilder getCheckedOfferSkuPrice() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (cargoList != null) {
            long totalPrice = getCheckedTotalPrice();
            DecimalFormat df = new DecimalFormat("￥##0.00");
            String totalPriceStr = df.format(totalPrice / 100d);
            sb.append(totalPriceStr);
            // If span placement fails, the trace is printed and the builder is returned with the
            // text and any spans already applied.
            try {
                sb.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (totalPriceStr.indexOf(".") != -1) {
                    sb.setSpan(new RelativeSizeSpan(0.8f), totalPriceStr.indexOf(".") + 1, totalPriceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        return sb;
    }

    @Override
    public boolean isMixTypeDone(String mixType) {
        return judgeMixTypeDone(mixType, false);
    }

    @Override
    public boolean isPromotionMixTypeDone(String mixType) {
        return judgeMixTypeDone(mixType, true);
    }

    /**
     * 判断mixType 是否已经成团
     */
    private boolean judgeMixTypeDone(String MixType, boolean isPromotion) {
        PMixRule mixRule;
        if (isPromotion) {
            mixRule = getCompanyPromotionMixRule(MixType);
        } else {
            mixRule = getCompanyMixRule(MixType);
        }
        if (mixRule == null) {
            return false;
        }

        // Totals the same-mix-type cargos. For the common rule, a cargo counts only if it meets
        // its own mix or begin quantity; for promotion, every listed cargo counts. For example,
        // with mixNumber 10 and counted quantities 4 and 6, 10 >= 10 gives true.
        long totalQuantity = 0, totalAmount = 0;
        List<IAliCargo> list = getSameMixTypeCargo(MixType, isPromotion);
        for (IAliCargo cargo : list) {
            if (cargo.isMixBeginQuantityDone() || cargo.isBeginQuantityDone() || isPromotion) {
                totalQuantity += cargo.getCalculateAbleQuantity();
                totalAmount += cargo.getCalculateAblePrice();
            }
        }
        return mixRule.isMatch(totalQuantity, totalAmount);
    }

    /**
     * Prefers the common rule of the config matched by mix type. The purchaseMemberModel.mixConfig
     * map is consulted only in debuggable builds.
     */
    public PMixRule getCompanyMixRule(String mixType) {
        if (null == purchaseMemberModel) {
            return null;
        }
        PMixConfig mixConfig = purchaseMemberModel.getMixConfigByMixType(mixType);
        if (mixConfig != null) {
            return mixConfig.getCommonMixRule();
        }

        if (purchaseMemberModel.mixConfig == null || !GlobalFlags.isDebuggable()) {
            return null;
        }
        return purchaseMemberModel.mixConfig.get(mixType);
    }

    /**
     * Unlike the common rule lookup, there is no map fallback here.
     */
    public PMixRule getCompanyPromotionMixRule(String mixType) {
        if (null == purchaseMemberModel) {
            return null;
        }
        PMixConfig mixConfig = purchaseMemberModel.getMixConfigByMixType(mixType);
        if (mixConfig != null) {
            return mixConfig.getPromotionMixRule();
        }
        return null;
    }


    @Override
    public boolean isSupportPromotionMixSale(String mixType) {
        return !(getCompanyPromotionMixRule(mixType) == null);
    }

    @Override
    public void notifyMixTypeState(String mixType, boolean done, boolean isPromotion, String skuId) {
        List<IAliCargo> list = getSameMixTypeCargo(mixType, isPromotion);
        for (IAliCargo cargo : list) {
            cargo.notifyMixTypeState(done, skuId);
        }
    }

    @Override
    public List<IAliCargo> getSameMixTypeCargo(String mixType, boolean isPromotion) {
        List<IAliCargo> iAliCargos = new ArrayList<IAliCargo>();
        for (PCargoModel model : cargoList) {
            // Promotion matching takes every cargo of the type, while common matching takes only
            // cargos with mixSale. Cargos with an empty mix type never match.
            boolean isSupport = isPromotion | model.mixSale;
            if (!TextUtils.isEmpty(model.getMixType()) && model.getMixType().equals(mixType) && isSupport) {
                iAliCargos.add(model);
            }
        }
        return iAliCargos;
    }

    @Override
    public long getMixNumber(String MixType) {

        // Requires a common rule for MixType, because a null result from getCompanyMixRule is
        // dereferenced directly.
        return getCompanyMixRule(MixType).mixNumber;
    }

    @Override
    public long getMixAmount(String MixType) {
        return getCompanyMixRule(MixType).mixAmount;
    }

    @Override
    public int getTabSource() {
        return tabSource;
    }

    /**
     * Toggles the supplier edit flag and copies it to every SKU and cargo. The recomputation then
     * changes checkedStateEdit only when the tab is in edit mode; otherwise it recomputes
     * checkedState.
     */
    public void updateEditState() {
        checkedStateEdit = !checkedStateEdit;
        for (PCargoModel cargo : cargoList) {
            for (PSKUModel sku : cargo.skuModels) {
                sku.checkedStateEdit = checkedStateEdit;
            }
            cargo.checkedStateEdit = checkedStateEdit;
        }
        checkAllCargoChecked();
    }
}
