// Stand-in for the EFS reporting SDK class a_2: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.efs.sdk.base.core.d;

public class a_2 {
    public static Object a;
    public static Object b;
    public static Object c;
    public static Object e;
    public static Object d;
    public static Object g;
    public static Object f;
}
