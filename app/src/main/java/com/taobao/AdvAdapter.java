package com.taobao;

/**
 * 适配器
 */
public class AdvAdapter {
}
