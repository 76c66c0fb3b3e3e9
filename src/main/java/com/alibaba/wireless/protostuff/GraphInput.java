package com.alibaba.wireless.protostuff;

/**
 * An extended input that supports non-cyclic and cyclic object graphs.
 */
public interface GraphInput extends Input
{

    /**
     * Indicates to the input if the current message read is a reference to a previous message.
     */
    public boolean isCurrentMessageReference();
    
    /**
     * Updates the last message's field to the generated message.
     */
    public void updateLast(Object message, Object last);

}
