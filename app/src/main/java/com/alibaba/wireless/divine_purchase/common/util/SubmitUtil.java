/*
 * Counts and collects the SKUs in a company or cargo that are in the checked state, turning them
 * into SubmitSkuItemModel entries, and formats a price given in cents as a yuan string. The checks
 * nest. A SKU qualifies when isCheckedState is true. A cargo qualifies when it is checked itself
 * or any of its SKUs qualifies. A company qualifies when it is of normal type and either checked
 * or has a qualifying cargo. The company-level count and list first filter cargos with
 * isCargoSubmitAble, then take only qualifying SKUs, so a checked cargo with no checked SKUs adds
 * nothing. Null or empty inputs give 0, false or an empty list.
 */
package com.alibaba.wireless.divine_purchase.common.util;

import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.divine_purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PSKUModel;
import com.alibaba.wireless.divine_purchase.mtop.model.calculate.SubmitSkuItemModel;
import com.alibaba.wireless.util.CollectionUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SubmitUtil implements DiagnoseKey {
    private transient static ISurgeon $surgeonFlag;

    /**
     * Every method is static, so this shared instance carries no state of its own.
     */
    static private SubmitUtil instance = new SubmitUtil();
    
    public static SubmitUtil getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (SubmitUtil) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return instance;
    }
    
    public static int getSubmitAbleSkuCountOfCompany(PCompanyModel pCompanyModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{pCompanyModel});
        }
        int skuCount = 0;
        // For example, cargos holding two checked SKUs and zero checked SKUs give a count of 2,
        // even if the second cargo is itself checked.
        if(pCompanyModel != null && !CollectionUtil.isEmpty(pCompanyModel.cargoList)) {
            for(PCargoModel pCargoModel: pCompanyModel.cargoList) {
                if(isCargoSubmitAble(pCargoModel)) {
                    skuCount += getSubmitAbleSkuCountOfCargo(pCargoModel);
                }
            }
        }
        return skuCount;
    }


    public static List<SubmitSkuItemModel>  getSubmitAbleSkuOfCompany(PCompanyModel pCompanyModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (List<SubmitSkuItemModel>) surgeon.surgeon$dispatch("3", new Object[]{pCompanyModel});
        }
        List<SubmitSkuItemModel>  list = new ArrayList<>();
        if(pCompanyModel != null && !CollectionUtil.isEmpty(pCompanyModel.cargoList)) {
            for(PCargoModel pCargoModel: pCompanyModel.cargoList) {
                // A cargo that passes the cargo check still contributes only its individually
                // checked SKUs, so the result can be empty for a checked company.
                if(isCargoSubmitAble(pCargoModel)) {
                    list.addAll(getSubmitAbleSkuOfCargo(pCargoModel));
                }
            }
        }
        return list;
    }

    public static List<SubmitSkuItemModel> getSubmitAbleSkuOfCargo(PCargoModel pCargoModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (List<SubmitSkuItemModel>) surgeon.surgeon$dispatch("4", new Object[]{pCargoModel});
        }
        List<SubmitSkuItemModel>  list = new ArrayList<>();
        if(pCargoModel != null && !CollectionUtil.isEmpty(pCargoModel.skuModels)) {
            for(PSKUModel pskuModel: pCargoModel.skuModels) {
                if(isSkuSubmitAble(pskuModel)) {
                    // Each item joins SKU-level fields (cartId, specId, quantity) with cargo-level
                    // fields (cargoIdentity, flow) taken from the enclosing cargo.
                    SubmitSkuItemModel model = new SubmitSkuItemModel(pskuModel.cartId,pCargoModel.cargoIdentity, pskuModel.specId, pCargoModel.flow, pskuModel.quantity);
                    list.add(model);
                }
            }
        }
        return list;
    }

    public static int getSubmitAbleSkuCountOfCargo(PCargoModel pCargoModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{pCargoModel});
        }
        int skuCount = 0;
        if(pCargoModel != null && !CollectionUtil.isEmpty(pCargoModel.skuModels)) {
            for(PSKUModel pskuModel: pCargoModel.skuModels) {
                if(isSkuSubmitAble(pskuModel)) {
                    skuCount++;
                }
            }
        }
        return skuCount;
    }
    
    public static boolean isCompanySubmitAble(PCompanyModel pCompanyModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{pCompanyModel});
        }
        // Companies that are not of normal type are never submittable, even when checked.
        if(pCompanyModel == null || !pCompanyModel.isTypeNormal()) {
            return false;
        }
        // A checked company returns true at once, without looking at its cargos.
        if(pCompanyModel.isChecked()) {
            return true;
        }
        if(!CollectionUtil.isEmpty(pCompanyModel.cargoList)) {
            for(PCargoModel pCargoModel: pCompanyModel.cargoList) {
                if(pCargoModel == null) {
                    continue;
                }
                if(isCargoSubmitAble(pCargoModel)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public static boolean isCargoSubmitAble(PCargoModel pCargoModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{pCargoModel});
        }
        if(pCargoModel == null) {
            return false;
        }
        // A checked cargo counts as submittable even if none of its SKUs are in the checked state.
        if(pCargoModel.isChecked()) {
            return true;
        }
        if(!CollectionUtil.isEmpty(pCargoModel.skuModels)) {
            for(PSKUModel pskuModel : pCargoModel.skuModels) {
                if(isSkuSubmitAble(pskuModel)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public static boolean isSkuSubmitAble(PSKUModel skuModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{skuModel});
        }
        // A null SKU is treated as not submittable, so lists containing nulls are safe to walk
        // here.
        if(skuModel != null && skuModel.isCheckedState()) {
            return true;
        }
        return false;
    }
    
    public static SpannableStringBuilder formatTotalPrice(long totalPrice) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (SpannableStringBuilder) surgeon.surgeon$dispatch("9", new Object[]{totalPrice});
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        //价格单位为分,除以100.0后保留两位小数
        DecimalFormat format = new DecimalFormat("￥##0.00");
        // Dividing by 100.0 keeps the cents. For example, 12345 becomes 123.45 and formats as
        // "￥123.45", and 5 becomes "￥0.05" because of the "0.00" pattern.
        String priceStr = format.format(totalPrice/100.0);
        builder.append(priceStr);
        try {
            // The first character, the currency sign for non-negative amounts, is drawn at 80%
            // size.
            builder.setSpan(new RelativeSizeSpan(0.8f),0,1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            if( priceStr.indexOf(".") != -1) {
                // The digits after the decimal point are also shrunk to 80%, so in "￥123.45" both
                // "￥" and "45" appear smaller than "123.".
                builder.setSpan(new RelativeSizeSpan(0.8f),priceStr.indexOf(".")+1,priceStr.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (IndexOutOfBoundsException e) {
            // On a bad span range, the builder is still returned, holding the text and any span
            // already applied.
            e.printStackTrace();
        }
        return builder;
    }
}
