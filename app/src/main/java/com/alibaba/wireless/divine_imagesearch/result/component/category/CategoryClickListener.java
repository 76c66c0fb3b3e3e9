/*
 * Reports a category filter tap to ClickHelper, naming the click by its position and passing the
 * bound CategoryPOJO converted to a JSONObject.
 */
package com.alibaba.wireless.divine_imagesearch.result.component.category;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.divine_imagesearch.result.component.category.adapter.CategoryAdapter;
import com.alibaba.wireless.divine_imagesearch.result.component.category.model.CategoryPOJO;
import com.alibaba.wireless.roc.track.ClickHelper;

public final class CategoryClickListener implements CategoryAdapter.OnItemClickListener {
    public final CategoryPOJO pojo;
    @Override
    public final void onClick(View view, int position) {
        // Position 2 gives the name "ps_filter_2". The POJO is serialized and reparsed so that its
        // fields become JSON keys.
        ClickHelper.clickComponent("ps_filter_" + position, JSON.parseObject(JSON.toJSONString(pojo)));
    }

    public CategoryClickListener(CategoryPOJO pojo) {
        this.pojo = pojo;
    }
}
