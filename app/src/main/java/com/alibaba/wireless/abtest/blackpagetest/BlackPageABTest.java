package com.alibaba.wireless.abtest.blackpagetest;

import com.alibaba.wireless.valve.IGroupD;

/**
 * 该业务接入AB实验模块命名(即创建实验的分流场景名)
 */
public interface BlackPageABTest extends IGroupD {

    /**
     * 根据需要接入的分流场景修改
     */
    String MODULE = "202305221757_3157";

    /**
     * 是否使用新方案
     *
     * <p>针对每个实验，需要创建以下类 1. XxxBucket 2. XxxABConfig 3. XxxABTest
     */
    boolean isNew();
}
