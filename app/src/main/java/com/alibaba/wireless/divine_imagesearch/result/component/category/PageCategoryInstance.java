/*
 * Holds one process-wide category list and tracking JSON for the result page through a lazily
 * built singleton. Callers read and replace the list by reference, and reset empties both.
 */
package com.alibaba.wireless.divine_imagesearch.result.component.category;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.divine_imagesearch.result.component.category.model.CategoryItem;

import java.util.ArrayList;
import java.util.List;

public class PageCategoryInstance {

    private List<CategoryItem> mCategoryList = new ArrayList<>();
    private JSONObject trackInfo;


    private static class Holder{
        static PageCategoryInstance INSTANCE = new PageCategoryInstance();
    }

    public static PageCategoryInstance getInstance(){
        return Holder.INSTANCE;
    }

    public void setCategoryList(List<CategoryItem> categoryList){
        this.mCategoryList = categoryList;
    }

    public List<CategoryItem> getCategoryList(){
        return mCategoryList;
    }


    public JSONObject getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(JSONObject trackInfo) {
        this.trackInfo = trackInfo;
    }
    /**
     * clear() empties the stored list object itself, so a list passed earlier to setCategoryList
     * is emptied for its other holders too.
     */
    public void reset(){
        mCategoryList.clear();
        trackInfo = null;
    }
}
