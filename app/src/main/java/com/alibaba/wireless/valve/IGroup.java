/*
 * Identifies a group by id and lets callers assign it a VariationSet.
 */
package com.alibaba.wireless.valve;

import com.alibaba.ut.abtest.VariationSet;

public interface IGroup {
    String BACKUP = "backup";

    String getGroupId();

    void setVariation(VariationSet variationSet);
}
