package com.alibaba.wireless.dynamic.parser;

/**
 * HTML属性解析执行器,仅解析
 */
public class AttrParser {
}
