// Stand-in for the AliWeex adapter SDK interface com.alibaba.aliweex.IConfigAdapter. The engine itself is not here.
package com.alibaba.aliweex;

public interface IConfigAdapter {
    String getConfig(String p0, String p1, Object p2);
}
