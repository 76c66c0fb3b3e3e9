/*
 * Decides which purchase-cart entries can be submitted, collects them for an order request, and
 * formats a price given in cents. A SKU counts when it is in the checked state. A cargo counts
 * when it is itself checked or holds such a SKU, and a company when it is of normal type and
 * checked or holds such a cargo. The count and collect methods walk the same company, cargo and
 * SKU path, so a company's list has as many items as its count.
 */
package com.alibaba.wireless.v5.purchase.common.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.v5.purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.v5.purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.v5.purchase.mtop.model.PSKUModel;
import com.alibaba.wireless.v5.purchase.mtop.model.calculate.SubmitSkuItemModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SubmitUtil implements DiagnoseKey {

    /**
     * Eagerly created shared instance that holds no fields, since every method here is static.
     */
    private static SubmitUtil instance = new SubmitUtil();

    public static SubmitUtil getInstance() {
        return instance;
    }

    public static int getSubmitAbleSkuCountOfCompany(PCompanyModel model) {
        int totalCount = 0;

        if (model == null || CollectionUtil.isEmpty(model.cargoList)) {
            return totalCount;
        }

        // Null cargos are skipped because isCargoSubmitAble returns false for them; a checked
        // cargo with no checked SKU passes yet adds zero.
        for (PCargoModel cargoModel : model.cargoList) {
            if (isCargoSubmitAble(cargoModel)) {
                totalCount += getSubmitAbleSkuCountOfCargo(cargoModel);
            }
        }

        return totalCount;
    }

    /**
     * Returns a new list each call, empty for a null company or an empty cargo list.
     */
    public static List<SubmitSkuItemModel> getSubmitAbleSkuOfCompany(PCompanyModel model) {
        List<SubmitSkuItemModel> result = new ArrayList<>();

        if (model == null || CollectionUtil.isEmpty(model.cargoList)) {
            return result;
        }

        for (PCargoModel cargoModel : model.cargoList) {
            if (isCargoSubmitAble(cargoModel)) {
                result.addAll(getSubmitAbleSkuOfCargo(cargoModel));
            }
        }

        return result;
    }

    public static List<SubmitSkuItemModel> getSubmitAbleSkuOfCargo(PCargoModel model) {
        List<SubmitSkuItemModel> result = new ArrayList<>();
        if (model == null) {
            return result;
        }

        if (CollectionUtil.isEmpty(model.skuModels)) {
            return result;
        }

        for (PSKUModel skuModel : model.skuModels) {
            if (isSkuSubmitAble(skuModel)) {
                // Each item joins per-SKU values (cart id, spec id, quantity) with the owning
                // cargo's identity and flow; three SKUs with two checked yield two items.
                SubmitSkuItemModel submitSkuItemModel = new SubmitSkuItemModel(skuModel.cartId, model.cargoIdentity, skuModel.specId, model.flow, skuModel.quantity);
                result.add(submitSkuItemModel);
            }
        }
        return result;
    }

    public static int getSubmitAbleSkuCountOfCargo(PCargoModel model) {
        int totalCount = 0;

        if (model == null) {
            return totalCount;
        }

        if (CollectionUtil.isEmpty(model.skuModels)) {
            return totalCount;
        }

        // Counts exactly the SKUs that getSubmitAbleSkuOfCargo turns into items.
        for (PSKUModel skuModel : model.skuModels) {
            if (isSkuSubmitAble(skuModel)) {
                totalCount++;
            }
        }
        return totalCount;
    }

    public static boolean isCompanySubmitAble(PCompanyModel model) {
        // 并不能判断整个购物车是否可以下单，只是判断某个company是否可以下单
        if (model == null || !model.isTypeNormal()) {
            return false;
        }

        // A checked company is submittable even with an empty cargo list; the cargo scan runs only
        // for unchecked ones.
        if (model.isChecked()) {
            return true;
        }

        if (CollectionUtil.isEmpty(model.cargoList)) {
            return false;
        }

        for (PCargoModel cargoModel : model.cargoList) {
            if (cargoModel == null) {
                continue;
            }

            if (isCargoSubmitAble(cargoModel)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isCargoSubmitAble(PCargoModel model) {
        if (model == null) {
            return false;
        }

        // A checked cargo is submittable without looking at its SKUs.
        if (model.isChecked()) {
            return true;
        }

        if (CollectionUtil.isEmpty(model.skuModels)) {
            return false;
        }

        for (PSKUModel skuModel : model.skuModels) {
            if (isSkuSubmitAble(skuModel)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSkuSubmitAble(PSKUModel model) {
        if (model == null) {
            return false;
        }
        // Only the checked state decides; quantity is not consulted.
        return model.isCheckedState();
    }

    public static SpannableStringBuilder formatTotalPrice(long totalPrice) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        DecimalFormat df = new DecimalFormat("￥##0.00");
        // Cents to yuan: 12345 renders as "￥123.45", and 5 as "￥0.05" because the pattern forces
        // one integer digit and two decimals.
        String textPrice = df.format((double) totalPrice / 100.0);
        spannableStringBuilder.append(textPrice);
        try {
            // Shrinks the first character, the currency sign for non-negative amounts, to 80%
            // size.
            spannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // DecimalFormat uses the default locale's separator, so where that is not "." only the
            // first character is shrunk.
            if (textPrice.indexOf(".") != -1) {
                // Shrinks the fraction digits, e.g. "45" in "￥123.45".
                spannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), textPrice.indexOf(".") + 1, textPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (IndexOutOfBoundsException e) {

            // The exception is caught so the plain formatted text is still returned.
            e.printStackTrace();
        }

        return spannableStringBuilder;
    }

}
