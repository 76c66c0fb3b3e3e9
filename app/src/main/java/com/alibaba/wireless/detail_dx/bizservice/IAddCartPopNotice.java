package com.alibaba.wireless.detail_dx.bizservice;

import android.content.Context;

import com.alibaba.wireless.detail_dx.model.AddCartPopModel;

/**
 * 加购后提醒服务
 */
public interface IAddCartPopNotice {
    /**
     * 加购后展示
     */
    void execute(Context context, AddCartPopModel popModel);

    /**
     * 设置提醒状态
     */
    interface NoticeStateProvider {

        /**
         * 是否有未设置通知
         */
        boolean hasNoSetNotice();

        /**
         * 加购后继续弹出推荐
         */
        void onAddCartShowRecommend();

        /**
         * 设置通知状态
         */
        void setHasSetNotice(boolean hasSet);
    }
}
