package com.alibaba.wireless.search.v6search.model;

import java.util.List;

/**
 * One filter category of the search result tabs, built from a statistics row: its id, type
 * ("feature", "catflat", "feature_price"), the tags it offers, and whether a tag of it is chosen.
 * While chosen, categoryName shows the chosen tags; backupCategoryName keeps the row's own title
 * to restore when the choice is cleared.
 */
public class SearchCategoryModel {
    private String categoryId;
    private String categoryType;
    private String categoryName;
    private String backupCategoryName;
    private List<SearchTagModel> tags;
    private boolean checked;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getBackupCategoryName() {
        return backupCategoryName;
    }

    public void setBackupCategoryName(String backupCategoryName) {
        this.backupCategoryName = backupCategoryName;
    }

    public List<SearchTagModel> getTags() {
        return tags;
    }

    public void setTags(List<SearchTagModel> tags) {
        this.tags = tags;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
