package com.taobao.avplayer.playercontrol.goodslist;

/**
 * What DWGoodsListGridAdapter asks of its owner (DWGoodsListController) when an item is tapped,
 * its cart button is tapped, or the "load more" cell is reached.
 */
public interface IDWItemClickCallBack {

    void openDetail(String itemUrl, String itemId, boolean isTrack);

    void addCart(String itemId, boolean isTrack);

    void loadMore();
}
