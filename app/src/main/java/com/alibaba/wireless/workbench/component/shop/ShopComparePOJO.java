/*
 * Data for the shop-compare card. It holds the raw counts and diff percentages in model, the error
 * fields and the style. It also holds the observable flags and the cell list that
 * WorkbenchShopCompareCard.setCardStyle derives from them before binding.
 */
package com.alibaba.wireless.workbench.component.shop;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.POJOField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;

import java.util.List;
import java.util.Map;

public class ShopComparePOJO implements ComponentData {

    /**
     * Starts as a default instance, so setCardStyle can read style fields even when no parsed
     * style replaces it.
     */
    @POJOField
    public WorkbenchCommonStyle style = new WorkbenchCommonStyle();
    public String errorCode;
    public String errorMsg;
    public ModelBean model;
    public Map<String, Object> header;
    public Map<String, Object> componentStyle;
    @UIField
    public List<ShopCompareContentPOJO> list;

    public OBField<Boolean> isShowTitle = new OBField<>();
    public OBField<Boolean> isShowContent = new OBField<>();
    public OBField<String> eMsg = new OBField<>();
    public OBField<Boolean> isShowError = new OBField<>();

    /**
     * When this is true, or when model is null, the card shows the error view instead of the three
     * metric cells.
     */
    public boolean hasError;

    /**
     * Values are strings exactly as received. An empty value or "-" marks a missing figure, and
     * any minus sign inside a diff percentage is read as a drop.
     */
    public class ModelBean {
        public String exposureCount;
        public String exposureDiffPercent;
        public String pvCount;
        public String pvDiffPercent;
        public String buyerCount;
        public String buyerDiffPercent;
    }
}
