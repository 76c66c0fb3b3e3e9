/*
 * A selectable category row whose name and count colours are derived from its selected field, plus
 * a count formatted for display.
 */
package com.alibaba.wireless.v5.myali.favorite.model;

import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

public class FavoriteCategoryItem {
    @UIField
    private String name;
    /**
     * Defaults to "" so displayCount shows nothing until setCount is called.
     */
    private String count = "";
    public OBField<Boolean> selected = new OBField<>();
    public OBField<String> tagNameColor = new OBField<>();
    public OBField<String> tagCountColor = new OBField<>();

    public FavoriteCategoryItem() {
        selected.set(false);
        // Starts false and is marked for two-way binding, so the view can change it as well as
        // setSelected.
        selected.setDoubbleBinding(true);

        // Both colours come from the same rule: "#FF7300" while selected, "#333333" otherwise.
        tagNameColor.linkField(selected, () -> {
            return selected.get() ? "#FF7300" : "#333333";
        });
        tagCountColor.linkField(selected, () -> {
            return selected.get() ? "#FF7300" : "#333333";
        });
    }

    @UIField(bindKey = "displayCount")
    public String displayCount() {
        // Null, empty and the sentinel "-1" all give ""; any other value is wrapped, so "12"
        // becomes "(12)".
        return TextUtils.isEmpty(count) ? "" : (count.equals("-1") ? "" : ("(" + count + ")"));
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.v5_myali_favorite_category_item;
    }

    public void setSelected(boolean selected) {
        this.selected.set(selected);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
