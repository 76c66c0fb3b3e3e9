package com.alibaba.wireless.dynamic.parser;

/**
 * 组件样式监听
 */
public class StyleObservable {

}
