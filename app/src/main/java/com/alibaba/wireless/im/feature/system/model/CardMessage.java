/*
 * Groups the body, head, landing page and note of a card into one serializable message. equals and
 * hashCode hand off to each part's own methods, so two messages match only when all four parts
 * match field by field. Java serialization also writes the four part objects, which works because
 * each part class implements Serializable as well.
 */
package com.alibaba.wireless.im.feature.system.model;

import java.io.Serializable;

/**
 * 消息卡片，由头部、正文、落地页和备注组成
 */
public final class CardMessage implements Serializable {
    /**
     * 卡片正文
     */
    public CardBody cardBody;
    /**
     * 卡片头部
     */
    public CardHead cardHead;
    /**
     * 卡片落地页
     */
    public CardLandingPage cardLandingPage;
    /**
     * 卡片备注
     */
    public CardNote cardNote;

    public CardMessage() {
    }



    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CardMessage)) {
            return false;
        }
        CardMessage other = (CardMessage)o;
        // Short-circuits in the order body, head, landing page, note, so later parts are not
        // compared once an earlier one differs.
        return this.cardBody.equals(other.cardBody)
                && this.cardHead.equals(other.cardHead)
                && this.cardLandingPage.equals(other.cardLandingPage)
                && this.cardNote.equals(other.cardNote);
    }

    @Override
    public int hashCode() {
        int hash = 17;
        // Combines the part hashes with factor 31 in the same order as equals, which keeps equal
        // messages on equal hashes.
        hash = hash * 31 + this.cardBody.hashCode();
        hash = hash * 31 + this.cardHead.hashCode();
        hash = hash * 31 + this.cardLandingPage.hashCode();
        hash = hash * 31 + this.cardNote.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "CardMessage{" +
                "cardBody=" + cardBody +
                ",cardHead=" + cardHead +
                ",cardLandingPage=" + cardLandingPage +
                ",cardNote=" + cardNote +
                "}";
    }






    /**
     * Stores the given part references, not copies, so later changes made through them show in
     * this message and in its hash.
     */
    public CardMessage(
        CardBody _cardBody,
        CardHead _cardHead,
        CardLandingPage _cardLandingPage,
        CardNote _cardNote
    ) {
        this.cardBody = _cardBody;
        this.cardHead = _cardHead;
        this.cardLandingPage = _cardLandingPage;
        this.cardNote = _cardNote;
    }

    public CardBody getCardBody() {
        return this.cardBody;
    }

    public CardHead getCardHead() {
        return this.cardHead;
    }

    public CardLandingPage getCardLandingPage() {
        return this.cardLandingPage;
    }

    public CardNote getCardNote() {
        return this.cardNote;
    }
}
