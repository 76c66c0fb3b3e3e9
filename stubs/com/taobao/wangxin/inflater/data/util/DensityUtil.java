// Stand-in for the IM SDK class DensityUtil (com.taobao.wangxin.inflater.data.util.DensityUtil): only the members that the app calls.
package com.taobao.wangxin.inflater.data.util;

public class DensityUtil {
}
