// Stand-in for the class com.taobao.ma.parser.MaParSer of the MA code scanning SDK (com.taobao.ma): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.ma.parser;

public class MaParSer {

    public MaParSer() {
    }
}
