// Stand-in for the IM SDK interface JsonParser (com.alibaba.tcms.parser.JsonParser): turns a value of the push channel into JSON text and back; the members are those that MapJsonParser and TCMResultParser implement.
package com.alibaba.tcms.parser;

public interface JsonParser<T> {
    T unPackData(String jData);

    String packData(T obj);
}
