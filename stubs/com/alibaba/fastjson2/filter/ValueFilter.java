// Stand-in for fastjson2's com.alibaba.fastjson2.filter.ValueFilter: replaces the value a
// property is written with.
package com.alibaba.fastjson2.filter;

public interface ValueFilter extends Filter {
    /** The value to write for the property name of object, given its current value. */
    Object apply(Object object, String name, Object value);
}
