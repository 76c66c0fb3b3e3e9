// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.manifest.a_2. The engine itself is not here.
package com.taobao.pha.core.manifest;

public class a_2 {
    public static void a(Object p0, String p1) { }
}
