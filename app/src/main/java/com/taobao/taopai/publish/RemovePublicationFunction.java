/*
 * An RxJava function that removes the stored publication id from the given service.
 */
package com.taobao.taopai.publish;

import io.reactivex.functions.Function;

final class RemovePublicationFunction implements Function<PublishManagerService, String> {
    private String id;

    @Override
    public String apply(PublishManagerService s) throws Exception {
        s.removePublication(id);
        // The id is echoed back as the result, since removePublication's return is not used.
        return id;
    }
}
