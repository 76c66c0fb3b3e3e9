/*
 * Sends one randomly chosen image from the YunYingInfo to the chat. The size is read from the
 * profile at the same index.
 */
package com.alibaba.wireless.wangwang.ui2.YunYing;

import com.alibaba.wireless.util.MathUtil;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.List;

public class SendImageHandler extends YunYingActionHandler {
    private String mConversationid;

    public SendImageHandler(YunYingInfo info, TalkingPresenter p,String conversationid) {
        super(info, p);
        mConversationid = conversationid;
    }

    @Override
    public void executor() {
        List<String> Imagelist = mYunYingInfo.getImagesList();
        if (CollectionUtil.isEmpty(Imagelist)) {
            return;
        }
        // imagesProfileList must run parallel to imagesList, because the same random index selects
        // from both.
        int index = MathUtil.RandomUtil.getInt(Imagelist.size());
        //width=420&height=318
        String []wh = mYunYingInfo.getImagesProfileList().get(index).split("&");
        // A key missing from the profile leaves its size at 0; "width=420&height=318" gives width
        // 420 and height 318.
        int width = 0;int height = 0;
        for (int i = 0; i < wh.length; i++) {
            if (wh[i].contains("width=")) {
                width = Integer.valueOf(wh[i].replace("width=", ""));
            }
            if (wh[i].contains("height=")) {
                height = Integer.valueOf(wh[i].replace("height=", ""));
            }
        }

        mPresenter.sendImageMessage(Imagelist.get(index),width,height);
    }
}
