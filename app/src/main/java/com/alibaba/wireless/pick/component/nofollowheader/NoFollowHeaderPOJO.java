/*
 * Component data holding header text, plus its color and size as strings.
 */
package com.alibaba.wireless.pick.component.nofollowheader;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class NoFollowHeaderPOJO implements ComponentData {

    @UIField
    public String text;

    public String textColor;

    public String textSize;
}
