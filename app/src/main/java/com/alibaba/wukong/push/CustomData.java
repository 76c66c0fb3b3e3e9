/*
 * Plain pair of an integer type and content bytes, read through getters.
 */
package com.alibaba.wukong.push;

public class CustomData {
    public byte[] content;

    public int type;

    public int getType() {
        return type;
    }

    public byte[] getContent() {
        return content;
    }
}
