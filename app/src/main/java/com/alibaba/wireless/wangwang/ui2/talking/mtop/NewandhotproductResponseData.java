package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.wireless.wangwang.uikit.model.HotProductModel;
import com.alibaba.wireless.wangwang.uikit.model.NewProductModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the new and hot offers query: the seller's new and best-selling offers, and the pages
 * that list them.
 */
public class NewandhotproductResponseData implements IMTOPDataObject {
    public NewProductModel newProductModel;
    public HotProductModel hotProductModel;
    public String newProductUrl;
    public String hotProductUrl;
}
