package com.alibaba.wireless.wangwang.uikit.model.card;

/**
 * A card that can be sent in a chat; its type code picks how the card is built and drawn.
 */
public interface ICardModel {

    int getType();
}
