package com.alibaba.wireless.wangwang.ui2.YunYing;

import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.MathUtil;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.List;

public class SendImageTextHandler extends YunYingActionHandler {
    private String mConversationid;

    public SendImageTextHandler(YunYingInfo info, TalkingPresenter p,String conversationid) {
        super(info, p);
        mConversationid = conversationid;
    }

    @Override
    public void executor() {
        List<String> Imagelist = mYunYingInfo.getImagesList();
        final List<String> contentlist = mYunYingInfo.getContentList();
        if(!CollectionUtil.isEmpty(Imagelist)){
            // The random index also selects the profile, so both lists need the same order and
            // length.
            int index = MathUtil.RandomUtil.getInt(Imagelist.size());
            //width=420&height=318
            String []wh = mYunYingInfo.getImagesProfileList().get(index).split("&");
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

       //发完图片，延时执行发文字任务
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The empty check runs when the delayed task fires, on the list captured when
                // executor was called.
                if(!CollectionUtil.isEmpty(contentlist)){
                    mPresenter.sendTextMessage(contentlist.get(MathUtil.RandomUtil.getInt(contentlist.size())));
                }
            }
        }, 500);
    }
}
