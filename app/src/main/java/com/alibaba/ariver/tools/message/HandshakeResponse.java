/*
 * Handshake reply carrying the common BaseResponse fields, with a static parseFrom factory that
 * wraps the constructor.
 */
package com.alibaba.ariver.tools.message;

import com.alibaba.wireless.belrevia.Dog;

public class HandshakeResponse extends BaseResponse {
    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    public HandshakeResponse(String json) {
        super(json);
    }

    public static HandshakeResponse parseFrom(String msg){
        return new HandshakeResponse(msg);
    }
}
