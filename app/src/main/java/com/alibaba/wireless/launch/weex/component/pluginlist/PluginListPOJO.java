/*
 * Component data that carries a list of PluginItemPOJO entries.
 */
package com.alibaba.wireless.launch.weex.component.pluginlist;

import com.alibaba.wireless.mvvm.util.POJOListField;
import com.alibaba.wireless.roc.data.BaseMVVMComponentData;

import java.util.List;

public class PluginListPOJO extends BaseMVVMComponentData{

    /**
     * Stays null until assigned, because no default list is created.
     */
    @POJOListField
    public List<PluginItemPOJO> tradeList;
}
