/*
 * Layout type values read from a component's style binding to place it on the page.
 */
package com.alibaba.wireless.cybertron.protocol;

public interface LayoutType {
    String LAYOUT_PIN = "pin";
    String LAYOUT_FOLD = "fold";
    String LAYOUT_FLOAT = "float";
    String LAYOUT_BOTTOM = "bottom";
    String LAYOUT_TOP = "top";
    String LAYOUT_SLOT = "slot";
}
