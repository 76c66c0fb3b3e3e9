/*
 * A second shared BiConsumer that ignores both its arguments.
 */
package com.taobao.taopai.publish;

import io.reactivex.functions.BiConsumer;

final class NoOpBiConsumerTwo implements BiConsumer {

    static final BiConsumer INSTANCE = new NoOpBiConsumerTwo();

    /**
     * Being private, this keeps INSTANCE as the only object.
     */
    private NoOpBiConsumerTwo() {
    }

    @Override
    public void accept(Object o, Object o2) {

    }
}
