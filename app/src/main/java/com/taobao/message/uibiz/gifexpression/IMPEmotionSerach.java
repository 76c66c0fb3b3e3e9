package com.taobao.message.uibiz.gifexpression;

/*
 * Description: Search API of the gif expression service
 */
public interface IMPEmotionSerach {


    /**
     * Request gif expressions by keywords
     */
    void requestEmotionWithKeyWords(String keywords);

    /**
     * Notify that the gif expression keywords changed
     */
    void notifyKeywordsChanged(String keywords);

    /**
     * Request Trending gif expressions
     */
    void requestTrendingEmotion();

}
