// Stand-in for the class com.taobao.ma.ar.ARInputParam of the MA code scanning SDK (com.taobao.ma): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.ma.ar;

public class ARInputParam {

    public ARInputParam() {
    }
}
