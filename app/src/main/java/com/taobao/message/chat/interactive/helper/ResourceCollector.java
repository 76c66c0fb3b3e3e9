package com.taobao.message.chat.interactive.helper;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.custom.appfrm.JAVA8;
import com.taobao.message.container.config.adapter.impl.PageConfigAdapter;
import com.taobao.message.container.config.model.ResourceModel;
import com.taobao.message.container.dynamic.ext.MonitorNodeHelper;

import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared callback over one list: as a zip function it merges two goods lists into it,
 * as a consumer it hands each item to the collector selected by {@code mode}.
 */
public final class ResourceCollector implements BiFunction, JAVA8.Consumer {

    /**
     * 1 selects open-point resource expansion. Any other value collects components.
     */
    public final int mode;
    /**
     * This is the same list passed to the constructor, so callers see every addition made through
     * it.
     */
    public final List target;


    public ResourceCollector(ArrayList items, int mode) {
        this.mode = mode;
        this.target = items;
    }

    @Override
    public final void accept(Object o) {
        switch (this.mode) {
            case 1:
                // The cast requires a ResourceModel when mode is 1. Any other type throws
                // ClassCastException.
                PageConfigAdapter.ChatOpenPointProcessor.expandAndStore(this.target, (ResourceModel) o);
                break;

            default:
                // The cast requires an IComponentized in every other mode.
                MonitorNodeHelper.collectAbsComponent(this.target, (IComponentized) o);
        }
    }

    @Override
    public final Object apply(Object o, Object o1) {
        // Appends both lists to target and returns target itself. Repeated calls keep accumulating
        // into the same list.
        return InteractiveDetailHelper.mergeTwoGoodsLists(this.target, (List) o, (List) o1);
    }

}
