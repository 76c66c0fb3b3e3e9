/*
 * Serializable holder for the note text of a card; equality and hash depend only on desc.
 */
package com.alibaba.wireless.im.feature.system.model;

import java.io.Serializable;

/**
 * 消息内容卡片的备注
 */
public final class CardNote implements Serializable {
    /**
     * 卡片备注描述
     */
    public String desc;

    public CardNote() {
    }



    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CardNote)) {
            return false;
        }
        CardNote other = (CardNote)o;
        // Notes are equal when their desc strings match by String.equals.
        return this.desc.equals(other.desc);
    }

    @Override
    public int hashCode() {
        int hash = 17;
        // As in the other card parts: 17 * 31 plus the string's own hash.
        hash = hash * 31 + this.desc.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "CardNote{" +
                "desc=" + desc +
                "}";
    }







    public CardNote(
        String _desc
    ) {
        this.desc = _desc;
    }

    public String getDesc() {
        return this.desc;
    }
}
