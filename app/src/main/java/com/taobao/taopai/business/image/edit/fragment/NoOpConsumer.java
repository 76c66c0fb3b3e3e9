/*
 * A single shared RxJava Consumer that accepts any value and ignores it.
 */
package com.taobao.taopai.business.image.edit.fragment;

import io.reactivex.functions.Consumer;

final class NoOpConsumer implements Consumer<Object> {

    /**
     * The only instance, since the constructor is private.
     */
    static final Consumer<Object> instance = new NoOpConsumer();

    private NoOpConsumer() {
    }

    @Override
    public void accept(Object o) {
    }


}
