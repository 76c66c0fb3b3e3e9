/*
 * Bottom-bar button data whose btnType is the fixed "consign_df" key.
 */
package com.alibaba.wireless.detail_v2.bottombar.consigndf;

import com.alibaba.wireless.detail_v2.bottombar.BaseBtnData;

public class ConsignDfBtnData extends BaseBtnData {

    @Override
    protected String btnType() {
        return "consign_df";
    }
}
