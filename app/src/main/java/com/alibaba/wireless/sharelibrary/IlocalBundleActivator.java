/*
 * One no-argument hook, localBundleInit, declared without checked exceptions.
 */
package com.alibaba.wireless.sharelibrary;

/**
 * 用于实现一个bundle独立工作
 *
 */
public interface IlocalBundleActivator {
    public void localBundleInit();
}
