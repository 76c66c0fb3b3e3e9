package com.alibaba.wireless.protostuff.runtime;

import com.alibaba.wireless.protostuff.Tag;

import io.protostuff.runtime.IdStrategy;
import io.protostuff.runtime.PolymorphicSchema;

/**
 * Base for field schemas whose value schema is created by a polymorphic schema factory.
 */
public abstract class AbstractPolymorphicFieldSchema<T> extends AbstractFieldSchema<T> implements PolymorphicSchema.Handler {
    public final PolymorphicSchema polymorphicSchema;

    public AbstractPolymorphicFieldSchema(Class cls, int i, String str, boolean repeated, Tag tag, PolymorphicSchema.Factory factory, IdStrategy idStrategy) {
        super(i, str, repeated, tag);
        // Passes itself as the handler while subclass constructors have not run yet, so the
        // factory must not rely on subclass fields.
        this.polymorphicSchema = factory.newSchema(cls, idStrategy, this);
    }
}
