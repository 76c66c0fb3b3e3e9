package com.taobao.taopai.dsl;

/**
 * 基础曾
 */
public abstract class BaseViewBindData extends ITPBindData {
}
