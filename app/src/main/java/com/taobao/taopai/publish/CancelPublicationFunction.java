/*
 * An RxJava function that asks the given PublishManagerService to cancel the stored publication id
 * and returns the service's string result.
 */
package com.taobao.taopai.publish;

import io.reactivex.functions.Function;

final class CancelPublicationFunction implements Function<PublishManagerService, String> {
    private String id;

    @Override
    public String apply(PublishManagerService s) throws Exception {
        return s.cancelPublication(id);
    }
}
