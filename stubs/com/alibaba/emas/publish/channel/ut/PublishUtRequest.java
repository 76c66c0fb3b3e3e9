// Stand-in for the outside class PublishUtRequest (com.alibaba.emas.publish.channel.ut, not served): the members that the app calls, with plain default answers.
package com.alibaba.emas.publish.channel.ut;

public class PublishUtRequest {
    public PublishUtRequest() {
    }

    public Object dimActionValue;

    public Object dimApplicationIdValue;

    public Object dimBatchIdValue;

    public Object dimBizValue;

    public Object dimErrorMsgValue;

    public Object dimNoticeTypeValue;

    public Object dimProductIdValue;

    public Object dimSuccessValue;
}
