package com.alibaba.wireless.divine.model;

/**
 * A traced path; data is recorded with d and the path is closed by finish or cancel.
 */
public interface DPath {

  /**
   * clone the path
   *
   * @return DPath
   */
  DPath clonePath();

  /**
   * cancel the path
   */
  void cancel();

  /**
   * start a sub phase with phase Name
   */
  void startPhase(String phaseName);

  /**
   * finish the path
   */
  void finish(boolean isSuccess);

  /**
   * exit jvm
   */
  void exitJVM();

  void assertNotNull(String dataKey, Object data);

  void d(String dataKey, String diagnoseData);

  /**
   * The getter lets an implementation build the data lazily.
   */
  void d(String dataKey, IDataGetter dataGetter);

  /**
   * get module  name
   */
  public String getModuleName();

  /**
   * get  page name
   */
  public String getPageName();

  /**
   * get  path name
   */
  public String getName();
}
