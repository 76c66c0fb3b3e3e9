// Stand-in for the class com.alibaba.android.fancy.ultron.data.BundleLineComponent of the fancy/halo page SDK: the
// dividing line put between two bundles of a page; its tag and type are "bundleLine" (what the divider view holder
// is picked by), and it carries no fields of its own.
package com.alibaba.android.fancy.ultron.data;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

public class BundleLineComponent extends IDMComponent {
    public static final String TAG = "bundleLine";

    private final JSONObject fields = new JSONObject();

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public String getType() {
        return TAG;
    }

    @Override
    public JSONObject getFields() {
        return fields;
    }
}
