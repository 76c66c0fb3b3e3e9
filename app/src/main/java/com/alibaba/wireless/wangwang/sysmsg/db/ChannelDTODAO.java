/*
 * Declares an empty class with no fields or methods.
 */
package com.alibaba.wireless.wangwang.sysmsg.db;

public class ChannelDTODAO {
}
