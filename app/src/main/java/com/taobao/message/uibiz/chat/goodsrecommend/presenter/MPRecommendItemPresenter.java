/*
 * Connects the goods-recommend model to its react view. The request methods for loading detail,
 * adding a collection and cancelling one pass the goods item straight to the model. The model
 * answers through the success and failure callbacks. Each callback wraps the item in a new
 * MPRecommendItemState with a fixed state string and hands it to setState.
 * MPRecommendItemView.render switches on those same strings, so the literals here and the case
 * labels there must match.
 */
package com.taobao.message.uibiz.chat.goodsrecommend.presenter;

import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.uibiz.chat.goodsrecommend.MPRecommendItemState;
import com.taobao.message.uibiz.chat.goodsrecommend.model.GoodsItem;
import com.taobao.message.uibiz.chat.goodsrecommend.model.IMPRecommendItemModel;

public class MPRecommendItemPresenter extends BaseReactPresenter<MPRecommendItemState>
        implements IMPRecommendItemPresenter{

    /**
     * The model takes every request, and it calls the matching success or failure method back on
     * this presenter.
     */
    private IMPRecommendItemModel goodsCardModel;

    public MPRecommendItemPresenter(IMPRecommendItemModel goodsCardModel) {
        this.goodsCardModel = goodsCardModel;
        // Gives the model this presenter as the target for its result callbacks, so results reach
        // the setState calls below.
        this.goodsCardModel.setPresenter(this);
    }

    /**
     * Only stores both values on the model; nothing is loaded or requested here.
     */
    public void setProps(String cid, String identityType){
        goodsCardModel.setIdentifierType(identityType);
        goodsCardModel.setIdentifier(cid);
    }

    @Override
    public void loadGoodsItemDetail(GoodsItem goodsItem) {
        goodsCardModel.loadGoodsItemDetail(goodsItem);
    }

    @Override
    public void loadGoodsItemDetailSuccess(GoodsItem goodsItem) {
        // Builds a new state object for every callback instead of reusing one, so each result
        // reaches setState as its own value; "loadSuc" is matched by the view's render switch.
        MPRecommendItemState mpRecommendItemState = new MPRecommendItemState();
        mpRecommendItemState.state = "loadSuc";
        mpRecommendItemState.goodsItem = goodsItem;
        setState(mpRecommendItemState);
    }

    @Override
    public void loadGoodsItemDetailFailed(GoodsItem goodsItem) {
        MPRecommendItemState mpRecommendItemState = new MPRecommendItemState();
        // "loadFail" makes the view redraw the page with isSuc false.
        mpRecommendItemState.state = "loadFail";
        mpRecommendItemState.goodsItem = goodsItem;
        setState(mpRecommendItemState);
    }

    @Override
    public void cancelCollection(GoodsItem goodsItem) {
        goodsCardModel.cancelCollection(goodsItem);
    }

    @Override
    public void cancelCollectionSuccess(GoodsItem goodsItem) {
        MPRecommendItemState mpRecommendItemState = new MPRecommendItemState();
        // The three remaining strings map in render to updateCollectionState with isAdd false or
        // true and isSuc true or false.
        mpRecommendItemState.state = "cancelCollectionSuc";
        mpRecommendItemState.goodsItem = goodsItem;
        setState(mpRecommendItemState);
    }

    @Override
    public void cancelCollectionFailed(GoodsItem goodsItem) {
        MPRecommendItemState mpRecommendItemState = new MPRecommendItemState();
        mpRecommendItemState.state = "cancelCollectionFail";
        mpRecommendItemState.goodsItem = goodsItem;
        setState(mpRecommendItemState);
    }

    @Override
    public void addCollection(GoodsItem goodsItem) {
        goodsCardModel.addCollection(goodsItem);
    }

    @Override
    public void addCollectionSuccess(GoodsItem goodsItem) {
        MPRecommendItemState mpRecommendItemState = new MPRecommendItemState();
        mpRecommendItemState.state = "addCollectionSuc";
        mpRecommendItemState.goodsItem = goodsItem;
        setState(mpRecommendItemState);
    }

    @Override
    public void addCollectionFailed(GoodsItem goodsItem) {
        MPRecommendItemState mpRecommendItemState = new MPRecommendItemState();
        mpRecommendItemState.state = "addCollectionFail";
        mpRecommendItemState.goodsItem = goodsItem;
        setState(mpRecommendItemState);
    }

    /**
     * Empty, so nothing loads at start; detail loads only when the view asks for it on a page
     * change.
     */
    @Override
    public void start() {

    }
}
