// Stand-in for the Weex SDK class com.taobao.weex.ui.action.BasicComponentData. The engine itself is not here.
package com.taobao.weex.ui.action;

public class BasicComponentData {
}
