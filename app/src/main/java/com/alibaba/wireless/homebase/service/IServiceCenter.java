/*
 * Contract that AbstractHomeService uses to reach sibling services by type.
 */
package com.alibaba.wireless.homebase.service;

public interface IServiceCenter {
  <T extends IHomeService> T findSubService(Class<T> cls);
}
