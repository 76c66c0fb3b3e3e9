// Stand-in for the Weex SDK class com.taobao.weex.dom.WXEvent: the names of the events an element listens for. The
// engine itself is not here.
package com.taobao.weex.dom;

public class WXEvent extends java.util.ArrayList<String> {
}
