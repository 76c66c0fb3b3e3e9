package com.taobao.mira.core.model;

/**
 * MIRA 原始数据对象
 */
public interface IRawData {
}
