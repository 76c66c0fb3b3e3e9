package com.alibaba.wireless.protostuff.runtime;

import com.alibaba.wireless.protostuff.Tag;

/**
 * Base for field schemas that delegate their value to an element schema.
 */
public abstract class AbstractValueFieldSchema<T, P> extends AbstractFieldSchema<T> {
    public final ElementSchema<P> valueSchema;

    /**
     * Takes the element schema first, then number, name, repeated flag and tag for the base class.
     */
    public AbstractValueFieldSchema(ElementSchema elementSchema, int i, String str, boolean repeated, Tag tag) {
        super(i, str, repeated, tag);
        this.valueSchema = elementSchema;
    }
}
