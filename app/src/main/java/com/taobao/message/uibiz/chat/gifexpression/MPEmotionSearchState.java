/*
 * Holds the list of gif emotions for the search component, along with two string constants naming
 * the success and failure outcomes.
 */
package com.taobao.message.uibiz.chat.gifexpression;

import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.uibiz.chat.gifexpression.model.MPGifEmotion;

import java.util.List;

/**
 * State of the emotion search component
 */
public class MPEmotionSearchState extends BaseState {
    public static final String SUCCESS = "success";
    public static final String FAILED = "failed";
    public List<MPGifEmotion> mpGifEmotions;
}
