package com.taobao.message.chat.component.gallery;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin mapper to an RxJava Function that turns each item into a list-changed event
 * through ViewGallery.
 */
public final class ViewGalleryMapper implements Function {
    public final Function1 mapper;
    @Override public final Object apply(Object p0) {
        return ViewGallery.mapToListChangedEvent(p0, mapper);
    }
    public ViewGalleryMapper(Function1 mapper) {
        this.mapper = mapper;
    }
}
