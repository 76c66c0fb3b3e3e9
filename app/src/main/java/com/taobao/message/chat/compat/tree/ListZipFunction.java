/*
 * Zip combiner that ignores the zipped values and emits the list it was built with once every
 * zipped source has emitted.
 */
package com.taobao.message.chat.compat.tree;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public final class ListZipFunction implements Function {
    public final List list;

    public ListZipFunction(ArrayList list) {
        this.list = list;
    }

    @Override
    public Object apply(Object o) {
        return TreeQueuyFacade.passThroughList(this.list, (Object[]) o);
    }
}
