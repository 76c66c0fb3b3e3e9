/*
 * Turns keyword changes and search results into MPEmotionSearchState updates for the view.
 * notifyKeywordsChanged drops repeats and emits an empty success when the text is cleared. It then
 * trims the keyword and sends it through requestGifWithKeyWords to the model. The model answers
 * through requestSuccess or requestFailed, and each of these builds a fresh state and passes it to
 * setState.
 */
package com.taobao.message.uibiz.gifexpression.presenter;

import android.text.TextUtils;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.uibiz.gifexpression.MPEmotionSearchState;
import com.taobao.message.uibiz.gifexpression.model.IMPEmotionSearchModel;
import com.taobao.message.uibiz.gifexpression.model.MPGifEmotion;

import java.util.List;

public class MPEmotionSearchPresenter extends BaseReactPresenter<MPEmotionSearchState> implements IMPEmotionSearchPresenter{

    private IMPEmotionSearchModel gifExpressionModel;
    private String keywords;
    private final String mSourceType;
    private ChatContract.IChat mIChat;

    public MPEmotionSearchPresenter(IMPEmotionSearchModel gifExpressionModel, ChatContract.IChat chat, String sourceType){
        this.mIChat = chat;
        this.gifExpressionModel = gifExpressionModel;
        // Registers this presenter with the model so that its callbacks land here; without this
        // the model's callbacks have no target.
        gifExpressionModel.setPresenter(this);
        this.mSourceType = sourceType;
    }

    @Override
    public void start(){

    }

    @Override
    public void notifyKeywordsChanged(String keywords) {
        // TextUtils.equals also treats two nulls as equal, so a repeated keyword neither clears
        // the panel nor sends a new request.
        if(TextUtils.equals(this.keywords, keywords)) {
            return;
        }

        // close pannal if have no keyword when edittext is clear; keyWords为原有的缓存的keyword
        if(TextUtils.isEmpty(keywords) && !TextUtils.isEmpty(this.keywords)){
            // A success state with a null list makes the view hide its container.
            MPEmotionSearchState state = new MPEmotionSearchState();
            state.state = "success";
            state.mpGifEmotions = null;
            setState(state);
        }

        // A null keyword reaches length() here and throws. The keyword is cut to 10 characters
        // before requestGifWithKeyWords stores and sends it.
        this.keywords = keywords;
        if(this.keywords.length() > 10){
            this.keywords = this.keywords.substring(0,10);
        }
        requestGifWithKeyWords(this.keywords);
    }

    @Override
    public void requestFailed() {
        MPEmotionSearchState state = new MPEmotionSearchState();
        state.state = "failed";
        setState(state);
    }

    @Override
    public void requestGifWithKeyWords(String keywords) {
        // The keyword is stored even when it is empty, so a later notifyKeywordsChanged with the
        // same empty text returns early.
        this.keywords = keywords;
        if(TextUtils.isEmpty(keywords)) {
            return;
        }
        gifExpressionModel.requestGifWithKeywords(keywords);
    }

    @Override
    public void requestSuccess(List<MPGifEmotion> mpGifEmotions) {
        MPEmotionSearchState state  = new MPEmotionSearchState();
        state.state = "success";
        state.mpGifEmotions = mpGifEmotions;
        setState(state);
    }

    /**
     * Passes the identifier pair straight to the model; nothing is requested here.
     */
    public void setProps(String identifier, String identifierType){
        gifExpressionModel.setIdentifierType(identifierType);
        gifExpressionModel.setIdentifier(identifier);
    }

    @Override
    public void requestTrendingGifs() {
        gifExpressionModel.requestTrendingGifs();
    }

}
