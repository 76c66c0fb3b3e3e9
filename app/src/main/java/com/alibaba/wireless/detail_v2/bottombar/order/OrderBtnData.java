/*
 * Data for the order bottom button, identified by the "order" button type.
 */
package com.alibaba.wireless.detail_v2.bottombar.order;

import com.alibaba.wireless.detail_v2.bottombar.BaseBtnData;

public class OrderBtnData extends BaseBtnData {

    @Override
    protected String btnType() {
        return "order";
    }
}
