/*
 * Holds the first-level filter item list, marked as a UI field for the view binding.
 */
package com.alibaba.wireless.home.v10.morsearchfilter.data;

import com.alibaba.wireless.mvvm.util.UIField;

import java.util.List;

public class MroFilterDataSource {
    @UIField
    public List<MroFiltrItemPOJO> result;

}
