// Stand-in for the message SDK interface com.taobao.message.uibiz.chat.gifexpression.model.IMPEmotionSearchModel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.gifexpression.model;

import com.taobao.message.uibiz.chat.gifexpression.presenter.IMPEmotionSearchPresenter;

public interface IMPEmotionSearchModel {
    void requestGifWithKeywords(String p0);
    void requestTrendingGifs();
    void setIdentifier(String p0);
    void setIdentifierType(String p0);
    void setPresenter(IMPEmotionSearchPresenter p0);
}
