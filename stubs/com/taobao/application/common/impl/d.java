// Stand-in for the APM SDK class d: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.application.common.impl;

public class d {
    public static Object a_2;
}
