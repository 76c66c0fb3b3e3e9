/*
 * Serializes one map field keyed by enums. In each entry, the enum key is written under number 1
 * through the enum schema, and the value under number 2 through the id strategy's object schema.
 * The whole map goes through the superclass map schema. mergeEntry stores each read value under
 * its key, taking either the returned object or the value left pending in the map buffer.
 */
package com.alibaba.wireless.protostuff.runtime;

import com.alibaba.wireless.protostuff.GraphInput;
import com.alibaba.wireless.protostuff.Input;
import com.alibaba.wireless.protostuff.MapSchema;
import com.alibaba.wireless.protostuff.Message;
import com.alibaba.wireless.protostuff.Output;
import com.alibaba.wireless.protostuff.Tag;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Field schema for a map field whose keys are enums and whose values are resolved through the id strategy.
 */
public final class EnumMapFieldSchema extends AbstractMapFieldSchema {
    public final EnumSchema enumSchema;
    public final Field mapField;
    public final IdStrategy strategy;

    public EnumMapFieldSchema(int i, String str, Tag tag, MapSchema.MessageFactory messageFactory, Field field, EnumSchema enumSchema, IdStrategy idStrategy) {
        super(i, str, tag, messageFactory);
        this.mapField = field;
        this.enumSchema = enumSchema;
        this.strategy = idStrategy;
        // Lets the reflective get and set reach a non-public field.
        field.setAccessible(true);
    }

    @Override
    public final void mergeField(Input input, Object obj) throws IOException {
        try {
            Field field = this.mapField;
            // The current map is passed in and the returned one is stored back. Reflection errors
            // surface as unchecked exceptions.
            field.set(obj, input.mergeObject((Map) field.get(obj), this.mapSchema));
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void writeField(Output output, Object obj) throws IOException {
        Map map;
        try {
            map = (Map) this.mapField.get(obj);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new RuntimeException(e);
        }
        // A null map is not written at all.
        if (map != null) {
            output.writeObject(this.number, map, this.mapSchema, false);
        }
    }

    @Override
    public final void writeKey(Output output, Object obj) throws IOException {
        // The key always takes number 1 and is not marked repeated.
        this.enumSchema.write(1, output, (Enum) obj, false);
    }

    @Override
    public final void mergeEntry(Input input, MapSchema.MapBuffer mapBuffer, Object obj) throws IOException {
        Enum key = (Enum) obj;
        // The value is read with the map buffer as the existing object, and whether the result is
        // that same buffer decides the branch below.
        Object mergeObject = input.mergeObject(mapBuffer, this.strategy.objectSchema);
        // A different object is recorded against the buffer on the graph input and then stored
        // under the key. In this branch input must be a GraphInput, or the cast fails.
        if (mergeObject != mapBuffer) {
            ((GraphInput) input).updateLast(mergeObject, mapBuffer);
            mapBuffer.put(key, mergeObject);
        } else if (key != null) {
            // the value was read into the buffer itself; take it over as the entry's value
            Object value = mapBuffer.pendingValue;
            // The pending slot is cleared before the put. With a null key, neither branch runs and
            // no entry is stored.
            mapBuffer.pendingValue = null;
            mapBuffer.put(key, value);
        }
    }

    @Override
    public final void writeElement(Message message, Input input, Output output, boolean repeated) throws IOException {
        output.writeObject(this.number, message, this.mapSchema.messageSchema, repeated);
    }

    @Override
    public final Object readValue(Input input, MapSchema.MapBuffer mapBuffer) throws IOException {
        // Reads one enum through the enum schema.
        return this.enumSchema.read(input);
    }

    @Override
    public final void writeValue(Message message, Input input, Output output) throws IOException {
        // Copies the enum at number 1 straight from input to output, the same slot writeKey uses.
        EnumSchema.transfer(input, output, 1, false);
    }

    @Override
    public final void writeMapValue(Output output, Object obj) throws IOException {
        // Values may be any type, so the object schema writes them under number 2, not repeated.
        output.writeObject(2, obj, this.strategy.objectSchema, false);
    }

    @Override
    public final void writeValueSchema(Message message, Input input, Output output) throws IOException {
        IdStrategy idStrategy = this.strategy;
        // Piping the value uses that object schema's message schema under the same number 2.
        output.writeObject(2, message, idStrategy.objectSchema.messageSchema, false);
    }
}
