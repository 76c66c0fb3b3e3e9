/*
 * Bottom-bar button data whose overridden btnType returns the fixed type string "order",
 * regardless of any other state.
 */
package com.alibaba.wireless.detail_v2.bottombar.chtaddcart;

import com.alibaba.wireless.detail_v2.bottombar.BaseBtnData;

public class ChtAddCartBtnData extends BaseBtnData {

    @Override
    protected String btnType() {
        return "order";
    }
}
