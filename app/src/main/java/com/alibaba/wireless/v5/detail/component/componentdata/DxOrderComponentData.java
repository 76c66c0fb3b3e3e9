/*
 * Styles the order button from an operate-bar model, using the bar's image and back color in image
 * mode, or fixed grey or orange colors in text mode.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import android.graphics.Color;

import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferOperateBar;
import com.pnf.dex2jar4;

public class DxOrderComponentData extends BaseButtonComponentData {
    protected void updateUIData(OfferOperateBar bar) {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        if ("img".equals(bar.getDisplayType())) {
            // The fallback color is set before the try, so a failed parse keeps it and image mode
            // always gets a color.
            int color = Color.parseColor("#ffdd7c");
            try {
                color = Color.parseColor(bar.getBackColor());
            } catch (Exception e) {
                e.printStackTrace();
            }
            setUI(bar.getImgUrl(), color, 0, 0);
        } else if (bar.isGrey()) {
            setUI(null, Color.parseColor("#e5e5e5"), 18, Color.parseColor("#999999"));
        } else {
            // Colors here are passed as ready int values rather than parsed from hex strings as in
            // the other branches.
            setUI(null, -36096, 18, -1);
        }
    }

    protected String getButtonType() {
        return "dxOrder";
    }
}
