package com.alibaba.wireless.divine.model;

/**
 * A page belongs to a module and creates paths under it.
 */
public interface DPage {

  DPath createPath(String accessPathName);

  DPath createPath();

  /**
   * get module  name
   */
  public String getModuleName();

  /**
   * get  page name
   */
  public String getName();
}
