// Stand-in for the outside class DynamicSimpleComponent (com.taobao.unit.center.mdc.dinamicx.widget, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.mdc.dinamicx.widget;

import android.view.View;

public class DynamicSimpleComponent {
    public DynamicSimpleComponent() {
    }

    public DynamicSimpleComponent(DynamicSimpleProps a0) {
    }

    public View getUIView() {
        return null;
    }

    public void mount() {
    }

    public boolean render() {
        return false;
    }
}
