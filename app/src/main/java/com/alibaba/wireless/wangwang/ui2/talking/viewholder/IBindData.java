/*
 * Contract for binding a holder from the full message list and its own position.
 */
package com.alibaba.wireless.wangwang.ui2.talking.viewholder;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

import java.util.List;

public interface IBindData {
    public void bindData(List<TalkingMessageModel> list,int position);
}
