// Stand-in for the ability kit SDK (tbabilitykit) class com.taobao.android.tbabilitykit.utils.BizUtils. The engine itself is not here.
package com.taobao.android.tbabilitykit.utils;

public class BizUtils {
}
