// Stand-in for the outside class LayoutStyle (com.taobao.unit.center.viewcenter.config, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.viewcenter.config;

public class LayoutStyle {
    public LayoutStyle() {
    }

    public Object cardStyle;

    public Object uniqueId;
}
