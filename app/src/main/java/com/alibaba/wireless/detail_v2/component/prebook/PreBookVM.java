/*
 * Holds two deadline strings plus one visibility flag per deadline, each marked as a UI field for
 * the pre-book layout.
 */
package com.alibaba.wireless.detail_v2.component.prebook;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class PreBookVM implements ComponentData {

    @UIField
    public String payDeadLine;

    @UIField
    public String sendDeadLine;

    @UIField
    public boolean payDeadLineVisible;

    @UIField
    public boolean sendDeadLineVisible;
}
