/*
 * Data holder that carries one public string field, expo_data.
 */
package com.alibaba.wireless.roc.data;

public class BaseMVVMComponentData implements ComponentData{
    public String expo_data;
}
