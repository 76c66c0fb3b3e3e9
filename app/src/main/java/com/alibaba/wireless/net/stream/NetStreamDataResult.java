/*
 * Plain serializable holder for one streamed result: the api name, v, return codes and messages,
 * headers, and the payload as an Object or as bytes.
 */
package com.alibaba.wireless.net.stream;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class NetStreamDataResult implements Serializable {
    public String api;
    public byte[] bytedata;
    public String currentId;
    public Object data;
    public Map<String, List<String>> headerFields;
    public String[] ret;
    public String retCode;
    public String retMsg;
    public String v;
}
