/*
 * Stores face-shape parameters as a float array indexed by parameter number. The array is filled
 * from a map of index to value, taken either from LabOrangeHelper's default map through init or
 * from a caller's map through apply. clone copies the array as well, so each copy can be adjusted
 * on its own.
 */
package com.taobao.taopai.beautysdk;

import com.taobao.taopai.orange.LabOrangeHelper;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ShapeData implements Serializable,Cloneable{

    public boolean isEnabled;
    public static final String DEFAULT_SHAPE = "[\n"+
            "\"0|0.34\",\n"+
            "\"1|0.74\",\n"+
            "\"2|0.35\",\n"+
            "\"3|0.46\",\n"+
            "\"5|0.55\",\n"+
            "\"6|0.11\",\n"+
            "\"7|0.40\",\n"+
            "\"8|0.41\",\n"+
            "\"14|0.40\",\n"+
            "\"15|0.19\",\n"+
            "\"17|0.09\",\n"+
            "\"18|0.09\"\n "+
            "]";

    private float[] mParameterSet = null;

    @Override
    public Object clone() {
        ShapeData o = null;
        try {
            o = (ShapeData)super.clone();
            // super.clone copies only the array reference, so the array is cloned separately to
            // keep the copies independent.
            if (mParameterSet != null) o.mParameterSet = mParameterSet.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    public void init() {
        Map<Integer, Float> defaultMap = LabOrangeHelper.getDefaultShapeMap();
        // With no default map the array is left as it was, which may still be null.
        if (defaultMap != null) {
            apply(defaultMap);
        }
    }

    public void apply(Map<Integer, Float> parameterMap) {
        if (mParameterSet == null) {
            // The array is allocated lazily with 22 slots, and slots the map does not set stay 0.
            mParameterSet = new float[22];
        }
        Set<Integer> keys = parameterMap.keySet();
        Iterator<Integer> iterator = keys.iterator();
        while (iterator.hasNext()) {
            int key = iterator.next().intValue();
            float value = parameterMap.get(key).floatValue();
            // Keys outside the array's bounds are dropped; with the default 22 slots, keys 0 to 21
            // are stored and key 22 is ignored.
            if (key >= 0 && key < mParameterSet.length) {
                mParameterSet[key] = value;
            }
        }
    }

    public void setParameterSet(float[] parameterSet) {
        // The given array itself is kept, so later apply calls write straight into the caller's
        // array.
        mParameterSet = parameterSet;
    }

    public float[] getParameterSet() {
        return mParameterSet;
    }


}
