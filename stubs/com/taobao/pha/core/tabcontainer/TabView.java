// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.tabcontainer.TabView. The engine itself is not here.
package com.taobao.pha.core.tabcontainer;

public class TabView {
}
