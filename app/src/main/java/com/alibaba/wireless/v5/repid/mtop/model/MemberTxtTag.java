/*
 * Discount tag whose text getter also pushes display styling into observable fields. Reading
 * getTxt sets repiddiscountColor from the font color for both the ladder and marketing types, and
 * for the marketing type it also builds a bordered background into repidDiscountBgtag1. Empty
 * color fields fall back to fixed per-type defaults, so getFontColor and getBorderColor never
 * return an empty string.
 */
package com.alibaba.wireless.v5.repid.mtop.model;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MemberTxtTag implements IMTOPDataObject {
    public static final int TYPETAGDICOUNT = 3;//活动折扣类型
    public static final int TYPETAGSTRCOUNT = 2;//阶梯折扣类型
    public String txt;//显示的文字
    public String fontColor;//文字颜色
    public int type;//2-阶梯，3-营销
    public String borderColor;

    public OBField<Drawable> repidDiscountBgtag1 = new OBField<>();
    public OBField<Integer> repiddiscountColor = new OBField<>();
    /**
     * Created lazily and reused, so repeated getTxt calls restyle one drawable instead of
     * allocating new ones.
     */
    GradientDrawable gd;
    @UIField(bindKey = "repiddiscounttext")
    public String getTxt() {
       // Any other type value leaves the color field unchanged.
       switch (type){
           case TYPETAGSTRCOUNT:
           case TYPETAGDICOUNT:
               repiddiscountColor.set(Color.parseColor(getFontColor()));
               break;
       }
        switch (type){
            case TYPETAGDICOUNT:
                if (gd == null) {
                    gd = new GradientDrawable();
                }

                //边框与背景颜色
                gd.setStroke(1, Color.parseColor(getBorderColor()));
                gd.setColor(Color.parseColor("#FFE9D7"));

                repidDiscountBgtag1.set(gd);

                break;
        }

        return txt;
    }


    public void setTxt(String txt) {
        this.txt = txt;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFontColor() {
        if(TextUtils.isEmpty(fontColor)){
            switch (getType()){
                case TYPETAGSTRCOUNT:
                    return "#ff7300";

                case TYPETAGDICOUNT:
                    return "#f40008";
            }
            return "#ff7300";
        }
        return fontColor;
    }

    public String getBorderColor(){
        if(TextUtils.isEmpty(borderColor)){
            return "#f40008";
        }
        return borderColor;
    }

}
