/*
 * Lets an enum type E expose an int number for each of its constants.
 */
package com.alibaba.wireless.protostuff;

public interface EnumLite<E extends Enum<E>>
{
    public int getNumber();
}
