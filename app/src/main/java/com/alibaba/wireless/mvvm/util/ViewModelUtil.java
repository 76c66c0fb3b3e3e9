package com.alibaba.wireless.mvvm.util;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;

import java.util.Map;

import viewmodel.ItemViewModel;

/**
 * Wraps a list item for a bound list: {@code ViewModelUtil.wrap(vm)} is the entry whose view model
 * is vm (an ItemViewModel's data is its data, any other object is its own data). The observable
 * fields the row binds to are built from the view model (see POJOBuilder) on first use and kept;
 * {@link Item#putValue(Object, String)} adds one more, as {@code "$" + key} (for example the
 * layout of the row under "itemLayout").
 */
public final class ViewModelUtil {

    private ViewModelUtil() {
    }

    public static Item wrap(Object viewModel) {
        Object data = viewModel instanceof ItemViewModel ? ((ItemViewModel<?>) viewModel).getData() : viewModel;
        return new Item(data, viewModel);
    }

    /** A wrapped item: its data, its view model and the fields built from the view model. */
    public static final class Item extends viewmodel.ItemWrapper {
        private ViewModelPOJO pojo;

        Item(Object data, Object viewModel) {
            super(data, viewModel);
        }

        /** The fields of the view model, built once. */
        public synchronized ViewModelPOJO getPojo() {
            if (pojo == null) {
                Object viewModel = getViewModel();
                pojo = viewModel instanceof ViewModelPOJO ? (ViewModelPOJO) viewModel : POJOBuilder.build(viewModel);
            }
            return pojo;
        }

        public Map<String, IObserableField> getFields() {
            return getPojo().getObFields();
        }

        /** Adds value as the field {@code "$" + key} of this item; answers the item. */
        public Item putValue(Object value, String key) {
            getPojo().addField(key, value);
            return this;
        }
    }
}
