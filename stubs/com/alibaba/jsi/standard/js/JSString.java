// Stand-in for the JSI script engine SDK class com.alibaba.jsi.standard.js.JSString. The engine itself is not here.
package com.alibaba.jsi.standard.js;

public class JSString {
}
