// Stand-in for the app-update SDK class Utils.
package com.alibaba.android.update4mtl;

public class Utils {
}
