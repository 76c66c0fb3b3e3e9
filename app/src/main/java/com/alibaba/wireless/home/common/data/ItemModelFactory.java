/*
 * Creates ItemModel lists and pads existing ones so that code expecting a fixed number of slots
 * finds blank models instead of gaps. Item lists are padded with new ItemModel objects and cut
 * down to the requested size. A model's sub-item list is only ever padded.
 */
package com.alibaba.wireless.home.common.data;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.component.common.CommonItemModelPOJO;

import java.util.ArrayList;
import java.util.List;

public class ItemModelFactory {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public static List<ItemModel> createItemModelList(int size){
        List<ItemModel> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            list.add( new ItemModel());
        }
        return list;
    }

    /**
     * Replaces a null POJO or a null inner list first, so the returned POJO always has a list to
     * work on.
     */
    public static CommonItemModelPOJO correctCommonItemModelList(CommonItemModelPOJO pojo, int size){
        if(pojo == null){
            pojo = new CommonItemModelPOJO();
        }
        if(pojo.getList() == null) {
            pojo.setList(new ArrayList<>());
        }
        // Only the in-place padding reaches the POJO here, because the returned list is not stored
        // back.
        correctItemModelList(pojo.getList(), size);
        return pojo;
    }

    public static List<ItemModel> correctItemModelList(List<ItemModel> list, int size){
        if(list == null){
            list = new ArrayList<>();
        }
        // 补位
        int missing = size - list.size();
        for (int i = 0; i < missing; i++) {
            list.add( new ItemModel());
        }
        // 裁剪，截取前面的
        if(list.size() > size){
            // subList returns a view backed by the caller's list. For example, 5 items with size 3
            // return the first 3, while the original list still holds all 5.
            list = list.subList(0, size);
        }
        return list;
    }

    public static ItemModel correctSubItemMode(ItemModel item, int size){
        if(item == null){
            item = new ItemModel();
        }
        if(item.getItems() == null){
            item.setItems(new ArrayList<>());
        }
        // 补位
        int missing = size - item.getItems().size();
        // Adds to the model's own list, so that list must accept additions. A list longer than
        // size is kept as it is.
        for (int i = 0; i < missing; i++) {
            item.getItems().add( new SubItem());
        }
        return item;
    }
}
