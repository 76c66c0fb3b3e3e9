/*
 * Card model for coupons that carries no data of its own and only reports card type 5 through
 * getType.
 */
package com.alibaba.wireless.wangwang.uikit.model.card;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AliCouponCard implements ICardModel {
    static {
        ReportUtil.addClassCallTime(-271503263);
        ReportUtil.addClassCallTime(1735153379);
    }

    @Override
    public int getType() {
        return 5;
    }
}
