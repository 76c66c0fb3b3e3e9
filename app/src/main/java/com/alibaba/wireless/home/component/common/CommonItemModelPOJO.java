/*
 * A list of ItemModel entries plus a header model, checked and repaired against an expected item
 * count through ValidationComponentData. validate reports whether the list is present and long
 * enough, and correct makes it so by creating and padding the list. getList and setList only
 * delegate to CommonListPOJO.
 */
package com.alibaba.wireless.home.component.common;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.common.data.ItemModel;
import com.alibaba.wireless.home.component.header.data.HeaderModel;
import com.alibaba.wireless.home.datasource.ValidationComponentData;
import com.alibaba.wireless.home.ui.component.CommonListPOJO;

import java.util.ArrayList;
import java.util.List;

public class CommonItemModelPOJO extends CommonListPOJO<ItemModel> implements ValidationComponentData<Integer> {
    private HeaderModel header;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public HeaderModel getHeader() {
        return header;
    }

    public void setHeader(HeaderModel header) {
        this.header = header;
    }

    @Override
    public List<ItemModel> getList() {
        return super.getList();
    }

    @Override
    public void setList(List<ItemModel> list) {
        super.setList(list);
    }

    @Override
    public boolean validate(Integer valid) {
        // A null or empty list always fails. With valid 3, sizes 3 and 5 pass and size 2 fails. A
        // null or non-positive valid accepts any non-empty list.
        if (list == null || list.size() <= 0) {
            return false;
        }
        if (valid != null && valid > 0) {
            return list.size() >= valid;
        }
        return true;
    }

    @Override
    public void correct(Integer valid) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (valid != null && valid > 0) {
            int size = list.size();
            // Pads with empty ItemModel objects up to valid and never trims. Size 1 with valid 4
            // adds three items, while size 6 gives num -2 and the loop adds nothing.
            int num = valid - size;
            for (int i = 0; i < num; i++) {
                list.add(new ItemModel());
            }
        }
    }
}
