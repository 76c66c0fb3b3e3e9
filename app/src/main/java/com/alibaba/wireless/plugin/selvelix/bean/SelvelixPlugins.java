/*
 * Serializable titled group of plugin entries: the title has a fixed default text, but the list
 * starts null until assigned.
 */
package com.alibaba.wireless.plugin.selvelix.bean;

import java.io.Serializable;
import java.util.List;

public class SelvelixPlugins implements Serializable {
    public String title = "使用其他铺货工具，铺货到更多渠道";
    public List<SelvelixPlugin> list;
}
