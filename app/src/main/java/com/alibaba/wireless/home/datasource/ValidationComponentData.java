/*
 * Extends ComponentData with a check step and a correction step over data of type T.
 */
package com.alibaba.wireless.home.datasource;

import com.alibaba.wireless.roc.data.ComponentData;

public interface ValidationComponentData<T> extends ComponentData {
        /**
         * 判断数据是否有效
         */
        public boolean validate(T data);
        /**
         * Returns nothing, so any effect shows only through the argument or the implementing
         * object.
         */
        public void correct(T data);

}
