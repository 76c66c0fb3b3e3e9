package com.alibaba.wireless.search.aksearch.feedback.model;

/**
 * One choice of the feedback list: its title and whether the user has ticked it.
 */
public class FeedbackSelectionModel implements IFeedbackItemModel {
    private String title;
    private boolean select;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
