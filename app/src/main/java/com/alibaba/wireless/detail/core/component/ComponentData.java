/*
 * Generic contract through which a component receives its data of type T.
 */
package com.alibaba.wireless.detail.core.component;

/**
 * descripty:组件的数据源
 */

public interface ComponentData<T>{

      /**
       * Implementations take the data here and return a boolean result.
       */
      public boolean init(T data);
}
