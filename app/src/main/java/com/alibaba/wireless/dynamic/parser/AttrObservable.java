package com.alibaba.wireless.dynamic.parser;

/**
 * 组件属性监听
 */
public class AttrObservable {
}
