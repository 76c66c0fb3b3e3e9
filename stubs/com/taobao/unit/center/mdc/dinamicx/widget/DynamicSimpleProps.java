// Stand-in for the outside class DynamicSimpleProps (com.taobao.unit.center.mdc.dinamicx.widget, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.mdc.dinamicx.widget;

import android.app.Application;

public class DynamicSimpleProps {
    public DynamicSimpleProps() {
    }

    public DynamicSimpleProps(int a0, DXTemplateVO a1, Application application, Object a3) {
    }
}
