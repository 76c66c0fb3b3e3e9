/*
 * Serializable page of template results: paging counters plus the module list of TemplateItemInfo
 * entries, which stays null unless assigned.
 */
package com.taobao.taopai.business.request.template;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.ArrayList;

public class TemplateListModel implements Serializable {
    public int currentage;
    public int totalPage;
    public int totalCount;
    public ArrayList<TemplateItemInfo> module;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }
}
