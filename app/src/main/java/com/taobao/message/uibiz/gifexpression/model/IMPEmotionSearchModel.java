/*
 * Declares the data side of GIF emotion search: keyword and trending requests, identifier setters,
 * and the presenter that receives every result.
 */
package com.taobao.message.uibiz.gifexpression.model;

import com.taobao.message.uibiz.gifexpression.presenter.IMPEmotionSearchPresenter;

public interface IMPEmotionSearchModel {
    public void requestGifWithKeywords(String keywords);

    public void setIdentifier(String identifier);

    public void setIdentifierType(String identifierType);

    void setPresenter(IMPEmotionSearchPresenter presenter);

    public void requestTrendingGifs();
}
