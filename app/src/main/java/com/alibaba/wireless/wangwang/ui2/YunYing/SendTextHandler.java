/*
 * Sends one line, chosen at random from the YunYingInfo content list, as a text message.
 */
package com.alibaba.wireless.wangwang.ui2.YunYing;

import com.alibaba.wireless.util.MathUtil;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.List;

public class SendTextHandler extends YunYingActionHandler {

    public SendTextHandler(YunYingInfo info, TalkingPresenter p) {
        super(info, p);
    }

    @Override
    public void executor() {
        List<String> contentlist = mYunYingInfo.getContentList();
        // An empty content list sends nothing.
        if (!CollectionUtil.isEmpty(contentlist)) {
            mPresenter.sendTextMessage(contentlist.get(MathUtil.RandomUtil.getInt(contentlist.size())));
        }
    }
}
