/*
 * Holds a static parser entry that takes a ComponentModel and returns without changing it.
 */
package com.alibaba.wireless.dynamic.parser;

import com.alibaba.wireless.dynamic.protocol.ComponentModel;

/**
 * 解析事件
 * 
 */
public class EventParser {

    public static void parser(ComponentModel componentDO) {
    }
}
