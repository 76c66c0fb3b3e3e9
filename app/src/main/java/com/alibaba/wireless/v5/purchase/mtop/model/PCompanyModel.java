/*
 * Company-level group in the purchase list: it holds the company's cargo list and aggregates the
 * SKUs inside each cargo for selection, counts, price totals and the company's mix-sale
 * thresholds. Selection runs in two modes, and PurchaseMainFragment.editStateArray[tabSource]
 * picks one: edit mode reads the boolean checkedStateEdit flags, while normal mode reads the
 * integer checkedState values. Changes go downward from company to cargo to SKU, or come in
 * through PSKUModel's judge methods. After each change, the cargo aggregate must be recomputed
 * before checkAllCargoChecked, because the company state is derived from the cargo states.
 */
package com.alibaba.wireless.v5.purchase.mtop.model;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import com.alibaba.wireless.purchase.IAliCargo;
import com.alibaba.wireless.purchase.IAliCompany;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.v5.purchase.fragment.PurchaseMainFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PCompanyModel implements IAliCompany {
    //普通
    public static final int TYPE_NORMAL = 0;
    //超出
    public static final int TYPE_OUT = 1;
    //分割
    public static final int TYPE_DIVIDER = 2;
    
    /**
     * Row kind, compared against the TYPE_NORMAL, TYPE_OUT and TYPE_DIVIDER constants by the
     * isType methods.
     */
    public int type;
    public List<PCargoModel> cargoList;
    public PCompany purchaseMemberModel;
    /**
     * Index into PurchaseMainFragment.editStateArray that decides whether edit-mode or normal
     * selection applies to this company.
     */
    public int tabSource = 0;

    // 1:全选状态,0:非全选状态,3:禁用
    public int checkedState = 0;
    /**
     * Edit-mode selection flag, kept separate from checkedState so edit and settlement selections
     * do not overwrite each other.
     */
    public boolean checkedStateEdit;

    public boolean isTypeNormal() {
        return type == TYPE_NORMAL;
    }

    public boolean isTypeDevider() {
        return type == TYPE_DIVIDER;
    }

    public boolean isTypeOut() {
        return type == TYPE_OUT;
    }

    /**
     * Returns {number of selected SKUs, sum of their quantities}; for example, two selected SKUs
     * with quantities 3 and 5 give {2, 8}. Null cargos, null SKUs and empty SKU lists are skipped,
     * and a null cargoList gives {0, 0}.
     */
    public long[] getCheckedOfferSkuQuantityArray() {
        long count = 0;
        long quantity = 0;
        if (cargoList != null) {
            for (PCargoModel offerInfo : cargoList) {
                if (offerInfo != null && !CollectionUtil.isEmpty(offerInfo.skuModels)) {
                    for (PSKUModel skuModel : offerInfo.skuModels) {
                        if (skuModel != null) {
                            // 编辑 && 结算 状态下的区别
                            if (PurchaseMainFragment.editStateArray[tabSource] ? skuModel.checkedStateEdit : skuModel.isCheckedState()) {
                                count++;
                                quantity += skuModel.quantity;
                            }
                        }
                    }
                }
            }
        }
        return new long[]{count, quantity};
    }

    /**
     * 获取选中sku信息“共X种XX件”
     *
     * @return
     */
    public String getCheckedOfferSkuQuantity() {
        long[] countQuantity = getCheckedOfferSkuQuantityArray();
        return "共" + countQuantity[0] + "种" + countQuantity[1] + "件";
    }

    /**
     * 获取选中sku totalPrice 总价（单位：分）
     *
     * @return
     */
    public long getCheckedTotalPrice() {
        // Sums totalPrice in cents over SKUs for which isCheckedState is true, ignoring edit mode;
        // expects cargoList and every skuModels list to be non-null.
        long totalPrice = 0;
        for (PCargoModel offerInfo : cargoList) {
            for (PSKUModel skuModel : offerInfo.skuModels) {
                if (skuModel.isCheckedState()) {
                    totalPrice += skuModel.totalPrice;
                }
            }
        }
        return totalPrice;
    }

    /**
     * 获取选中sku价格信息“价格”
     *
     * @return
     */
    public SpannableStringBuilder getCheckedOfferSkuPrice() {
        SpannableStringBuilder price = new SpannableStringBuilder();
        if (cargoList != null) {
            long checkedTotalPrice = getCheckedTotalPrice();
            // The pattern always keeps two decimals and at least one integer digit, so 12345 cents
            // becomes "￥123.45" and 0 becomes "￥0.00".
            DecimalFormat fnum = new DecimalFormat("￥##0.00");
            // 分->元
            String dollar = fnum.format(checkedTotalPrice / 100.0);
            price.append(dollar);

            // 设置标签的样式
            try {
                // Shrinks only the first character, the currency sign, and then the digits after
                // the decimal point, so "45" in "￥123.45" is smaller than "123".
                price.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (dollar.indexOf(".") != -1) {
                    price.setSpan(new RelativeSizeSpan(0.8f), dollar.indexOf(".") + 1, dollar.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        return price;
    }

    /**
     * Company checkedState values: 1 means all selected, 3 means disabled, and 0 is anything else.
     */
    public boolean isChecked() {
        return checkedState == 1;
    }

    public boolean isDisable() {
        return checkedState == 3;
    }

    /**
     * 全选刷新
     */
    public void checkAllCargoChecked() {
        //编辑状态刷新
        if (PurchaseMainFragment.editStateArray[tabSource]) {
            boolean allChecked = true;
            for (PCargoModel model : cargoList) {
                if (!model.checkedStateEdit) {
                    allChecked = false;
                    break;
                }
            }
            checkedStateEdit = allChecked;
        } else {
            boolean allChecked = true;
            for (PCargoModel model : cargoList) {
                if (!model.isChecked()) {
                    allChecked = false;
                    break;
                }
            }
            boolean allDisable = true;//全部禁用
            for (PCargoModel model : cargoList) {
                if (!model.isDisable()) {
                    allDisable = false;
                    break;
                }
            }
            if (allChecked){
                checkedState = 1;
            } else if (allDisable) {
                checkedState = 3;
            } else {
                checkedState = 0;
            }
        }
    }

    /**
     * 获取公司层起批量是否满足
     * @param mixType 起批类型
     * @return
     */
    @Override
    public boolean isMixTypeDone(String mixType) {
        // Returns false when the company has no rule for mixType. Otherwise only cargos that meet
        // their own mix or single-item start quantity contribute. Reaching either threshold is
        // enough: with mixNumber 10, contributing quantities 4 and 7 sum to 11 and pass, whatever
        // the amount.
        boolean completeMixQuantity = false;
        PMixRule companyMixRule = getCompanyMixRule(mixType);
        if (companyMixRule != null){
            // Long accumulators: the long totals from each cargo are added in long arithmetic.
            long allQuantity = 0;
            long allPrice = 0;
            List<IAliCargo> sameMixTypeList = getSameMixTypeCargo(mixType);
            for (IAliCargo cargo : sameMixTypeList) {
                if (cargo.isMixBeginQuantityDone() || cargo.isBeginQuantityDone()){
                    allQuantity += cargo.getCalculateAbleQuantity();
                    allPrice += cargo.getCalculateAblePrice();
                }
            }
            if (allQuantity >= companyMixRule.mixNumber || allPrice >= companyMixRule.mixAmount){
                completeMixQuantity = true;
            }
        }
        return completeMixQuantity;
    }

    /**
     * 获取公司层的起批规则
     */
    public PMixRule getCompanyMixRule(String mixType){
        // Returns null when the member model, its mixConfig, or the entry for mixType is missing.
        PMixRule companyMixRule = null;
        if (purchaseMemberModel != null){

            if (purchaseMemberModel.mixConfig != null){
                companyMixRule = purchaseMemberModel.mixConfig.get(mixType);
            }
        }

        return companyMixRule;
    }

    /**
     * 获取相同类型的商品
     * @param mixType  起批类型
     * @return
     */
    @Override
    public List<IAliCargo> getSameMixTypeCargo(String mixType) {
        // Builds a new list on each call, in cargoList order, with only the cargos whose non-empty
        // mix type equals mixType and whose mixSale is set.
        List<IAliCargo> sameMixTypeList = new ArrayList<IAliCargo>();
        for (PCargoModel cargo : cargoList) {
            if (!TextUtils.isEmpty(cargo.getMixType())){
                if (cargo.getMixType().equals(mixType)){
                    if (cargo.mixSale){
                        sameMixTypeList.add(cargo);
                    }
                }
            }
        }
        return sameMixTypeList;
    }

    /**
     * 统一的起批量控制
     * @param mixType
     * @param mixBeginQuantityDone
     * @param errorInfo
     */
    @Override
    public void notifyMixTypeState(String mixType, boolean mixBeginQuantityDone, String errorInfo) {
        // Pushes the company-level result and error text to every cargo in the same mix group, so
        // that they show one shared outcome.
        List<IAliCargo> sameMixTypeList = getSameMixTypeCargo(mixType);
        for (IAliCargo cargo : sameMixTypeList) {
            cargo.notifyMixTypeState(mixBeginQuantityDone, errorInfo);
        }
    }

    /**
     * 全选,对cargo下的所有sku进行judge
     */
    public void doJudgeCompanyOnCheck() {
        // Only unchecked SKUs in cargos that are not fully checked go through the judge, so
        // already-selected SKUs keep their state. Each cargo's aggregate is refreshed even when no
        // SKU was judged.
        for (PCargoModel cargo : cargoList) {
            if (!cargo.isChecked()){
                for (PSKUModel sku : cargo.skuModels) {
                    if (!sku.isCheckedState()) {
                        sku.doJudgeSkuOnCheck(this, cargo);
                    }
                }
            }
            cargo.checkAllSkuChecked(PurchaseMainFragment.editStateArray[tabSource]);
        }
        checkAllCargoChecked();
    }

    /**
     * 取消全选,对cargo下的所有sku进行judge
     */
    public void doJudgeCompanyUnCheck() {
        // Resets every SKU and cargo to state 0 without judging, then recomputes the company state
        // from the reset cargos.
        checkedState = 0;
        for (PCargoModel cargo : cargoList) {
            for (PSKUModel sku : cargo.skuModels) {
                sku.setState(0);
            }
            cargo.checkedState = 0;
        }
        checkAllCargoChecked();
    }

    /**
     * 更新编辑状态为选中（编辑状态下）
     */
    public void updateEditState() {
        // Toggles the company edit flag and copies it to every cargo and SKU. The recompute that
        // follows therefore agrees with the toggle unless cargoList is empty, in which case it
        // forces the flag to true.
        checkedStateEdit =!checkedStateEdit;
        for (PCargoModel cargo : cargoList) {
            for (PSKUModel sku : cargo.skuModels) {
                sku.checkedStateEdit = checkedStateEdit;
            }
            cargo.checkedStateEdit = checkedStateEdit;
        }
        checkAllCargoChecked();
    }

    @Override
    public long getMixNumber(String mixType) {
        // Expects a rule to exist for mixType, since the result of getCompanyMixRule is
        // dereferenced directly.
        return getCompanyMixRule(mixType).mixNumber;
    }

    @Override
    public long getMixAmount(String mixType) {
        // Amount threshold in cents; it has the same precondition as getMixNumber.
        return getCompanyMixRule(mixType).mixAmount;
    }
}
