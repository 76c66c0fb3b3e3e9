package com.alibaba.wireless.protostuff.runtime;

import com.alibaba.wireless.protostuff.Tag;

/**
 * Base of the runtime field schemas: the field's number, name, whether it repeats, and the group
 * filter bits from its tag (0 when there is no tag).
 */
public abstract class AbstractFieldSchema<T> {
    public final int number;
    public final String name;
    public final boolean repeated;
    public final int groupFilter;

    public AbstractFieldSchema(int number, String name, boolean repeated, Tag tag) {
        this.number = number;
        this.name = name;
        this.repeated = repeated;
        this.groupFilter = tag == null ? 0 : tag.groupFilter();
    }
}
