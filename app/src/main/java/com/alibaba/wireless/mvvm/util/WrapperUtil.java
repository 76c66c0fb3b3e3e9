package com.alibaba.wireless.mvvm.util;

import binding.ItemWrapper;

/**
 * The binding side of a list entry: {@code WrapperUtil.wrap(item).getFields()} are the observable
 * fields a row binds to. An entry made by ViewModelUtil gives the fields it keeps (with the values
 * put on it), another viewmodel.ItemWrapper those of its view model (or of its data when it has
 * none), and any other object those built from itself.
 */
public final class WrapperUtil {

    private WrapperUtil() {
    }

    public static ItemWrapper wrap(Object item) {
        if (item instanceof ItemWrapper) {
            return (ItemWrapper) item;
        }
        if (item instanceof ViewModelUtil.Item) {
            return new ItemWrapper(((ViewModelUtil.Item) item).getPojo());
        }
        if (item instanceof viewmodel.ItemWrapper) {
            viewmodel.ItemWrapper wrapper = (viewmodel.ItemWrapper) item;
            return new ItemWrapper(wrapper.getViewModel() != null ? wrapper.getViewModel() : wrapper.getData());
        }
        return new ItemWrapper(item);
    }
}
