/*
 * An RxJava function that passes the service and the stored consumer to
 * DefaultPublishManager.doPublish and returns the Publication it yields.
 */
package com.taobao.taopai.publish;

import com.taobao.taopai.api.publish.Publication;
import com.taobao.tixel.api.function.Consumer;

import io.reactivex.functions.Function;

final class PublishJobFunction implements Function<PublishManagerService, Publication> {

    private Consumer consumer;
    private DefaultPublishManager manager;

    @Override
    public Publication apply(PublishManagerService s) throws Exception {
        // The manager does the publishing work; this class only binds its arguments.
        return manager.doPublish(consumer, s);
    }
}
