// Stand-in for the AliWeex adapter SDK interface com.alibaba.aliweex.adapter.module.ILocationModule. The engine itself is not here.
package com.alibaba.aliweex.adapter.module;

public interface ILocationModule {
    void reload(boolean p0);
    void replace(String p0);
}
