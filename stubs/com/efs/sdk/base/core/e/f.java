// Stand-in for the EFS reporting SDK class f: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.efs.sdk.base.core.e;

public class f {
    public static Object a_2;
}
