// Stand-in for the app-update SDK class UpdateUtils.
package com.alibaba.android.update;

public class UpdateUtils {
}
