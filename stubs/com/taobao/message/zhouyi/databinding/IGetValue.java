// Stand-in for the message SDK interface com.taobao.message.zhouyi.databinding.IGetValue (outside code, not in the tree):
// supplies a derived value on demand for linked fields.
package com.taobao.message.zhouyi.databinding;

public interface IGetValue {
    Object get();
}
