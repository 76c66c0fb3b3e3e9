/*
 * UI-bound text tag whose numeric type picks a default font color and, for type 3, a bordered
 * background drawable. Reading the text through getTxt also pushes the resolved color, and for
 * type 3 the drawable, into the two observable fields. Bound views therefore restyle as a side
 * effect of that read. Empty color strings fall back to fixed defaults.
 */
package com.alibaba.wireless.divine_purchase.repid;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MemberTxtTag implements IMTOPDataObject {
    public static final int TYPETAGSTRCOUNT = 2;
    public static final int TYPETAGDICOUNT = 3;
    public String txt;
    public int type;
    public String fontColor;
    public String borderColor;
    public static final int TYPETAG_CD=4;


    /**
     * The observable fields are built here so that getTxt can set them without null checks.
     */
    public MemberTxtTag(){
        repidDiscountBgtag1 = new OBField<>();
        repiddiscountColor = new OBField<>();
    }


    public String getBorderColor() {
        // An empty string is treated like null and gets the default border color.
        return TextUtils.isEmpty(borderColor) ? "#f40008":borderColor;
    }

    public String getFontColor() {
        if(TextUtils.isEmpty(fontColor)){
            // Defaults apply only when fontColor is empty; for example, type 3 with no fontColor
            // yields #f40008, and any type outside 2–4 yields #ff7300.
            switch (getType()){
                case TYPETAGSTRCOUNT:
                    return "#333333";
                case TYPETAGDICOUNT:
                    return  "#f40008";
                case TYPETAG_CD:
                    return "#333333";
                default:
                    return "#ff7300";
            }
        }
        return fontColor;
    }
    @UIField(bindKey = "repiddiscounttext")
    public String getTxt() {
        // Types other than 2 and 3, including 4, leave both observable fields unchanged.
        // Color.parseColor throws IllegalArgumentException when a supplied color string cannot be
        // parsed.
        switch (type){
            case TYPETAGSTRCOUNT:
                repiddiscountColor.set(Color.parseColor(getFontColor()));
                break;
            case TYPETAGDICOUNT:
                repiddiscountColor.set(Color.parseColor(getFontColor()));
                // The drawable is made once and reused, so repeated reads restyle the same
                // instance.
                if(gd == null){
                    gd = new GradientDrawable();
                }
                gd.setStroke(1, Color.parseColor(getBorderColor()));
                gd.setColor(Color.parseColor("#FFE9D7"));
                repidDiscountBgtag1.set(gd);
                break;
        }
        return txt;
    }

    public int getType(){
        return type;
    }
    public void setTxt(String txt) {
        this.txt = txt;
    }

    public void setType(int type) {
        this.type = type;
    }
    GradientDrawable gd ;
    public OBField<GradientDrawable> repidDiscountBgtag1;
    public OBField<Integer> repiddiscountColor;



}
