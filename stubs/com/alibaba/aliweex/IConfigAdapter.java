// Stand-in for the AliWeex adapter SDK interface com.alibaba.aliweex.IConfigAdapter. The engine itself is not here.
package com.alibaba.aliweex;

public interface IConfigAdapter {
    default String getConfig(String p0, String p1, String p2) { return null; }
}
