package com.alibaba.wireless.roc.data;

/**
 * POJO Interface
 * Used to define a type of POJO Object
 */
public interface ComponentData {

}
