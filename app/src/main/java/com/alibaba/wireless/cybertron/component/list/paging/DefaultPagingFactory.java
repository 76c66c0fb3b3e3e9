/*
 * Chooses a paging strategy from a type string. "page" gives page-number paging starting at
 * beginPage, while "offset" and every other value give offset paging, which ignores beginPage.
 */
package com.alibaba.wireless.cybertron.component.list.paging;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.component.list.ListComponentData;

public class DefaultPagingFactory {

    public static Paging<ListComponentData> create(String type, String dataKey, int beginPage) {
        // Switching on a null type throws NullPointerException, so callers must supply a value.
        switch (type) {
            case "page": {
                return new DefaultIndexPaging(dataKey, beginPage);
            }
            case "offset": {
                return new DefaultOffsetPaging(dataKey);
            }
            default: {
                return new DefaultOffsetPaging(dataKey);
            }
        }
    }

    /**
     * Makes the same choice as create, but for strategies that read raw JSONObject responses.
     */
    public static Paging<JSONObject> createJsonPaging(String type, String dataKey, int beginPage) {
        switch (type) {
            case "page": {
                return new DefaultIndexJsonPaging(dataKey, beginPage);
            }
            case "offset": {
                return new DefaultOffsetJsonPaging(dataKey);
            }
            default: {
                return new DefaultOffsetJsonPaging(dataKey);
            }
        }
    }
}
