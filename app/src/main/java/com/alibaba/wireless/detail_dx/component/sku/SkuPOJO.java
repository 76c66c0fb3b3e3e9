/*
 * Builds the two summary text lines of a SKU component from offer detail data. updatePOJO copies
 * the offer id, sk and selected scene from the temp model. It sets line1 from the local selection
 * when the selected SKUs have a nonzero total select count, otherwise from the first property
 * dimension, and always sets line2 from the second dimension. Set offerDetailData before calling
 * updatePOJO; if any required model is missing, the fields keep their earlier values.
 */
package com.alibaba.wireless.detail_dx.component.sku;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOInfoMap;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuValueModel;
import com.alibaba.wireless.detail_dx.dataadapter.SkuModelAdapter;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.DXTempModel;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.List;

public class SkuPOJO implements ComponentData {

    public DXOfferDetailData offerDetailData;

    String line1;

    String line2;

    String offerId;

    String sk;

    String selectedScene;

    public JSONObject trackInfo;

    public void updatePOJO() {
        if (offerDetailData == null) {
            return;
        }
        DXTempModel tempModel;
        // All three models must be present; otherwise nothing is updated.
        if (offerDetailData.getOrderParamModel() != null
                && (tempModel = offerDetailData.getTempModel()) != null
                && offerDetailData.getSkuModel() != null) {
            offerId = tempModel.getOfferId();
            sk = tempModel.getSk();

            selectedScene = tempModel.getSelectedScene();

            //第一行展示根据是否已选规格作为判断
            if (!CollectionUtil.isEmpty(offerDetailData.selectedSku) && getSelectedSkuCount(offerDetailData.selectedSku) > 0) {//本地如果选了规格的话

                line1 = getSelectedSkuStr();//选中的文案
                line2 = getSkuDimension(1);//第二维度的文案

            } else {
                line1 = getSkuDimension(0);//默认：第一维度的文案
                line2 = getSkuDimension(1);//第二维度的文案
            }


        }
    }

    /**
     * Sums getSelectCount over every item of every selected SKU, e.g. counts 2 and 3 give 5; a
     * null list gives 0.
     */
    private int getSelectedSkuCount(List<SkuBOModel> selectedSkuList) {
        if (selectedSkuList == null) {
            return 0;
        }
        int selectedCount = 0;
        for (SkuBOModel skuBOModel : selectedSkuList) {
            for (SkuBOInfoMap skuBOInfoMap : skuBOModel.getSkuItems()) {
                selectedCount += skuBOInfoMap.getSkuInfo().getSelectCount();
            }
        }
        return selectedCount;

    }

    SkuOfferModel getSkuModel() {
        return SkuModelAdapter.update(offerDetailData, false);
    }

    /**
     * Example: one SKU named 颜色 with item 红 selected yields "选择: 颜色/红; ", trailing separator
     * included.
     */
    private String getSelectedSkuStr() {
        if (offerDetailData.selectedSku == null || offerDetailData.selectedSku.size() == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        // A single selected SKU named 默认 short-circuits to just 默认.
        if (offerDetailData.selectedSku.size() == 1
                &&
                offerDetailData.selectedSku.get(0).getSkuName().equals("默认")//默认的话只显示默认
        ) {

            builder.append("默认");
        } else {//选中的规格文案

            builder.append("选择: ");
            for (SkuBOModel skuBOModel : offerDetailData.selectedSku) {
                for (SkuBOInfoMap item : skuBOModel.getSkuItems()) {
                    // Items with zero count are left out of the text.
                    if (item.getSkuInfo().getSelectCount() > 0) {
                        builder.append(skuBOModel.getSkuName())
                                .append("/")
                                .append(item.getSkuItemName()).append("; ");
                    }

                }
            }

        }

        return builder.toString();
    }

    /**
     * With no property dimensions the text is 默认; an index past the last dimension gives an empty
     * string and a negative index is clamped to 0.
     */
    private String getSkuDimension(int index) {
        int skuDimension = getSkuVectorCount();

        if (skuDimension == 0) return "默认";
        if (index >= skuDimension) return "";
        else if (index < 0) index = 0;
        StringBuilder builder = new StringBuilder();
        SkuModel skuModel = offerDetailData.getSkuModel().getSkuProps().get(index);

        List<SkuValueModel> skuValues = skuModel.getValue();

        // Joins the decoded value names with " | ", e.g. A, B, C gives "A | B | C".
        for (SkuValueModel value : skuValues) {
            builder.append(value.getDecodedName());
            if (skuModel.getValue().indexOf(value) != skuModel.getValue().size() - 1) {
                builder.append(" | ");
            }
        }

        return builder.toString();
    }

    /**
     * Returns 0 when the property list is null, which getSkuDimension treats as 默认.
     */
    private int getSkuVectorCount() {
        if (offerDetailData.getSkuModel().getSkuProps() != null) {
            return offerDetailData.getSkuModel().getSkuProps().size();
        }
        return 0;
    }
}
