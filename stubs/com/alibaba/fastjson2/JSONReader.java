// Stand-in for fastjson2's com.alibaba.fastjson2.JSONReader, the reader of JSON text: only its
// AutoTypeBeforeHandler type, which the app's reader configs name.
package com.alibaba.fastjson2;

public class JSONReader {

    /** Decides, before auto-typing, which class a type name read from the text stands for. */
    public interface AutoTypeBeforeHandler {
    }
}
