/*
 * Button data for the operate-bar entry of type "consign". An entry whose display type is "img"
 * gets its image URL and its parsed background colour. Any other entry becomes a text button with
 * an 18sp white label on grey when greyed, or on orange otherwise.
 */
package com.alibaba.wireless.detail.component.componentdata;

import android.graphics.Color;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferOperateBar;

public class DxConsignComponentData extends BaseButtonComponentData {
    @Override
    protected String getButtonType() {
        return "consign";
    }


    @Override
    protected void updateUIData(OfferOperateBar button) {
        if ("img".equals(button.getDisplayType())) {
            int color;

            try {
                // Color.parseColor throws on null or malformed strings, and any such failure falls
                // back to the fixed colour; the font size and colour stay 0 because an image
                // button has no label.
                color = Color.parseColor(button.getBackColor());
            } catch (Exception e) {
                e.printStackTrace();
                color = Color.parseColor("#ffdd7c");
            }

            setUI(button.getImgUrl(), color, 0, 0);
        } else {
            if (button.isGrey()) {
                setUI(null, Color.parseColor("#999999"), 18, Color.parseColor("#ffffff"));
            } else {
                setUI(null, Color.parseColor("#ff7300"), 18, Color.parseColor("#ffffff"));
            }
        }

    }

}
