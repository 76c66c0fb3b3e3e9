// Stand-in for fastjson2's com.alibaba.fastjson2.JSONArray: a JSON array as a list of its values;
// only the empty array that converters hand out is made here.
package com.alibaba.fastjson2;

import java.util.ArrayList;

public class JSONArray extends ArrayList<Object> {

    public JSONArray() {
        super();
    }
}
