// Stand-in for fastjson2's com.alibaba.fastjson2.filter.NameFilter: renames a property as it is
// written.
package com.alibaba.fastjson2.filter;

public interface NameFilter extends Filter {
    /** The name to write for the property name of object, whose value is value. */
    String process(Object object, String name, Object value);
}
