/*
 * Holds one name string and exposes it to view binding under the tagStr key.
 */
package com.alibaba.wireless.v5.pick.model;

import com.alibaba.wireless.mvvm.util.UIField;

public class PickNameStr {

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    @UIField(bindKey = "tagStr")
    public String getName() {
        return name;
    }
}
