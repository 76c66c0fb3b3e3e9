/*
 * Contract for a pluggable log strategy. Each strategy reports its name and answers whether an
 * entry for a given module, level, child module, app key and content should be logged. It then
 * writes the entry, either alone or with an extra string map and a user id. Level values are plain
 * strings, checked only at compile time through a source-retained StringDef annotation.
 */
package com.alibaba.wireless.dlog.strategy;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public interface IDLogStrategy {

  public String getStrategyName();

  public boolean isEnable(String module,@Level String level, String childModule, String appKey, String content);

  public void log(String module, @Level String level, String childModule, String appKey, String content, Map<String, String> content2s, String userId);
  public void log(String module, @Level String level, String childModule, String appKey, String content);

  @StringDef({Level.DEBUG, Level.ERROR, Level.INFO, Level.VERBOSE, Level.WARNING,Level.START,Level.TERMINAL,Level.NODE,Level.ASSERT,Level.BREAK})
  @Retention(RetentionPolicy.SOURCE)
  @interface Level {
    public static final String START = "start";//起始
    public static final String DEBUG = "debug";
    public static final String NODE = "node";//节点
    public static final String VERBOSE = "verbose";
    public static final String INFO = "info";
    public static final String ERROR = "error";
    public static final String WARNING = "warning";
    public static final String BREAK = "break";//断点
    public static final String ASSERT = "assert";
    public static final String TERMINAL= "terminal";//最终点

  }

}
