package com.alibaba.wireless.protostuff;

/**
 * An extended output for message implementations.
 */
public interface StatefulOutput extends Output
{

    /**
     * Updates the last message/collection's field.
     */
    public void updateLast(Schema<?> schema, Schema<?> last);
}
