package com.alibaba.wireless.divine_repid.mtop.model;

/**
 * 选中状态枚举对象
 */
public enum RepidSkuCheckEnum {

    /**
     * 不可选
     */
   DISABLE,

   /**
    * 默认
    */
   NORMAL,

   /**
    * 选中
    */
   SELECT;

}
