/*
 * Styles the free-order button from an operate-bar model: image mode uses the bar's image and back
 * color, while text mode uses fixed grey or orange colors depending on the grey flag.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import android.graphics.Color;

import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferOperateBar;
import com.pnf.dex2jar4;

public class FreeOrderButtonData extends BaseButtonComponentData {
    protected String getButtonType() {
        return "freeOrder";
    }

    protected void updateUIData(OfferOperateBar bar) {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        if ("img".equals(bar.getDisplayType())) {
            // A fixed default is set first, so a parse failure leaves image mode with that color.
            int color = Color.parseColor("#ffdd7c");
            try {
                color = Color.parseColor(bar.getBackColor());
            } catch (Exception e) {
                e.printStackTrace();
            }
            setUI(bar.getImgUrl(), color, 0, 0);
        } else if (bar.isGrey()) {
            // Grey bars get a light background and grey text instead of the orange-and-white
            // style.
            setUI(null, Color.parseColor("#e5e5e5"), 18, Color.parseColor("#999999"));
        } else {
            setUI(null, Color.parseColor("#ff7300"), 18, Color.parseColor("#ffffff"));
        }
    }
}
