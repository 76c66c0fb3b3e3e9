// Stand-in for the JSI script engine SDK class com.alibaba.jsi.standard.js.JSArrayBuffer. The engine itself is not here.
package com.alibaba.jsi.standard.js;

public class JSArrayBuffer {
}
