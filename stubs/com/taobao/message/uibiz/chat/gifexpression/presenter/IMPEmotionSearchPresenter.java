// Stand-in for the message SDK interface com.taobao.message.uibiz.chat.gifexpression.presenter.IMPEmotionSearchPresenter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.gifexpression.presenter;

import com.taobao.message.uibiz.chat.gifexpression.model.MPGifEmotion;
import java.util.List;

public interface IMPEmotionSearchPresenter {
    void notifyKeywordsChanged(String p0);
    void requestFailed();
    void requestGifWithKeyWords(String p0);
    void requestTrendingGifs();
    void start();
    void requestSuccess(List<MPGifEmotion> p0);
}
