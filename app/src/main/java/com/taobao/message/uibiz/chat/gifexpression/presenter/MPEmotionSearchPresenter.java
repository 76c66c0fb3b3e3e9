/*
 * Mediates between the search view and the model. Requests go to the model, which calls back
 * requestSuccess or requestFailed. Each callback becomes a fresh MPEmotionSearchState, either
 * "success" with a list or "failed", published through setState. The constructor registers the
 * presenter with the model. setProps passes the identifier pair so the model can find its service.
 * The last keywords are kept so that repeated notifications with the same text do nothing.
 */
package com.taobao.message.uibiz.chat.gifexpression.presenter;

import android.text.TextUtils;

import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.uibiz.chat.gifexpression.MPEmotionSearchState;
import com.taobao.message.uibiz.chat.gifexpression.model.IMPEmotionSearchModel;
import com.taobao.message.uibiz.chat.gifexpression.model.MPGifEmotion;

import java.util.List;

public class MPEmotionSearchPresenter extends BaseReactPresenter<MPEmotionSearchState> implements IMPEmotionSearchPresenter{
    private IMPEmotionSearchModel gifExpressionModel;
    private String keywords;

    @Override
    public void start() {

    }

    public MPEmotionSearchPresenter(IMPEmotionSearchModel gifExpressionModel){
        this.gifExpressionModel = gifExpressionModel;
        this.gifExpressionModel.setPresenter(this);
    }

    public void setProps(String identifier, String identifierType) {
        this.gifExpressionModel.setIdentifierType(identifierType);
        this.gifExpressionModel.setIdentifier(identifier);

    }

    @Override
    public void requestGifWithKeyWords(String keywords) {
        this.keywords = keywords;
        // Null or empty keywords are stored but issue no request.
        if (!TextUtils.isEmpty(keywords)) {
            gifExpressionModel.requestGifWithKeywords(keywords);
        }
    }

    @Override
    public void requestTrendingGifs() {
        gifExpressionModel.requestTrendingGifs();
    }

    @Override
    public void requestSuccess(List<MPGifEmotion> mpGifEmotions) {
        MPEmotionSearchState mpGifSearchState = new MPEmotionSearchState();
        mpGifSearchState.state = "success";
        mpGifSearchState.mpGifEmotions = mpGifEmotions;
        setState(mpGifSearchState);
    }

    @Override
    public void requestFailed() {
        MPEmotionSearchState mpGifSearchState = new MPEmotionSearchState();
        mpGifSearchState.state = "failed";
        setState(mpGifSearchState);

    }

    @Override
    public void notifyKeywordsChanged(String keywords) {
        // Equal text, including both values being null, returns early, so no request and no state
        // change happens.
        if (TextUtils.equals(this.keywords, keywords)) {
            return;
        }
        // Going from non-empty to empty keywords publishes "success" with a null list. The view
        // treats that as an empty result and hides its container.
        if (TextUtils.isEmpty(keywords)) {
            if (!TextUtils.isEmpty(this.keywords)) {
                MPEmotionSearchState mpGifSearchState = new MPEmotionSearchState();
                mpGifSearchState.state = "success";
                mpGifSearchState.mpGifEmotions=null;
                setState(mpGifSearchState);

            }
        }
        this.keywords = keywords;
        // Keywords are truncated before the request and stored truncated: a 12-character input
        // sends and keeps only its first 10 characters.
        if (this.keywords != null && this.keywords.length() >  10) {
            //cut off keywords after 10 chars
            this.keywords = this.keywords.substring(0, 10);
        }
        // Empty keywords still reach this call, but requestGifWithKeyWords skips the model for
        // them.
        this.requestGifWithKeyWords(this.keywords);
    }
}
