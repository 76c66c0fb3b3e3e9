/*
 * Defines the host-side sink for full-link trace points: each filled point object goes to its
 * matching commit method, and an implementation is obtained through IHostApplication.getFullLink
 * with an app key and account type.
 */
package com.taobao.messagesdkwrapper.messagesdk.host;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkConvPoint;
import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkLoginPoint;
import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkMsgPoint;
import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkRelationPoint;

/**
 * Desc: 全链路通知
 */
@Keep
public interface IFullLink {
    void commitFullLinkMsgData(FullLinkMsgPoint info);

    void commitFullLinkConvData(FullLinkConvPoint info);

    void commitFullLinkLoginData(FullLinkLoginPoint info);

    void commitFullLinkRelationData(FullLinkRelationPoint info);
}
