// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.a_2. The engine itself is not here.
package com.taobao.pha.core;

public class a_2 {
    public static boolean a() { return false; }
    public static android.content.Context c() { return null; }
}
