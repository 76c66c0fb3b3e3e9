/*
 * Represents one selectable category row, whose name and count are shown through the
 * fav_category_item layout and whose selection is held in an observable field. The constructor
 * ties both text colors to selected, so setSelected switches them between the highlight and the
 * default color.
 */
package com.alibaba.wireless.favorite.search.model;

import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

public class FavoriteCategoryItem {

    public FavoriteCategoryItem() {
        selected.set(false);
        selected.setDoubbleBinding(true);
        // Each getter returns the highlight color when selected is true and the default otherwise,
        // and the count color below follows the same rule.
        tagNameColor.linkField(selected, new IGetValue() {
            @Override
            public Object get() {
                if (selected.get()) {
                    return "#FF7300";
                }
                return "#333333";
            }
        });
        tagCountColor.linkField(selected, new IGetValue() {
            @Override
            public Object get() {
                if (selected.get()) {
                    return "#FF7300";
                }
                return "#333333";
            }
        });
    }

    @UIField(bindKey = "displayCount")
    public String displayCount() {
        // count starts as an empty string, so a row that never gets setCount shows nothing. Empty,
        // "0" and "-1" all render as nothing, and any other value is wrapped, so "12" becomes
        // "(12)".
        if (TextUtils.isEmpty(count) || "0".equals(count)) {
            return "";
        }
        if(count.equals("-1")) {
            return "";
        }
        return "(" + count + ")";
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout(){
        return R.layout.fav_category_item;
    }

    /**
     * 标签名称
     */
    @UIField
    private String name;

    /**
     * 标签数量
     */
    private String count = "";

    /**
     * 标签类型
     */
    private int type;

    /**
     * 标签ID
     */
    private String id;

    /**
     * This field starts false in the constructor, which leaves both colors at the default until
     * something selects the row.
     */
    public OBField<Boolean> selected = new OBField<>();

    public OBField<String> tagNameColor = new OBField<>();

    public OBField<String> tagCountColor = new OBField<>();

    public  void setSelected(boolean isi){
        selected.set(isi);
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

}
