package com.taobao.windmill.analyzer;

/**
 * Stand-in for LogStatus of the windmill analyzer (com.taobao.windmill.analyzer), which the tree
 * lacks: whether a logged step went normally or failed.
 */
public enum LogStatus {
    NORMAL, ERROR
}
