package com.taobao.windmill.analyzer;

/**
 * Stand-in for ILogReceiver of the windmill analyzer (com.taobao.windmill.analyzer), which the tree
 * lacks: what AnalyzerInstance hands each log record to (WMLTLogReceiver implements it).
 */
public interface ILogReceiver {
    void onReceived(int type, LogModel model, boolean monitor);
}
