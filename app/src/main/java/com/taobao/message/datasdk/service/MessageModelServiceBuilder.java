/*
 * Builds an IMessageModelService for one conversation. The constructor creates the
 * MessageModelServiceImpl right away, and the setters store options on that held instance and
 * return the builder for chaining. build runs init on the instance and hands it back.
 */
package com.taobao.message.datasdk.service;

import com.taobao.message.datasdk.calucatorcenter.inject.IDataMergeInject;
import com.taobao.message.datasdk.facade.service.IMessageModelService;
import com.taobao.message.datasdk.openpoint.IMessageMergeSubDataOpenPoint;
import com.taobao.message.kit.util.TextUtils;

import java.util.List;

public class MessageModelServiceBuilder {

    private MessageModelServiceImpl messageModelService;

    public MessageModelServiceBuilder(String identifier,String conversationCode,String bizType) {
        // Identifier, conversation code and biz type must all be non-empty. Otherwise a
        // RuntimeException naming all three values is thrown before any service exists.
        if(TextUtils.isEmpty(identifier)||TextUtils.isEmpty(conversationCode)||TextUtils.isEmpty(bizType)) {
            throw new RuntimeException(" params is null identifier: "+identifier+" conversationCode: "+conversationCode+" bizType :"+bizType);
        }
        messageModelService=new MessageModelServiceImpl(identifier,conversationCode,bizType);
    }


    public MessageModelServiceBuilder setTag(String tagInfo) {
        messageModelService.setTagInfo(tagInfo);
        return this;
    }

    public MessageModelServiceBuilder setOldToNew(boolean oldToNew) {
        messageModelService.setOldToNew(oldToNew);
        return this;
    }

    public MessageModelServiceBuilder setMergeSubDataOpenPoint(List<IMessageMergeSubDataOpenPoint> list) {
        messageModelService.setMessageMergeOpenPointList(list);
        return this;
    }

    public MessageModelServiceBuilder setMergeMainDataOpenPoint(IDataMergeInject dataMergeInject) {
        messageModelService.setDataMergeInject(dataMergeInject);
        return this;
    }

    /**
     * Returns the same instance each time and runs init on it again at every call. Options set
     * before build are in place when init first runs.
     */
    public IMessageModelService build() {
        messageModelService.init();
        return messageModelService;
    }
}
