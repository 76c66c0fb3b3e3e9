/*
 * Parses the "logo" object of a JSON payload once, in the constructor, into display settings for
 * the normal and full-screen states. These settings are a show flag, logo size, orientation text
 * and x/y location, plus one shared logo URL. The getters only return these fields. Fields are
 * filled in a fixed order inside one try block. A failure on one field therefore stops parsing
 * there: earlier fields keep their parsed values and later ones keep their defaults.
 */
package com.taobao.avplayer.core.protocol;

import android.text.TextUtils;

import org.json.JSONObject;

public class DWLogoObject {
    private boolean mFullScreenShow = false;
    private String mLogoUrl;
    private JSONObject mData;
    private boolean mNormalScreenShow = false;
    private int mNormalLogoWidth;
    private int mNormalLogoHeight;
    private int mFullLogoWidth;
    private int mFullLogoHeight;
    private String mNormalOrientation;
    private String mFullOrientation;
    /**
     * -1 marks a location that was not given. It is also kept when the key is absent.
     */
    private float mNormalLocationX = -1;
    private float mNormalLocationY = -1;
    private float mFullLocationX = -1;
    private float mFullLocationY = -1;

    public float getFullLocationX() {
        return mFullLocationX;
    }

    public float getFullLocationY() {
        return mFullLocationY;
    }

    public int getFullLogoHeight() {
        return mFullLogoHeight;
    }

    public int getFullLogoWidth() {
        return mFullLogoWidth;
    }

    public String getFullOrientation() {
        return mFullOrientation;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public float getNormalLocationX() {
        return mNormalLocationX;
    }

    public float getNormalLocationY() {
        return mNormalLocationY;
    }

    public int getNormalLogoHeight() {
        return mNormalLogoHeight;
    }

    public int getNormalLogoWidth() {
        return mNormalLogoWidth;
    }

    public String getNormalOrientation() {
        return mNormalOrientation;
    }

    public boolean isNormalShow() {
        return mNormalScreenShow;
    }

    public boolean isFullScreenShow(){
        return mFullScreenShow;
    }

    /**
     * With a null json, or a "logo" value that is not a JSONObject, every field keeps its default:
     * flags false, sizes 0, strings null, locations -1.
     */
    public DWLogoObject(JSONObject json){
        try {
            mData = json;
            if (mData!=null){
                Object logoObj = mData.opt("logo");
                if (logoObj!=null && logoObj instanceof JSONObject){
                    Object fullScreenShow =((JSONObject)logoObj).opt("fullScreenShow");
                    // Only text equal to "true" in any letter case counts, so a boolean true or
                    // "TRUE" gives true, while "1" or "yes" gives false.
                    mFullScreenShow = fullScreenShow==null?false:"true".equalsIgnoreCase(fullScreenShow.toString());
                    Object normalScreenShow =((JSONObject)logoObj).opt("normalScreenShow");
                    mNormalScreenShow = normalScreenShow==null?false:"true".equalsIgnoreCase(normalScreenShow.toString());
                    Object logoUrl =((JSONObject)logoObj).opt("logoUrl");
                    mLogoUrl = logoUrl==null?null:logoUrl.toString();
                    Object normalWidth =((JSONObject)logoObj).opt("normalWidth");
                    // isDigitsOnly accepts only digit characters, so "120" gives 120, while "-5"
                    // or "12.5" fall back to 0 without throwing.
                    mNormalLogoWidth =normalWidth!=null && TextUtils.isDigitsOnly(normalWidth.toString())? Integer.valueOf(normalWidth.toString()):0;
                    Object normalHeight =((JSONObject)logoObj).opt("normalHeight");
                    mNormalLogoHeight =normalHeight!=null && TextUtils.isDigitsOnly(normalHeight.toString())? Integer.valueOf(normalHeight.toString()):0;
                    Object fullWidth =((JSONObject)logoObj).opt("fullWidth");
                    mFullLogoWidth =fullWidth!=null && TextUtils.isDigitsOnly(fullWidth.toString())? Integer.valueOf(fullWidth.toString()):0;
                    Object fullHeight =((JSONObject)logoObj).opt("fullHeight");
                    mFullLogoHeight =fullHeight!=null && TextUtils.isDigitsOnly(fullHeight.toString())? Integer.valueOf(fullHeight.toString()):0;
                    Object normalOrientation =((JSONObject)logoObj).opt("normalOrientation");
                    // The orientation is kept as raw text. Its meaning is left to whoever reads
                    // it.
                    mNormalOrientation =normalOrientation==null?null:normalOrientation.toString();
                    Object fullOrientation =((JSONObject)logoObj).opt("fullOrientation");
                    mFullOrientation =fullOrientation==null?null:fullOrientation.toString();

                    Object normalLocationX =((JSONObject)logoObj).opt("normalLocationX");
                    // A numeric value such as 0.5 gives 0.5f. Text such as "abc" makes
                    // Float.valueOf throw, which jumps to the catch and leaves this and every
                    // later location at -1.
                    mNormalLocationX= normalLocationX==null?-1:Float.valueOf(normalLocationX.toString());
                    Object normalLocationY =((JSONObject)logoObj).opt("normalLocationY");
                    mNormalLocationY= normalLocationY==null?-1:Float.valueOf(normalLocationY.toString());
                    Object fullLocationX =((JSONObject)logoObj).opt("fullLocationX");
                    mFullLocationX= fullLocationX==null?-1:Float.valueOf(fullLocationX.toString());
                    Object fullLocationY =((JSONObject)logoObj).opt("fullLocationY");
                    mFullLocationY= fullLocationY==null?-1:Float.valueOf(fullLocationY.toString());
                }
            }
        }catch (Exception e){

        }
    }
}
