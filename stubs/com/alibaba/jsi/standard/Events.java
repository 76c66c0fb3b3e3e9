// Stand-in for the JSI script engine SDK class com.alibaba.jsi.standard.Events. The engine itself is not here.
package com.alibaba.jsi.standard;

public class Events {
}
