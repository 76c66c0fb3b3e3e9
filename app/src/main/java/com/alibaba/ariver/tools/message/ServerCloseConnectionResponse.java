/*
 * Reply telling the client that the server closed the connection, parsed into the common
 * BaseResponse fields.
 */
package com.alibaba.ariver.tools.message;

import com.alibaba.wireless.belrevia.Dog;

public class ServerCloseConnectionResponse extends BaseResponse {
    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    public ServerCloseConnectionResponse(String json) {
        super(json);
    }
}
