/*
 * Tests one named dimension value against a set of strings, hitting when the value is in the set
 * (IN) or absent from it (NOT_IN).
 */
package com.alibaba.mtl.appmonitor.sample;

import android.text.TextUtils;

import java.util.Set;

public class AccurateSampleCondition {
    private enum AccurateType {IN ,
        NOT_IN;


     public static AccurateType getAccurateType(int type){
         // Only code 0 maps to NOT_IN; every other code, negatives included, maps to IN.
         return type == 0 ? NOT_IN : IN;
     }

    }
    private String               name;
    private Set<String>          values;
    private AccurateType type;

    /**
     * Constructor.
     *
     * @param type 是否包含.
     */
    public AccurateSampleCondition(String name, Set<String> values, int type){
        this.name = name;
        this.values = values;
        this.type = AccurateType.getAccurateType(type);

    }
    public boolean hitCondition(String val){
        boolean result = false;
        // A null or empty value never hits, whatever the type.
        if(!TextUtils.isEmpty(val)){
            boolean isContains = this.values.contains(val);
            if(this.type == AccurateType.IN){
                result = isContains;
            }else{
                result = !isContains;
            }
        }
        return result;
    }

    public String getName(){
        return name;
    }
}
