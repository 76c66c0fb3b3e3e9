/*
 * Keeps the observable cell list for the choice page. build turns each ChoiceModel into a row
 * whose itemLayout depends on its choiceType, replacing the list on page 1 and appending on later
 * pages. The add helpers create the list on first use, so appending works before any set.
 */
package com.alibaba.wireless.v5.pick.model;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.ArrayList;
import java.util.List;

public class PickChoiceList {

    public OBListField list = new OBListField();

    public OBListField getFieldList() {
        return list;
    }

    public void setPOJOList(List<ViewModelPOJO> poplist) {
        if (getFieldList() != null) {
            getFieldList().set(poplist);
        }
    }

    public void addPOJOList(List<ViewModelPOJO> poplist) {
        if (getFieldList() != null) {
            // Without an existing list, addAll is skipped and the rows become the list through
            // set.
            if (getFieldList().get() != null) {
                getFieldList().addAll(poplist);
            } else {
                setPOJOList(poplist);
            }
        }
    }

    public void addPOJO(ViewModelPOJO poplist) {
        if (getFieldList() != null) {
            if (getFieldList().get() != null) {
                getFieldList().add(poplist);
            } else {
                List<ViewModelPOJO> po = new ArrayList<>(1);
                po.add(poplist);
                setPOJOList(po);
            }
        }
    }

    public void clearFieldList() {
        if (getFieldList() != null) {
            if (getFieldList().get() != null) {
                getFieldList().clear();
            }
        }
    }

    /**
     * models is read as the whole list so far: page 1 starts at index 0 and other pages skip to
     * offsetPos. E.g. 25 models, page 2 and offsetPos 20 append rows for models 20 to 24. A null
     * models clears the list.
     */
    public void build(List<ChoiceModel> models, int pageNo, int offsetPos) {
        if (models == null) {
            clearFieldList();
            return;
        }

        List<ViewModelPOJO> itemList = new ArrayList<>();
        int startPos = 0;
        if (pageNo == 1) {
            startPos = 0;
        } else {
            startPos = offsetPos;
        }
        for (int i = startPos; i < models.size(); i++) {
            ChoiceModel model = models.get(i);
            if(model != null){
                // Types other than 0, 1 and 2, and null entries, produce no row.
                switch (model.choiceType) {
                    case 0:
                        itemList.add(POJOBuilder.build(model).addField("itemLayout", R.layout.pick_goods_choice_item_banner));
                        break;
                    case 1:
                        itemList.add(POJOBuilder.build(model).addField("itemLayout", R.layout.pick_goods_choice_item_single_pic));
                        break;
                    case 2:
                        itemList.add(POJOBuilder.build(model).addField("itemLayout", R.layout.pick_goods_choice_item_multiple_pic));
                        break;
                }
            }
        }

        if (pageNo == 1) {
            setPOJOList(itemList);
        } else {
            addPOJOList(itemList);
        }
    }

    /**
     * Appends the end-of-list footer row, creating the list if none exists yet.
     */
    public void addBottoms() {
        addPOJO(POJOBuilder.build().addField("itemLayout", R.layout.pic_list_endword));
    }
}
