// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.basic.city.widget.TRCityPicker: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.basic.city.widget;

public class TRCityPicker {
    public static Object from(androidx.fragment.app.FragmentActivity p0) { return null; }
}
