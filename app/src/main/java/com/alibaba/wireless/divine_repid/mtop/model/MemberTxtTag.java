/*
 * Holds one text tag from an MTOP response and turns its colors into bound UI values. Reading the
 * text through getTxt is what pushes the font color, and for type 3 also a bordered background
 * drawable, into the observable fields. Those fields stay unset until getTxt runs. Empty color
 * strings fall back to fixed hex defaults.
 */
package com.alibaba.wireless.divine_repid.mtop.model;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MemberTxtTag implements IMTOPDataObject {

    /**
     * Type values checked by getTxt and getFontColor; for any other type, getTxt updates no color
     * field.
     */
    public static final int TYPETAGSTRCOUNT = 2;
    public static final int TYPETAGDICOUNT = 3;

    public String fontColor;
    public String borderColor;
    public String txt;
    public int type;
    public OBField<Drawable> repidDiscountBgtag1 = new OBField<>();

    public OBField<Integer> repiddiscountColor = new OBField<>();

    GradientDrawable gd;

    public String getBorderColor() {
        if (TextUtils.isEmpty(borderColor)) {
            return "#f40008";
        }
        return borderColor;
    }

    public String getFontColor() {
        if (TextUtils.isEmpty(fontColor)) {
            if (getType() == TYPETAGDICOUNT) {
                return "#f40008";
            } else {
                return "#ff7300";
            }
        } else {
            return fontColor;
        }

    }

    @UIField(bindKey = "repiddiscounttext")
    public String getTxt() {
        if (type == TYPETAGSTRCOUNT) {
            repiddiscountColor.set(Color.parseColor(getFontColor()));
        } else if (type == TYPETAGDICOUNT) {
            repiddiscountColor.set(Color.parseColor(getFontColor()));
            // The drawable is created once and reused, so later calls only restyle its stroke and
            // fill.
            if (gd == null) {
                gd = new GradientDrawable();
            }
            gd.setStroke(1, Color.parseColor(getBorderColor()));
            gd.setColor(Color.parseColor("#FFE9D7"));
            repidDiscountBgtag1.set(gd);
        }

        return txt;
    }

    public int getType() {
        return type;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public void setType(int type) {
        this.type = type;
    }


}
