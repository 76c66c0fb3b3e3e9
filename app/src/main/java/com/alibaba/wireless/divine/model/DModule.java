/*
 * Contract for a named module that creates pages and paths, each either named or unnamed.
 */
package com.alibaba.wireless.divine.model;

public interface DModule {

  DPage createPage(String pageName);

  DPage createPage();

  DPath createPath(String pathName);

  DPath createPath();

  /**
   * get module name
   */
  String getName();
}
