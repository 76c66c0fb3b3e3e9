/*
 * A shared BiConsumer that ignores both arguments, for places that need a callback that does
 * nothing.
 */
package com.taobao.taopai.publish;

import io.reactivex.functions.BiConsumer;

final class NoOpBiConsumer implements BiConsumer {

    static final BiConsumer INSTANCE = new NoOpBiConsumer();

    /**
     * Being private, this keeps INSTANCE as the only object.
     */
    private NoOpBiConsumer() {
    }

    @Override
    public void accept(Object o, Object o2) {

    }
}
