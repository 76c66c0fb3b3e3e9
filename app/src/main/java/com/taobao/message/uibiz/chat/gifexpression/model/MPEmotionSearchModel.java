/*
 * Fetches GIF emotions, either for a keyword or as a trending list, and hands the outcome to the
 * presenter. Each request looks up an MPChatBizComponentService in GlobalContainer using the
 * identifier and identifierType last set, then asks its emotion search service for data. The
 * presenter, identifier and identifierType must all be set before a request is made. The callbacks
 * turn results into presenter.requestSuccess and errors into presenter.requestFailed, and
 * onComplete does nothing.
 */
package com.taobao.message.uibiz.chat.gifexpression.model;

import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.uibiz.chat.MPChatBizComponentService;
import com.taobao.message.uibiz.chat.gifexpression.MPEmotionSearchService;
import com.taobao.message.uibiz.chat.gifexpression.presenter.IMPEmotionSearchPresenter;
import com.taobao.message.uikit.callback.DataCallback;

import java.util.List;

public class MPEmotionSearchModel implements IMPEmotionSearchModel {
    private IMPEmotionSearchPresenter presenter;
    private String identifier;
    private String identifierType;

    @Override
    public void requestGifWithKeywords(String keywords) {
        // The lookup is keyed by the identifier pair, so a request made before setIdentifier and
        // setIdentifierType uses whatever values those fields hold at that moment.
        MPChatBizComponentService service = GlobalContainer.getInstance().get(MPChatBizComponentService.class, identifier, identifierType);
        MPEmotionSearchService makFunctionMsgSender = service.getEmotionSearchService();
        // When no search service is available, the call returns without invoking any callback, so
        // the presenter is not told and its state stays unchanged.
        if (makFunctionMsgSender != null) {
            makFunctionMsgSender.requestEmotionWithKeywords(keywords, null, new DataCallback<List<MPGifEmotion>>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onData(List<MPGifEmotion> data) {
                    presenter.requestSuccess(data);
                }

                @Override
                public void onError(String errorCode, String errorMsg, List<MPGifEmotion> postData) {
                    // The error code, message and postData are dropped; the presenter only learns
                    // that the request failed.
                    presenter.requestFailed();
                }
            });
        }
    }

    @Override
    public void requestTrendingGifs() {
        // This uses the same service lookup as the keyword path, and the presenter cannot tell
        // which of the two requests produced a result.
        MPChatBizComponentService service = GlobalContainer.getInstance().get(MPChatBizComponentService.class, identifier, identifierType);
        MPEmotionSearchService makFunctionMsgSender = service.getEmotionSearchService();
        if (makFunctionMsgSender != null) {
            makFunctionMsgSender.requestTrendingEmotion(null, new DataCallback<List<MPGifEmotion>>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onData(List<MPGifEmotion> data) {
                    presenter.requestSuccess(data);
                }

                @Override
                public void onError(String errorCode, String errorMsg, List<MPGifEmotion> postData) {
                    presenter.requestFailed();
                }
            });
        }
    }

    @Override
    public void setPresenter(IMPEmotionSearchPresenter mpGifSearchPresenter) {
        this.presenter = mpGifSearchPresenter;
    }

    @Override
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public void setIdentifierType(String identifierType) {
        this.identifierType = identifierType;
    }
}
