/*
 * Holds three beauty-filter strengths, for smooth skin, skin whitening and teeth whitening. They
 * are read through getters and written either all at once by init or one at a time by numeric
 * index.
 */
package com.taobao.taopai.beautysdk;

import java.io.Serializable;

public class BeautyData implements Serializable{


    public static final String DEFAULT_VALUE = "[\n"+
            "\"0|0.7\",\n"+
            "\"1|0.3\",\n"+
            "\"2|0.3\",\n"+
            "\"3|0.5\",\n"+
            "\"4|0.5\",\n"+
            "\"5|0\",\n"+
            "\"6|0.8\"\n"+
            "\"7|0.2\"\n"+
            "\"8|1\"\n"+
            " ]";
    public boolean isEnabled;

    public float skinBeauty;
    public float skinType;
    public float whitenTeeth;


    public float getSmoothSkin() {
        return skinBeauty;
    }

    /**
     * Whitening is stored in skinType, which setValueByIndex fills from index 15.
     */
    public float getSkinWhitening() {
        return skinType;
    }

    public float getTeethWhitening() {
        return whitenTeeth;
    }

    /**
     * Resets all three strengths to 30 and leaves isEnabled untouched.
     */
    public void init() {
        skinBeauty = 30;
        skinType = 30;
        whitenTeeth = 30;
    }

    public void setValueByIndex( float value,int index){

        // Only indices 0, 15 and 16 are mapped; any other index is silently ignored.
        switch( index ){

            case 0:
                this.skinBeauty = value;
                break;
            case 16:
                this.whitenTeeth = value;
                break;
            case 15:
                this.skinType = value;
                break;
        }
    }


}
