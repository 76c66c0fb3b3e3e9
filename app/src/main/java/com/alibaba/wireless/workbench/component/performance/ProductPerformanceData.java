/*
 * One product entry, the element type of both lists in ProductPerformanceCardPOJO.
 */
package com.alibaba.wireless.workbench.component.performance;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

public class ProductPerformanceData {
    /**
     * Display values that may change are OBField holders created at construction; img, name and
     * the identifying strings below are plain fields.
     */
    public OBField<Integer> medal = new OBField<>();
    public OBField<Boolean> showMedal = new OBField<>();
    @UIField
    public String img;

    public OBField<String> ranking = new OBField<>();
    public OBField<Integer> rankingBg = new OBField<>();

    public OBField<String> amount = new OBField<>();
    public OBField<Integer> amountColor = new OBField<>();
    public OBField<Integer> amountBg = new OBField<>();

    @UIField
    public String name;
    /**
     * These are plain strings kept apart from the OBField amount, so setting one does not update
     * the other.
     */
    public String pvAmount;
    public String saleAmount;
    public String offerId;
    public String url;
}
