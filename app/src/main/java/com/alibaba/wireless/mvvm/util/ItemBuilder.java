package com.alibaba.wireless.mvvm.util;

import com.alibaba.wireless.mvvm.support.ViewModelPOJO;

/**
 * Builds the items of a bound list: {@code ItemBuilder.of(data).with(layoutId, "itemLayout")} is
 * the view model of data (see POJOBuilder) with the layout to bind it with stored under the key;
 * {@link #empty()} is an item with no data, {@link #build(Object)} one with no layout field.
 */
public final class ItemBuilder {

    private final ViewModelPOJO pojo;

    private ItemBuilder(ViewModelPOJO pojo) {
        this.pojo = pojo;
    }

    /** Starts the item for this data. */
    public static ItemBuilder of(Object data) {
        return new ItemBuilder(POJOBuilder.build(data));
    }

    /** Starts an item with no data. */
    public static ItemBuilder empty() {
        return new ItemBuilder(POJOBuilder.build());
    }

    /** The view model of the data, as it is. */
    public static ViewModelPOJO build(Object data) {
        return POJOBuilder.build(data);
    }

    /** The item, with value (normally a layout id) stored under key. */
    public ViewModelPOJO with(Object value, String key) {
        return pojo.addField(key, value);
    }
}
