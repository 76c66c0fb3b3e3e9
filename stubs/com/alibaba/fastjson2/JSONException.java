// Stand-in for fastjson2's com.alibaba.fastjson2.JSONException: the unchecked error of reading,
// writing and converting.
package com.alibaba.fastjson2;

public class JSONException extends RuntimeException {

    public JSONException(String message) {
        super(message);
    }
}
