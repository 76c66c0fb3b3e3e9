/*
 * Dagger factory for DataService: create() always returns one shared factory instance, while each
 * get() call builds a new DataService.
 */
package com.taobao.taopai.business.request;

import dagger.internal.Factory;

public final class DataService_Factory implements Factory<DataService> {
  private static final DataService_Factory INSTANCE =
      new DataService_Factory();

  @Override
  public DataService get() {
    return new DataService();
  }

  public static DataService_Factory create() {
    return INSTANCE;
  }
}
