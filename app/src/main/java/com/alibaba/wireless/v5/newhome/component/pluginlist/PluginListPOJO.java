/*
 * Component data that carries the plugin entries. tradeList may be null, and PluginListComponent
 * checks for that before reading it.
 */
package com.alibaba.wireless.v5.newhome.component.pluginlist;

import com.alibaba.wireless.mvvm.util.POJOListField;
import com.alibaba.wireless.roc.data.BaseMVVMComponentData;

import java.util.List;

public class PluginListPOJO extends BaseMVVMComponentData
{
    @POJOListField
    public List<PluginItemPOJO> tradeList;
}
