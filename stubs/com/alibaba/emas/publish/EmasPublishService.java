// Stand-in for the outside class EmasPublishService (com.alibaba.emas.publish, not served): the members that the app calls, with plain default answers.
package com.alibaba.emas.publish;

import com.alibaba.emas.publish.channel.ut.PublishUtRequest;

public class EmasPublishService {
    public EmasPublishService() {
    }

    private static EmasPublishService sharedInstance;

    public void commitAppmonitor(PublishUtRequest a0) {
    }

    public static EmasPublishService getInstance() {
        synchronized (EmasPublishService.class) {
            if (sharedInstance == null) {
                sharedInstance = new EmasPublishService();
            }
            return sharedInstance;
        }
    }
}
