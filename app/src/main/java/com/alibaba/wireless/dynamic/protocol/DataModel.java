package com.alibaba.wireless.dynamic.protocol;

import com.alibaba.fastjson.JSONObject;

/**
 * The data of a component, as the template JSON gives it under "data": the pool that bound style
 * and attribute values ("$path") are read from with NDDataParser.
 */
public class DataModel extends JSONObject {

    /** The pool of values; this object itself. */
    public JSONObject getDataPool() {
        return this;
    }
}
