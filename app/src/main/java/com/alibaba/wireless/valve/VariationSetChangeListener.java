/*
 * Callback that receives both the previous and the new VariationSet.
 */
package com.alibaba.wireless.valve;

import com.alibaba.ut.abtest.VariationSet;

public interface VariationSetChangeListener {
    void onVariationChange(VariationSet oldVariationSet, VariationSet newVariationSet);
}
