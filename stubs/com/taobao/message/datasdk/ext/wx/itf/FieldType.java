// Stand-in for the message SDK class com.taobao.message.datasdk.ext.wx.itf.FieldType (outside code, not in the tree):
// one field's wire type in the packed protocol: a base type byte, its nested sub-types (key and value of a map, the
// element of a vector; null when there are none) and a pack mode.
package com.taobao.message.datasdk.ext.wx.itf;

import java.util.ArrayList;

public class FieldType {
    public byte baseType_;
    public ArrayList<FieldType> subType_ = null;
    public int packMode_;
}
