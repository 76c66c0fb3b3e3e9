package com.taobao.message.chat.component.category;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * This function holds the list given at construction and passes it, with the emitted Object[]
 * array, to ModelCategory.keepList.
 */
public final class ModelCategoryCombiner implements Function {
    public final List values;

    public ModelCategoryCombiner(ArrayList values) {
        this.values = values;
    }

    @Override
    public final Object apply(Object values) {
        return ModelCategory.keepList(this.values, (Object[])values);
    }
}
