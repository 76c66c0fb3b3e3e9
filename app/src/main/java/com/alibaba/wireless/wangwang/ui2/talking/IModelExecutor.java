package com.alibaba.wireless.wangwang.ui2.talking;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

/**
 * Carries out what the long-press menu of a chat message asks for on that message.
 */
public interface IModelExecutor {
    void deleteModel(TalkingMessageModel model);
}
