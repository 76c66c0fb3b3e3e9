/*
 * Declares the presenter side: model callbacks for success and failure, and the entry points that
 * start keyword or trending searches.
 */
package com.taobao.message.uibiz.gifexpression.presenter;

import com.taobao.message.uibiz.gifexpression.model.MPGifEmotion;

import java.util.List;

public interface IMPEmotionSearchPresenter {
    public void requestSuccess(List<MPGifEmotion> mpGifEmotions);

    public void requestFailed();

    public void requestGifWithKeyWords(String keywords);

    public void notifyKeywordsChanged(String keywords);

    public void requestTrendingGifs();
}
