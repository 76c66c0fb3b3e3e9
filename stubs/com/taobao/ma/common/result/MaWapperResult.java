// Stand-in for the class com.taobao.ma.common.result.MaWapperResult of the MA code scanning SDK (com.taobao.ma): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.ma.common.result;

public class MaWapperResult {
    public java.lang.String strCode;
    public boolean subType;
    public boolean type;

    public MaWapperResult() {
    }
}
