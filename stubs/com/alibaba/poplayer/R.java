// Stand-in for the PopLayer (pop-up layer) SDK class R: only what the app calls.
package com.alibaba.poplayer;

public class R {
    public static Object id;
    public static Object layout;
}
