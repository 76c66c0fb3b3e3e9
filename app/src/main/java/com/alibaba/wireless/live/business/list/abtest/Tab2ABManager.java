/*
 * Holds one process-wide A/B result flag that defaults to true.
 */
package com.alibaba.wireless.live.business.list.abtest;

/**
 * ab测试结果缓存
 */
public class Tab2ABManager {

  public static  boolean hitBetaTab = true;
}
