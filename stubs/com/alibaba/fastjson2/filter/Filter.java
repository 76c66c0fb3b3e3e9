// Stand-in for fastjson2's com.alibaba.fastjson2.filter.Filter: the common type of the filters
// that reading and writing take.
package com.alibaba.fastjson2.filter;

public interface Filter {
}
