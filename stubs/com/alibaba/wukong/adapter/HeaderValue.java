// Stand-in for the IM SDK class HeaderValue (com.alibaba.wukong.adapter.HeaderValue): the value of one header of a response carried over the IM long connection.
package com.alibaba.wukong.adapter;

public class HeaderValue {
    public java.util.List<String> value;
}
