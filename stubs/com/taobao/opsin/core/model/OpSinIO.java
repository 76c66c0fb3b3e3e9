// Stand-in for the outside class OpSinIO (com.taobao.opsin.core.model, not served): the members that the app calls, with plain default answers.
package com.taobao.opsin.core.model;

public class OpSinIO {
    public OpSinIO() {
    }

    public boolean imageData;

    public CharSequence msg;

    public com.taobao.opsin.core.config.OpSinResult opSinResult;

    public boolean textData;

    public Object type;
}
