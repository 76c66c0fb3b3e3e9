package com.taobao.avplayer.playercontrol.goodslist;

/**
 * Marks DWGoodsListController as the goods list's owner; nothing in the tree calls through it.
 */
public interface IDWGoodsListCallback {
}
