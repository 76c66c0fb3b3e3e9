/*
 * Serializes one collection field whose items are handled by a polymorphic schema. The whole
 * collection moves through the superclass collection schema under this field's number. Items go
 * under number 1: they are written with the polymorphic schema and piped with the separate message
 * schema passed to the constructor. On read, each item is merged with the collection as its
 * existing object, and the result is added here only for references.
 */
package com.alibaba.wireless.protostuff.runtime;

import com.alibaba.wireless.protostuff.CollectionSchema;
import com.alibaba.wireless.protostuff.GraphInput;
import com.alibaba.wireless.protostuff.Input;
import com.alibaba.wireless.protostuff.Message;
import com.alibaba.wireless.protostuff.Output;
import com.alibaba.wireless.protostuff.Schema;
import com.alibaba.wireless.protostuff.Tag;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collection;

/**
 * Field schema for a collection field whose items are handled by a polymorphic schema.
 */
public final class PolymorphicCollectionFieldSchema extends SplitVerifier<Object, Object> {
    public final Field collectionField;
    public final Schema elementSchema;
    public final Message.MessageSchema elementType;

    public PolymorphicCollectionFieldSchema(int i, String str, Tag tag, CollectionSchema.MessageFactory messageFactory, Field field, PolymorphicSchema polymorphicSchema, Message.MessageSchema messageSchema) {
        super(i, str, tag, messageFactory);
        this.collectionField = field;
        // Kept as a plain Schema; writeItem and mergeItem use it directly.
        this.elementSchema = polymorphicSchema;
        // Used only for piping items in writeItems.
        this.elementType = messageSchema;
        // Lets the reflective get and set reach a non-public field.
        field.setAccessible(true);
    }

    @Override
    public final void mergeField(Input input, Object obj) throws IOException {
        try {
            Field field = this.collectionField;
            // The current collection goes in and the returned one is stored back. Reflection
            // errors are rethrown unchecked.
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
        // Skipping null leaves the field absent from the output.
        if (collection != null) {
            output.writeObject(this.number, collection, this.collectionSchema, false);
        }
    }

    @Override
    public final void mergeItem(Input input, Collection<Object> collection) throws IOException {
        // The collection itself is the existing object handed to the polymorphic schema.
        Object mergeObject = input.mergeObject(collection, this.elementSchema);
        // only references are added here; other items are added by the item schema itself
        if ((input instanceof GraphInput) && ((GraphInput) input).isCurrentMessageReference()) {
            // Runs only for a GraphInput whose current message is a reference; other inputs add
            // nothing here.
            collection.add(mergeObject);
        }
    }

    @Override
    public final void writeElement(Message message, Input input, Output output, boolean repeated) throws IOException {
        Message.MessageSchema messageSchema = this.collectionSchema.messageSchema;
        output.writeObject(this.number, message, messageSchema, repeated);
    }

    @Override
    public final void writeItems(Message message, Input input, Output output) throws IOException {
        // Piping goes through elementType, while writeItem goes through elementSchema. Both use
        // number 1 and repeated.
        output.writeObject(1, message, this.elementType, true);
    }

    @Override
    public final void writeItem(Output output, Object obj) throws IOException {
        output.writeObject(1, obj, this.elementSchema, true);
    }
}
