// Stand-in for the message SDK interface com.taobao.message.uibiz.chat.gifexpression.MPEmotionSearchService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.gifexpression;

import com.taobao.message.uibiz.chat.gifexpression.model.MPGifEmotion;
import com.taobao.message.uikit.callback.DataCallback;
import java.util.List;
import java.util.Map;

public interface MPEmotionSearchService {
    void requestEmotionWithKeywords(String p0, Map<String, Object> p1, DataCallback<List<MPGifEmotion>> p2);
    void requestTrendingEmotion(Map<String, Object> p0, DataCallback<List<MPGifEmotion>> p1);
}
