// Stand-in for the AliWeex adapter SDK interface com.alibaba.aliweex.adapter.module.ILocationModule. The engine itself is not here.
package com.alibaba.aliweex.adapter.module;

public interface ILocationModule {
    default void reload(boolean p0) { }
    default void replace(String p0) { }
}
