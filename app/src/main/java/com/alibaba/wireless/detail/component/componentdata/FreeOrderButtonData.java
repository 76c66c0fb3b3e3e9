/*
 * Supplies button display settings for the freeOrder bar type by overriding the base button data's
 * type and update hooks. Image bars use the server's image and background color, and text bars
 * pick fixed colors by the grey flag.
 */
package com.alibaba.wireless.detail.component.componentdata;

import android.graphics.Color;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferOperateBar;

public class FreeOrderButtonData extends BaseButtonComponentData {

    @Override
    protected String getButtonType() {
        return "freeOrder";
    }

    @Override
    protected void updateUIData(OfferOperateBar button) {
        if ("img".equals(button.getDisplayType())) {
            int backColor;
            // If the server color cannot be parsed or is missing, the fixed default color is used
            // so the button can still render.
            try {
                backColor = Color.parseColor(button.getBackColor());
            } catch (Exception e) {
                e.printStackTrace();
                backColor = Color.parseColor("#ffdd7c");
            }

            setUI(button.getImgUrl(),
                    backColor, 0, 0);

        } else {
            if (button.isGrey()) {
                setUI(null, Color.parseColor("#e5e5e5"), 18,Color.parseColor("#999999"));
            } else {
                setUI(null,Color.parseColor("#ff7300"), 18, Color.parseColor("#ffffff"));
            }
        }
    }
}
