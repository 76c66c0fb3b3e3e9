// Stand-in for fastjson2's com.alibaba.fastjson2.reader.ObjectReader, the reader of one class;
// the app only names the type and creates implementations of it reflectively.
package com.alibaba.fastjson2.reader;

public interface ObjectReader<T> {
}
