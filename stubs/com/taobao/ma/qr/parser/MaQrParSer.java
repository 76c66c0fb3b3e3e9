// Stand-in for the class com.taobao.ma.qr.parser.MaQrParSer of the MA code scanning SDK (com.taobao.ma): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.ma.qr.parser;

public class MaQrParSer {

    public MaQrParSer() {
    }
}
