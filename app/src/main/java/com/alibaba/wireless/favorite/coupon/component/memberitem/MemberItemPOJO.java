/*
 * Holds one member-benefit entry for a bound list item and derives its display values from
 * benefitIcon and descriptions. The benefitIcon string picks the icon, title colors and
 * background. setStatus drives the visibility of the received and unreceived views the same way
 * the coupon item does.
 */
package com.alibaba.wireless.favorite.coupon.component.memberitem;

import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class MemberItemPOJO implements ComponentData {

    @UIField
    public String title;
    public String[] descriptions;
    public String benefitIcon;

    public String id;
    public String itemId;
    private String status;

    // visibility of the received / unreceived views
    public OBField<Integer> received = new OBField<>(View.GONE);
    public OBField<Integer> unreceived = new OBField<>(View.GONE);

    public String type;

    @UIField(bindKey = "description")
    public String getDescription() {
        // Null or empty descriptions give an empty string rather than an empty join.
        if (descriptions == null || descriptions.length == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < descriptions.length; i++) {
            // The separator goes before every element but the first, so {"a", "b", "c"} becomes "a
            // / b / c".
            if (i != 0) {
                stringBuilder.append(" / ");
            }
            stringBuilder.append(descriptions[i]);
        }
        return stringBuilder.toString();
    }

    @UIField(bindKey = "titleIcon")
    public int getTitleIcon() {
        // Level 1 is the fallback for null, member-1 and any unrecognised value.
        int id = R.drawable.fav2018_item_coupon_member_level1;
        if ("member-2".equals(benefitIcon)) {
            id = R.drawable.fav2018_item_coupon_member_level2;
        } else if ("member-3".equals(benefitIcon)) {
            id = R.drawable.fav2018_item_coupon_member_level3;
        } else if ("member-4".equals(benefitIcon)) {
            id = R.drawable.fav2018_item_coupon_member_level4;
        }
        return id;
    }

    @UIField(bindKey = "titleColor")
    public String getTitleColor() {
        String color =  "#A26C1A";
        // member-1 and member-2 share #7E8597. Every other value, including null, gets #A26C1A.
        if ("member-2".equals(benefitIcon) || "member-1".equals(benefitIcon)) {
            color = "#7E8597";
        }
        return color;
    }

    @UIField(bindKey = "bgDrawable")
    public int getBgDrawable() {
        int id = R.drawable.fav2018_member1_bg;
        // This uses the same member-1/member-2 split as the title color. Those two get the member2
        // background, and all other values get the member1 background.
        if ("member-2".equals(benefitIcon) || "member-1".equals(benefitIcon)) {
            id = R.drawable.fav2018_member2_bg;
        }
        return id;
    }

    @UIField(bindKey = "titleBgColor")
    public String getTitleBgColor() {
        String color =   "#F4E4CB";
        if ("member-2".equals(benefitIcon) || "member-1".equals(benefitIcon)) {
            color = "#EFF1F8";
        }
        return color;
    }

    public void setStatus(String status) {
        this.status = status;
        // Values other than received and unreceived leave both visibility fields as they were.
        if ("received".equals(status)) {
            received.set(View.VISIBLE);
            unreceived.set(View.GONE);
        } else if ("unreceived".equals(status)) {
            unreceived.set(View.VISIBLE);
            received.set(View.GONE);
        }
    }

    public String getStatus() {
        return status;
    }
}
