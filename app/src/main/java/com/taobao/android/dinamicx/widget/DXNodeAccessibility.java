/*
 * Holds a node's accessibility settings: an int flag starting at -1 and two strings, with
 * deepClone copying all three into a fresh instance.
 */
package com.taobao.android.dinamicx.widget;

public class DXNodeAccessibility {

    int accessibility = -1;//默认值-1

    String accessibilityText;

    String accessibilityRole;

    DXNodeAccessibility deepClone() {
        DXNodeAccessibility newInstance = new DXNodeAccessibility();
        newInstance.accessibility = this.accessibility;
        newInstance.accessibilityText = this.accessibilityText;
        newInstance.accessibilityRole = this.accessibilityRole;
        return newInstance;
    }

}
