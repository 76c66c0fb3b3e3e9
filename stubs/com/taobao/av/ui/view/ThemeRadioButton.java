// Stand-in for the outside class ThemeRadioButton (com.taobao.av.ui.view, not served): the radio button of a filter
// choice, inflated from a layout; a plain android RadioButton here.
package com.taobao.av.ui.view;

public class ThemeRadioButton extends android.widget.RadioButton {
    public ThemeRadioButton(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
