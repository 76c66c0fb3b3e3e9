/*
 * Keeps extra IParam objects in the order they were added, and on toMap lets each one write its
 * entries into a single map that the caller supplies.
 */
package com.alibaba.marvel.param;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseParam implements IParam {

    private List<IParam> params;

    @Override
    public void toMap(Map<String, String> map) {
        if (params == null || params.isEmpty()) return;

        for (IParam param : params) {
            param.toMap(map);
        }
    }

    @Override
    public void addExtra(IParam param) {
        // The list is created lazily, so toMap returns early and leaves the map untouched until
        // the first extra is added.
        if (this.params == null) {
            this.params = new ArrayList<>();
        }
        params.add(param);
    }

}
