/*
 * Derives a value from a current value and a bound value.
 */
package com.alibaba.wireless.mvvm.model;

public interface ILogic {

    Object get(Object currentValue,Object bindingValue);
}
