package com.alibaba.wireless.detail_dx.dxui.comment;

/**
 * The comment block's "model" data: the link of the page that shows the offer's comments.
 */
public class CommentModel {

    private String detailLink;

    public String getDetailLink() {
        return detailLink;
    }

    public void setDetailLink(String detailLink) {
        this.detailLink = detailLink;
    }
}
