/*
 * Declares an empty utility class; it has no members.
 */
package com.alibaba.wireless.wangwang.sysmsg.util;

public class MessageUtil {


}
