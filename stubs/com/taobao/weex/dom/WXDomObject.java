// Stand-in for the Weex SDK class com.taobao.weex.dom.WXDomObject. The engine itself is not here.
package com.taobao.weex.dom;

public class WXDomObject {
}
