// Stand-in for the class com.taobao.mrt.task.d of the MRT on-device model runtime (com.taobao.mrt): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.mrt.task;

public class d {
    public static java.lang.Object d_3;

    public d() {
    }
}
