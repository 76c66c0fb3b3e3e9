// Stand-in for the RiverLogger SDK class com.taobao.android.riverlogger.RVLUtils. The engine itself is not here.
package com.taobao.android.riverlogger;

public class RVLUtils {
}
