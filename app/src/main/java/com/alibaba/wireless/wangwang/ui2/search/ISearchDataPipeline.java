/*
 * Holds the request parameter keys shared by search pipelines and the source tags they put on
 * their Response, which AllSearchCardFactory switches on to choose a card.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import com.alibaba.wireless.model.pipeline.IDataPipeline;

public interface ISearchDataPipeline extends IDataPipeline {
    public static final String KEY_CONVERSATION_ID = "key_conversation_id";
    public static final String KEY_SEARCH_RESULT_TYPE = "search_result_type";
    /**
     * IMContactPipeline and NetPipeline read the keyword under this same literal.
     */
    public static final String KEY_SEARCH_WORD = "key_word";
    public static final String SOURCE_CONTACT = "contact";
    public static final String SOURCE_CONVERSATION = "conversation";
    public static final String SOURCE_IM_CONVERSATION = "im_conversation";
    public static final String SOURCE_NET = "net";
    public static final String SOURCE_TRIBE = "tribe";
}
