// Stand-in for the class com.taobao.ma.parser.MaParSer of the MA code scanning SDK (com.taobao.ma): only the members that the app calls.
// One kind of code's parser: it turns a raw decode result into the app's result, or null when the code is not its kind.
package com.taobao.ma.parser;

import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaWapperResult;

public abstract class MaParSer {

    public abstract MaResult decode(MaWapperResult result);
}
