package com.taobao.message.uibiz.gifexpression;

import com.taobao.message.uibiz.gifexpression.model.MPGifEmotion;
import com.taobao.message.uikit.callback.DataCallback;

import java.util.List;
import java.util.Map;

/**
 * Description : 动图表情搜索，搜索服务接口。
 */
public interface IMPEmotionSearchService {

    /**
     * 根据关键字搜索动图表情
     *
     * @param keywords     搜索关键字
     */
    void requestEmotionWithKeywords(String keywords, Map<String, Object> extInfo, DataCallback<List<MPGifEmotion>> requestCallback);


    /**
     * 请求热门动图表情 Request popular emoticon packs
     */
    void requestTrendingEmotion(Map<String, Object> extInfo, final DataCallback<List<MPGifEmotion>> requestCallback);

}
