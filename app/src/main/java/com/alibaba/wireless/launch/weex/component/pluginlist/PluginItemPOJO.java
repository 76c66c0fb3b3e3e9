/*
 * Holds one list entry: an id that stays null by default, plus three annotated strings that start
 * empty.
 */
package com.alibaba.wireless.launch.weex.component.pluginlist;

import com.alibaba.wireless.mvvm.util.UIField;

public class PluginItemPOJO {

    public String id;

    @UIField
    public String imgUrl = "";

    @UIField
    public String title = "";

    @UIField
    public String jumpUrl = "";
}
