// Stand-in for the class com.taobao.ma.common.result.MaType of the MA code scanning SDK (com.taobao.ma): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.ma.common.result;

public class MaType {
    public static final java.lang.Object EXPRESS = null;
    public static final java.lang.Object GEN3 = null;
    public static final com.taobao.ma.common.result.MaType QR = new MaType();

    public MaType() {
    }
}
