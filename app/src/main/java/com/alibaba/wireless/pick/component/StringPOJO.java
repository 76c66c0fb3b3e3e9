/*
 * Holds bindable text with an optional color. The one-argument constructor leaves textColor null.
 */
package com.alibaba.wireless.pick.component;

import com.alibaba.wireless.mvvm.util.UIField;

public class StringPOJO {
    @UIField
    public String text;
    @UIField
    public String textColor;
    
    public StringPOJO(String text) {
        this.text = text;
    }
    
    public StringPOJO(String text, String textColor) {
        this.text = text;
        this.textColor = textColor;
    }
}
