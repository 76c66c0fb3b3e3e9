// Stand-in for the outside class EmasPublishService (com.alibaba.emas.publish, not served): the members that the app calls, with plain default answers.
package com.alibaba.emas.publish;

import com.alibaba.emas.publish.channel.ut.PublishUtRequest;

public class EmasPublishService {
    public EmasPublishService() {
    }

    public void commitAppmonitor(PublishUtRequest a0) {
    }

    public static EmasPublishService getInstance() {
        return new EmasPublishService();
    }
}
