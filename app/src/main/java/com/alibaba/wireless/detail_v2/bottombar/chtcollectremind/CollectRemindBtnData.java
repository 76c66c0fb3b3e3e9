/*
 * Bottom-bar button data whose overridden btnType returns the fixed type string "noOperate",
 * regardless of any other state.
 */
package com.alibaba.wireless.detail_v2.bottombar.chtcollectremind;

import com.alibaba.wireless.detail_v2.bottombar.BaseBtnData;

public class CollectRemindBtnData extends BaseBtnData {

    @Override
    protected String btnType() {
        return "noOperate";
    }

}
