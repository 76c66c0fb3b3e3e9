/*
 * Spm segment lookups: A takes no key, B a page name, C page and view names.
 */
package com.alibaba.wireless.ut.core;

/**
 * spm配置，主要存储架构埋点内需要配置型的spm数据
 */
public interface ISpmConfig {

    String getSpmA();

    String getSpmB(String pageName);

    String getSpmC(String pageName, String viewName);

}
