/*
 * Makes clone() publicly callable through this interface type.
 */
package com.taobao.weapp.utils;

public interface WeAppCloneable extends Cloneable {
    /**
     * 克隆对象
     */
    Object clone() throws CloneNotSupportedException;
}
