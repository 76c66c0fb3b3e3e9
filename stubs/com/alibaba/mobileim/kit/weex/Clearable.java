// Stand-in for the IM SDK interface Clearable (com.alibaba.mobileim.kit.weex.Clearable): a cached object that is told when the cache clears it (Cache.ifClearable calls onClear).
package com.alibaba.mobileim.kit.weex;

public interface Clearable {
    void onClear();
}
