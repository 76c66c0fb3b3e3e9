/*
 * Component state carrying the latest gif emotion results, with string constants for the failed
 * and successful outcomes.
 */
package com.taobao.message.uibiz.gifexpression;

import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.uibiz.gifexpression.model.MPGifEmotion;

import java.util.List;

public class MPEmotionSearchState extends BaseState {

    public static final String FAILED = "failed";
    public static final String SUCCESS = "success";

    public List<MPGifEmotion> mpGifEmotions;

}
