/*
 * Binds the add-to-cart button to the operate-bar entry of type "addCart".
 */
package com.alibaba.wireless.detail_v2.bottombar.addcart;

import com.alibaba.wireless.detail_v2.bottombar.BaseBtnData;

public class AddCartBtnData extends BaseBtnData {

    @Override
    protected String btnType() {
        return "addCart";
    }
}
