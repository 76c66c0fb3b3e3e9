package com.alibaba.wireless.share.platform;

import android.content.Context;

import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ShareModel;

/**
 * 标准的分享接口，分享组件中的所有渠道（包括分享组件中没有提供实现的渠道，一律不提供实现类，但是组件内必须提供IShare接口的定义），必须按照该接口的方法去实现。
 */
public interface IShare {
    /**
     * 分享的实现类
     * @param context{Context} 一般是Activity的上下文，以便分享界面返回时跳转
     * @param m{ShareModel} 分享的具体内容参数
     * @param callBack{ShareCallBack} 分享结果回调接口
     */
    void share(Context context, ShareModel m, ShareCallBack callBack);
}
