// Stand-in for the outside class OpSinIO (com.taobao.opsin.core.model, not served): what a processor is given and answers: the image or text data (the tree's ImageData, TextData), its result and a message.
package com.taobao.opsin.core.model;

public class OpSinIO {
    public OpSinIO() {
    }

    public com.taobao.opsin.core.model.ImageData imageData;

    public CharSequence msg;

    public com.taobao.opsin.core.config.OpSinResult opSinResult;

    public com.taobao.opsin.core.model.TextData textData;

    public Object type;
}
