/*
 * Serializable description of an item selection page: a title and a list of tabs, each tab
 * carrying a name, a type, a search bar switch, its filter tabs and the API name, version and
 * parameters of a filter request.
 */
package com.taobao.taopai.business.pagemodel;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class ItemSelectModel implements Serializable{
    public String title;
    public ArrayList<ItemSelectTab> tabs;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public static class FilterTab {
        public String name;
        public String type;
        public String value;

        static {
            Dog.watch(143, "com.taobao.android:taopai_business");
        }
    }

    /**
     * Names a remote call by apiName and apiVersion, with its parameters held as string key and
     * value pairs.
     */
    public static class BusinessModel {
        public Map<String, String> params;
        public String apiName;
        public String apiVersion;

        static {
            Dog.watch(143, "com.taobao.android:taopai_business");
        }
    }

    public static class ItemSelectTab {
        public String name;
        public String type;
        public String searchBarEnable;
        public ArrayList<FilterTab> filterTabs;
        public BusinessModel filterBusinessModel;

        static {
            Dog.watch(143, "com.taobao.android:taopai_business");
        }
    }
}
