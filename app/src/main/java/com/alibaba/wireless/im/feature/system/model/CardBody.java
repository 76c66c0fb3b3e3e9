/*
 * Serializable value holder for the body of a message card, with its text content, label and
 * title. equals, hashCode and toString all work over the same three fields. The fields are public
 * and mutable, so an instance used as a hash key must not change after it is stored.
 */
package com.alibaba.wireless.im.feature.system.model;

import java.io.Serializable;

/**
 * 消息内容卡片的正文
 */
public final class CardBody implements Serializable {
    /**
     * 卡片正文文本内容
     */
    public String content;
    /**
     * 卡片正文标签
     */
    public String label;
    /**
     * 卡片标题
     */
    public String title;

    public CardBody() {
    }



    @Override
    public boolean equals(Object o) {
        // The instanceof test also returns false when o is null.
        if (!(o instanceof CardBody)) {
            return false;
        }
        CardBody other = (CardBody)o;
        // Equal only when content, label and title all match by String.equals.
        return this.content.equals(other.content)
                && this.label.equals(other.label)
                && this.title.equals(other.title);
    }

    @Override
    public int hashCode() {
        // Starts at 17 and folds each field in with a factor of 31, in the same field order as
        // equals, so equal bodies give equal hashes.
        int hash = 17;
        hash = hash * 31 + this.content.hashCode();
        hash = hash * 31 + this.label.hashCode();
        hash = hash * 31 + this.title.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "CardBody{" +
                "content=" + content +
                ",label=" + label +
                ",title=" + title +
                "}";
    }






    /**
     * Assigns the three strings as given; the no-argument constructor leaves all of them null.
     */
    public CardBody(
        String _content,
        String _label,
        String _title
    ) {
        this.content = _content;
        this.label = _label;
        this.title = _title;
    }

    public String getContent() {
        return this.content;
    }

    public String getLabel() {
        return this.label;
    }

    public String getTitle() {
        return this.title;
    }
}
