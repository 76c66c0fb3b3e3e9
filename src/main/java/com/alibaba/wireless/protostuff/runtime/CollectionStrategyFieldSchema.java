/*
 * Serializes one collection field whose items can be of any type, using the id strategy's object
 * schema for each item. The whole collection goes through the superclass collection schema under
 * this field's number, and items go under number 1. During reading, mergeItem passes the
 * collection itself to the object schema. It adds the returned object here only when the input
 * reports a reference.
 */
package com.alibaba.wireless.protostuff.runtime;

import com.alibaba.wireless.protostuff.CollectionSchema;
import com.alibaba.wireless.protostuff.GraphInput;
import com.alibaba.wireless.protostuff.Input;
import com.alibaba.wireless.protostuff.Message;
import com.alibaba.wireless.protostuff.Output;
import com.alibaba.wireless.protostuff.Tag;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collection;

/**
 * Field schema for a collection field whose items are resolved through the id strategy.
 */
public final class CollectionStrategyFieldSchema extends SplitVerifier<Object, Object> {
    public final Field collectionField;
    public final IdStrategy strategy;

    public CollectionStrategyFieldSchema(int i, String str, Tag tag, CollectionSchema.MessageFactory messageFactory, Field field, IdStrategy idStrategy) {
        super(i, str, tag, messageFactory);
        this.collectionField = field;
        this.strategy = idStrategy;
        // Lets the reflective get and set work on a non-public field.
        field.setAccessible(true);
    }

    @Override
    public final void mergeField(Input input, Object obj) throws IOException {
        try {
            Field field = this.collectionField;
            // The current collection goes in and the returned one is set back on the object.
            // Reflection errors become unchecked exceptions.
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
        // Null collections are skipped, so nothing is written for them.
        if (collection != null) {
            output.writeObject(this.number, collection, this.collectionSchema, false);
        }
    }

    @Override
    public final void mergeItem(Input input, Collection<Object> collection) throws IOException {
        // The collection itself, not null, is the existing object handed to the object schema.
        Object mergeObject = input.mergeObject(collection, this.strategy.objectSchema);
        // only references are added here; other items are added by the item schema itself
        if ((input instanceof GraphInput) && ((GraphInput) input).isCurrentMessageReference()) {
            // Reached only for a GraphInput whose current message is a reference; any other input
            // adds nothing on this line.
            collection.add(mergeObject);
        }
    }

    @Override
    public final void writeElement(Message message, Input input, Output output, boolean repeated) throws IOException {
        output.writeObject(this.number, message, this.collectionSchema.messageSchema, repeated);
    }

    @Override
    public final void writeItems(Message message, Input input, Output output) throws IOException {
        IdStrategy idStrategy = this.strategy;
        // Piping uses the message schema of the same object schema that writeItem uses, again with
        // number 1 and repeated set.
        output.writeObject(1, message, idStrategy.objectSchema.messageSchema, true);
    }

    @Override
    public final void writeItem(Output output, Object obj) throws IOException {
        output.writeObject(1, obj, this.strategy.objectSchema, true);
    }
}
