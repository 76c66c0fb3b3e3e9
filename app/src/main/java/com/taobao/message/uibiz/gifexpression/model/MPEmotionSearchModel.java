/*
 * Fetches GIF emotions through a new EmotionSearchHelperImpl for each request, either for a
 * keyword or for the trending list, and hands each outcome to the registered presenter. Data
 * arriving in onData goes to requestSuccess. An error goes to requestFailed, and its code and
 * message are dropped. setPresenter must be called before any callback fires, because both
 * callbacks dereference the field.
 */
package com.taobao.message.uibiz.gifexpression.model;

import com.taobao.message.uibiz.gifexpression.adapter.EmotionSearchHelperImpl;
import com.taobao.message.uibiz.gifexpression.presenter.IMPEmotionSearchPresenter;
import com.taobao.message.uikit.callback.DataCallback;

import java.util.List;

public class MPEmotionSearchModel implements IMPEmotionSearchModel {

    /**
     * Set by MPEmotionSearchPresenter's constructor; receives every result and failure of both
     * request kinds.
     */
    private IMPEmotionSearchPresenter presenter;

    /**
     * Stored by the two setters, which the presenter's setProps calls.
     */
    private String identifier;
    private String identifierType;

    @Override
    public void requestGifWithKeywords(String keywords) {
        new EmotionSearchHelperImpl().requestEmotionWithKeywords(keywords, null, new DataCallback<List<MPGifEmotion>>() {
            @Override
            public void onData(List<MPGifEmotion> mpGifEmotions) {
                presenter.requestSuccess(mpGifEmotions);
            }

            // Completion alone changes nothing; only onData and onError reach the presenter.
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String code, String msg, List<MPGifEmotion> info) {
                presenter.requestFailed();
            }
        });
    }

    @Override
    public void requestTrendingGifs() {
        new EmotionSearchHelperImpl().requestTrendingEmotion(null,  new DataCallback<List<MPGifEmotion>>() {
            @Override
            public void onData(List<MPGifEmotion> mpGifEmotions) {
                presenter.requestSuccess(mpGifEmotions);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String code, String msg, List<MPGifEmotion> info) {
                presenter.requestFailed();
            }
        });
    }

    @Override
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public void setIdentifierType(String identifierType) {
        this.identifierType = identifierType;
    }

    @Override
    public void setPresenter(IMPEmotionSearchPresenter presenter){
        this.presenter = presenter;
    }

}
