/*
 * Declares an empty class in the adapter's utils package, with no members.
 */
package com.taobao.alivfsadapter.utils;

public class AVFSLogUtils {
}
