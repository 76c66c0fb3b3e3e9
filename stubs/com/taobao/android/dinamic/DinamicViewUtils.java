// Stand-in for the Dinamic template SDK class DinamicViewUtils (com.taobao.android.dinamic, not in the tree): reads
// the Dinamic property that a view keeps under its tag DinamicConstant.PROPERTY_KEY.
package com.taobao.android.dinamic;

import android.view.View;

import com.taobao.android.dinamic.property.DinamicProperty;

public class DinamicViewUtils {
    public static DinamicProperty getViewProperty(View view) {
        Object property = view.getTag(DinamicConstant.PROPERTY_KEY);
        return property instanceof DinamicProperty ? (DinamicProperty) property : null;
    }
}
