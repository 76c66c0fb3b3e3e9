// Stand-in for the outside class EmasPublishService (com.alibaba.emas.publish, not served): the members that the app calls, with plain default answers.
package com.alibaba.emas.publish;

public class EmasPublishService {
    public EmasPublishService() {
    }

    public static EmasPublishService getInstance() {
        return new EmasPublishService();
    }
}
