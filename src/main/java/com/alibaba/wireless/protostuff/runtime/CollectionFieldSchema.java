/*
 * Serializes one collection field of an object, reached by reflection. mergeField and writeField
 * move the whole collection through the superclass collection schema under this field's number.
 * mergeItem, writeItem and writeItems handle single items through the element schema under number
 * 1, and writeElement pipes a whole collection message.
 */
package com.alibaba.wireless.protostuff.runtime;

import com.alibaba.wireless.protostuff.CollectionSchema;
import com.alibaba.wireless.protostuff.Input;
import com.alibaba.wireless.protostuff.Message;
import com.alibaba.wireless.protostuff.Output;
import com.alibaba.wireless.protostuff.Tag;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collection;

/**
 * Field schema for a collection field whose items are handled by an element schema.
 */
public final class CollectionFieldSchema extends SplitVerifier<Object, Object> {
    public final Field collectionField;
    public final ElementSchema elementSchema;

    public CollectionFieldSchema(int i, String str, Tag tag, CollectionSchema.MessageFactory messageFactory, Field field, ElementSchema elementSchema) {
        super(i, str, tag, messageFactory);
        this.collectionField = field;
        this.elementSchema = elementSchema;
        // Lets get and set reach the field even when it is not public.
        field.setAccessible(true);
    }

    @Override
    public final void mergeField(Input input, Object obj) throws IOException {
        try {
            Field field = this.collectionField;
            // The field's current collection is handed to the reader, and whatever it returns is
            // stored back. Reflection errors are rethrown unchecked.
            field.set(obj, input.mergeObject((Collection) field.get(obj), this.collectionSchema));
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void writeField(Output output, Object obj) throws IOException {
        Collection collection;
        try {
            collection = (Collection) this.collectionField.get(obj);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new RuntimeException(e);
        }
        // A null collection writes nothing, so the field is left out of the output.
        if (collection != null) {
            output.writeObject(this.number, collection, this.collectionSchema, false);
        }
    }

    @Override
    public final void writeElement(Message message, Input input, Output output, boolean repeated) throws IOException {
        output.writeObject(this.number, message, this.collectionSchema.messageSchema, repeated);
    }

    @Override
    public final void mergeItem(Input input, Collection<Object> collection) throws IOException {
        // Each item is read with null rather than an existing item, then appended, so items keep
        // input order.
        collection.add(input.mergeObject(null, this.elementSchema.getSchema()));
    }

    @Override
    public final void writeItems(Message message, Input input, Output output) throws IOException {
        ElementSchema elementSchema = this.elementSchema;
        // Items are piped under number 1, marked repeated, the same slot writeItem uses.
        output.writeObject(1, message, elementSchema.getMessageSchema(), true);
    }

    @Override
    public final void writeItem(Output output, Object obj) throws IOException {
        ElementSchema elementSchema = this.elementSchema;
        output.writeObject(1, obj, elementSchema.getSchema(), true);
    }
}
