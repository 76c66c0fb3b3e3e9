/*
 * Holds "com.alibaba.wireless.quality" under the same name as the key
 * ConstantsKey.SPACEX_QUALITY_BIZ_GROUP.
 */
package com.alibaba.wireless.launcher.biz;

public class ConstantsValue {
   public static final String SPACEX_QUALITY_BIZ_GROUP = "com.alibaba.wireless.quality";
}
