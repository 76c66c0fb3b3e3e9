/*
 * Builds the display settings for a dxOrder button from an OfferOperateBar by overriding the base
 * button data's update hook. Image bars show their image over the server's background color, and
 * other bars get fixed colors chosen by the grey flag.
 */
package com.alibaba.wireless.detail.component.componentdata;

import android.graphics.Color;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferOperateBar;

public class DxOrderComponentData extends BaseButtonComponentData {
    @Override
    protected void updateUIData(OfferOperateBar button) {


        if ("img".equals(button.getDisplayType())) {
            int backColor;
            // A background color that Color.parseColor rejects, including a missing one, falls
            // back to the fixed default instead of failing the update.
            try{
                backColor = Color.parseColor(button.getBackColor());
            }catch (Exception e){
                e.printStackTrace();
                backColor = Color.parseColor("#ffdd7c");
            }

            setUI(button.getImgUrl(),
                    backColor, 0, 0);

        } else {
            // Grey bars get the muted color pair, and the others get the orange and white pair.
            if (button.isGrey()) {
                setUI(null, Color.parseColor("#e5e5e5"), 18,Color.parseColor("#999999"));
            } else {
                setUI(null,0xFFFF7300, 18, 0xFFFFFFFF);
            }
        }
    }

    @Override
    protected String getButtonType() {
        return "dxOrder";
    }
}
