/*
 * One plugin-list entry. The UIField-marked fields start as empty strings, while id starts null.
 */
package com.alibaba.wireless.v5.newhome.component.pluginlist;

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
