/*
 * Styles the consign action button from an operate-bar model: image mode uses the bar's image and
 * back color, while text mode picks a fixed grey or orange color depending on the bar's grey flag.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import android.graphics.Color;

import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferOperateBar;
import com.pnf.dex2jar4;

public class DxConsignComponentData extends BaseButtonComponentData {
    protected void updateUIData(OfferOperateBar bar) {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        if ("img".equals(bar.getDisplayType())) {
            int color;
            try {
                // If parsing the server back color throws, the catch logs it and falls back to a
                // fixed hex color, so image mode always gets a color.
                color = Color.parseColor(bar.getBackColor());
            } catch (Exception e) {
                e.printStackTrace();
                color = Color.parseColor("#ffdd7c");
            }
            setUI(bar.getImgUrl(), color, 0, 0);
        } else if (bar.isGrey()) {
            setUI(null, Color.parseColor("#999999"), 18, Color.parseColor("#ffffff"));
        } else {
            setUI(null, Color.parseColor("#ff7300"), 18, Color.parseColor("#ffffff"));
        }
    }

    /**
     * Fixed key this subclass reports to its base class, distinguishing it from other button
     * subclasses.
     */
    protected String getButtonType() {
        return "consign";
    }
}
