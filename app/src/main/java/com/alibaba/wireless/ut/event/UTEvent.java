/*
 * Holds an int message type and a typed payload, both fixed at construction; the two constants are
 * type codes defined here.
 */
package com.alibaba.wireless.ut.event;

public class UTEvent<T> {
    public static final int MSG_TYPE_COMMIT_EXPOSURE_DATA = 5000;
    public static final int MSG_TYPE_PAGE_REFRESH = 5001;

    private int type;
    private T data;

    public UTEvent(int type, T data){
        this.type = type;
        this.data = data;
    }

    public int getType(){
        return type;
    }

    public T getData(){
        return data;
    }
}
