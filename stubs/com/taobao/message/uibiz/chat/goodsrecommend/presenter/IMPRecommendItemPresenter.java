// Stand-in for the message SDK interface com.taobao.message.uibiz.chat.goodsrecommend.presenter.IMPRecommendItemPresenter
// (not in the tree): the members that MPRecommendItemPresenter implements.
package com.taobao.message.uibiz.chat.goodsrecommend.presenter;

import com.taobao.message.uibiz.chat.goodsrecommend.model.GoodsItem;

public interface IMPRecommendItemPresenter {
    void loadGoodsItemDetail(GoodsItem goodsItem);

    void loadGoodsItemDetailSuccess(GoodsItem goodsItem);

    void loadGoodsItemDetailFailed(GoodsItem goodsItem);

    void cancelCollection(GoodsItem goodsItem);

    void cancelCollectionSuccess(GoodsItem goodsItem);

    void cancelCollectionFailed(GoodsItem goodsItem);

    void addCollection(GoodsItem goodsItem);

    void addCollectionSuccess(GoodsItem goodsItem);

    void addCollectionFailed(GoodsItem goodsItem);
}
