// Stand-in for the Weex SDK class com.taobao.weex.ui.SimpleComponentHolder. The engine itself is not here.
package com.taobao.weex.ui;

public class SimpleComponentHolder {
}
