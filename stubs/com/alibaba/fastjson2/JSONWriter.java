// Stand-in for fastjson2's com.alibaba.fastjson2.JSONWriter, the writer of JSON text; the app's
// filters only keep one per thread and call none of its members.
package com.alibaba.fastjson2;

public class JSONWriter {
}
