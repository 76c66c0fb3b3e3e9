/*
 * Plain data holder that adds group-buy fields to AbsPriceVM: prices, a rule, current and total
 * counts, and progress-bar text and color.
 */
package com.alibaba.wireless.cht.component.price.groupbuy;

import com.alibaba.wireless.cht.component.price.AbsPriceVM;

public class GroupBuyPriceVM extends AbsPriceVM {
    public String price;
    public String rule;
    public String singlePrice;
    public int curCount;
    public int totalCount;

    public String processingDesc;
    public String progressBarDesc;
    public String progressBarDescColor;
}
