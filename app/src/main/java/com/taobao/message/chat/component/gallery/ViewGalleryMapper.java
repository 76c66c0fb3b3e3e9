package com.taobao.message.chat.component.gallery;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

/**
 * Adapts the Kotlin lambda to an RxJava Function: each value goes to the held lambda.
 */
public final class ViewGalleryMapper implements Function {
    public final Function1 mapper;
    @Override public final Object apply(Object p0) {
        return this.mapper.invoke(p0);
    }
    public ViewGalleryMapper(Function1 mapper) {
        this.mapper = mapper;
    }
}
