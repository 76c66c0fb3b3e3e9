// Stand-in for fastjson2's com.alibaba.fastjson2.filter.ExtraProcessor, the filter that receives
// the properties a class has no field for; the app only names the type.
package com.alibaba.fastjson2.filter;

public interface ExtraProcessor extends Filter {
}
