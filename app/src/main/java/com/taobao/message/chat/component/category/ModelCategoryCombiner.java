package com.taobao.message.chat.component.category;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * This function holds the list given at construction and answers it for every emitted Object[]
 * array, ignoring the array.
 */
public final class ModelCategoryCombiner implements Function {
    public final List values;

    public ModelCategoryCombiner(ArrayList values) {
        this.values = values;
    }

    @Override
    public final Object apply(Object values) {
        return this.values;
    }
}
