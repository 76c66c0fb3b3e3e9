package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.taobao.tixel.dom.v1.TimeEdit;

import java.io.Serializable;

/**
 * The base of a track's time edits. Subclasses listed in seeAlso are the ones fastjson can pick
 * from the "type" key when reading a TimeEdit back.
 */
@JSONType(seeAlso = {
    DefaultTimeRangeTimeEdit.class,
}, typeKey = AbstractTimeEdit.TYPE_KEY
)
public abstract class AbstractTimeEdit
    implements TimeEdit, Serializable
{
    static final String TYPE_KEY = "type";

}
