// Stand-in for the Weex SDK class com.taobao.weex.ui.component.list.SimpleListComponent. The engine itself is not here.
package com.taobao.weex.ui.component.list;

public class SimpleListComponent {
}
