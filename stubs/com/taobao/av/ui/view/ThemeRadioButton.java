// Stand-in for the outside class ThemeRadioButton (com.taobao.av.ui.view, not served): the members that the app calls, with plain default answers.
package com.taobao.av.ui.view;

public class ThemeRadioButton {
    public ThemeRadioButton() {
    }

    public void setCompoundDrawablesWithIntrinsicBounds(int a0, int a1, int a2, int a3) {
    }

    public void setOnClickListener(Object a0) {
    }

    public void setTag(int a0) {
    }

    public void setText(String a0) {
    }
}
