/*
 * Selects the "dxOrder" bar entry and computes its display values. Image mode uses the parsed back
 * colour, falling back to a default on any parse error, with zero font values. Text mode uses a
 * grey palette for grey bars and otherwise white text on orange, both at 18 sp.
 */
package com.alibaba.wireless.detail_v2.bottombar.dxorder;

import android.graphics.Color;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferOperateBar;

public class DxOrderBtnComponentData extends BaseBtnComponentData {

    @Override
    protected String getButtonType() {
        return  "dxOrder";
    }

    @Override
    protected void updateUIData(OfferOperateBar data) {
        if ("img".equals(data.getDisplayType())) {
            int backcolorInt;
            try {
                backcolorInt = Color.parseColor(data.getBackColor());
            } catch (Exception e) {
                e.printStackTrace();
                backcolorInt = Color.parseColor("#ffdd7c");
            }
            setUI(data.getImgUrl(), backcolorInt, 0, 0);
        } else {
            if (data.isGrey()) {
                setUI(null, Color.parseColor("#e5e5e5"),  18, Color.parseColor("#999999"));
            } else {
                setUI(null, 0xFFFF7300,  18, 0xFFFFFFFF);
            }
        }
    }
}
