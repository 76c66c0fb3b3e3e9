// Stand-in for the class com.taobao.mrt.e of the MRT on-device model runtime (com.taobao.mrt): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.mrt;

public class e {
    public java.lang.Object d;
    // The runtime's shared instance, on which the app installs its retry task.
    public static com.taobao.mrt.e e = new e();

    public e() {
    }
}
