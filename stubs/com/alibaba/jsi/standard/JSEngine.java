// Stand-in for the JSI script engine SDK class com.alibaba.jsi.standard.JSEngine. The engine itself is not here.
package com.alibaba.jsi.standard;

public class JSEngine {
}
