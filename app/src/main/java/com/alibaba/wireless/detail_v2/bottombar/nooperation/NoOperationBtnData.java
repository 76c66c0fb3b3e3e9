/*
 * Data for the no-operation bottom button, identified by the "noOperate" button type.
 */
package com.alibaba.wireless.detail_v2.bottombar.nooperation;

import com.alibaba.wireless.detail_v2.bottombar.BaseBtnData;

public class NoOperationBtnData extends BaseBtnData {


    @Override
    protected String btnType() {
        return "noOperate";
    }
}
