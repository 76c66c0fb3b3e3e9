/*
 * Tags this button data with the "remind" type through btnType.
 */
package com.alibaba.wireless.detail_v2.bottombar.remind;

import com.alibaba.wireless.detail_v2.bottombar.BaseBtnData;

public class RemindBtnData extends BaseBtnData {
    @Override
    protected String btnType() {
        return "remind";
    }
}
