/*
 * Holds the list of first-level filter items for a component, through the ComponentData interface.
 */
package com.alibaba.wireless.home.v10.morsearchfilter.data;

import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class ListMroFilterPOJO implements ComponentData {
    public List<MroFiltrItemPOJO> result;
}
